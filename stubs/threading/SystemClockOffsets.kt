// Stand-in for camera-pipe clock offsets (made after sampling clock read latencies).
package threading

class SystemClockOffsets
