// Stand-in for WorkManager (WorkSpec): one work request's id, worker class and constraints
package d7

class o_2(@JvmField val a: String, val workerClass: Class<*>) {
    @JvmField var j_2: u6.d_2? = null
}
