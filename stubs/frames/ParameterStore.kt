// Stand-in for camera-pipe's graph parameter store.
package frames

class ParameterStore
