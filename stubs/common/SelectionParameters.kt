// Stand-in for media3 Timeline as the 4th argument of ExoTrackSelection.Factory.createTrackSelections.
package common

open class SelectionParameters
