// Stand-in for datatransport Priority.
package priority

enum class RequestPriority { DEFAULT, VERY_LOW, HIGHEST }
