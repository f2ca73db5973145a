// Stand-in for the media3 SampleQueue callback that SpannedData is given to release span values.
package playback

interface Track
