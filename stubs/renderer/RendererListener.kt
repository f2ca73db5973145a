// Stand-in for media3 RendererCapabilities.Listener as a type.
package renderer

interface RendererListener
