// Stand-in for camera-pipe-integration's use case registry of one camera.
package usecase

class UseCaseRegistry
