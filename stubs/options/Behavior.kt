// Stand-in for camera-pipe-integration's quirk-driven control modes.
package options

enum class Behavior { AUTO_FLASH_WORKAROUND, AUTO_FLASH_NORMAL, TORCH_REQUIRED, TORCH_NOT_REQUIRED, FLIP_AF_REGION, KEEP_AF_REGION }
