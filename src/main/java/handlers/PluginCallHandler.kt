/*
 * Second name for CallbackAdapter, which serves method channel calls.
 */
package handlers

typealias PluginCallHandler = app.dispatch.CallbackAdapter
