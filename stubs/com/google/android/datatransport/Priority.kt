// Stand-in for datatransport Priority.
package com.google.android.datatransport

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
