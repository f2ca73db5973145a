// Stand-in for CameraX CameraRepository's deinit resolver: the callback franken-class's kind 15.
package scanner

typealias ReleaseResolver = app.dispatch.CallbackAdapter
