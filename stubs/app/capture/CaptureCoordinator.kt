// Stand-in for the CameraX part that takes capture requests and output configurations for a session.
package app.capture

interface CaptureCoordinator {
    fun handleRequest(session: Any, request: app.request.CaptureRequestSpec)

    fun handleConfig(session: Any, config: app.output.OutputConfig)
}
