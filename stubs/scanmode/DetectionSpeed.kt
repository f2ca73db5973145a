// Stand-in for mobile_scanner DetectionSpeed.
package scanmode

enum class DetectionSpeed { NO_DUPLICATES, NORMAL, UNRESTRICTED }
