// Stand-in for CameraX Config.OptionPriority.
package cameraimpl

enum class OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }
