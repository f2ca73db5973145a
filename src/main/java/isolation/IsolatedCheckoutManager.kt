/*
 * Names UrlTokenStore by the job it does, managing isolated checkout sessions.
 */
package isolation

typealias IsolatedCheckoutManager = app.tokens.UrlTokenStore
