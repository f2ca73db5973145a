// Stand-in for camera-pipe-integration CameraInternalAdapter.
package adapter

import control.UseCaseManager
import control.UseCaseThreads
import usecase.UseCaseRegistry
import usecase.UseCaseState

class CameraAdapter(
  val config: Any?,
  val manager: UseCaseManager,
  val registry: UseCaseRegistry,
  val useCaseState: UseCaseState,
  val threads: UseCaseThreads,
  val state: CameraStateHolder,
)
