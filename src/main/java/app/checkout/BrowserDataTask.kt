/*
 * Second name for the queued deletion request type.
 */
package app.checkout

typealias BrowserDataTask = PendingRequest
