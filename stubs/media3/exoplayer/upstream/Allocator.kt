// Stand-in for media3 Allocator: type only.
package media3.exoplayer.upstream

interface Allocator
