// Stand-in for a library type only passed to DispatchCallback's kind-9 constructor.
package dispatch

interface Dispatcher
