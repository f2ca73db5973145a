// Stand-in for media3 LoadErrorHandlingPolicy as a type.
package upstream

interface ErrorPolicy
