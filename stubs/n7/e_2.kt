// Stand-in for datatransport Priority.
package n7

enum class e_2 { DEFAULT, VERY_LOW, HIGHEST }
