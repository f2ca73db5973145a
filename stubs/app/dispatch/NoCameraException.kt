// Stand-in for mobile_scanner's NoCamera error.
package app.dispatch

class NoCameraException : Exception()
