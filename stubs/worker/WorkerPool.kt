// Stand-in for sqflite DatabaseWorkerPool: the threads database tasks run on.
package worker

interface WorkerPool {
  fun start()

  fun quitThread()

  fun post2(task: WorkerTask)
}
