// Stand-in for media3 MediaSource.MediaPeriodId under its renamed name.
package app.source

typealias PeriodId = timeline.MediaPeriodKey
