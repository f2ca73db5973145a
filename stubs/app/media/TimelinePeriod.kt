// Stand-in for media3 Timeline.Period as a type.
package app.media

class TimelinePeriod
