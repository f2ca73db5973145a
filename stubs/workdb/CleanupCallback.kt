// Stand-in for WorkManager CleanupCallback: the database callback that prunes finished work on open.
package workdb

open class CleanupCallback
