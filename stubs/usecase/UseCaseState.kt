// Stand-in for camera-pipe-integration's use case state of one camera.
package usecase

class UseCaseState
