// Stand-in for media3 DefaultAllocator: type only.
package media3.exoplayer.upstream

class DefaultAllocator : Allocator
