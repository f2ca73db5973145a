// Stand-in for sqflite DatabaseTask: one unit of database work.
package worker

class WorkerTask(@JvmField val runnable: Runnable)
