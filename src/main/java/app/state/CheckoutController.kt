/*
 * Second name for UrlTokenStore, the isolated checkout manager.
 */
package app.state

typealias CheckoutController = app.tokens.UrlTokenStore
