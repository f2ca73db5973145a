// Stand-in for a library factory whose role is picked by kind (only built here).
package factories

class DefaultFactory(@JvmField val kind: Int)
