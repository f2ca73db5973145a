// Stand-in for datatransport BackendRegistry: where uploads find their backend
package com.google.android.datatransport.runtime.backends

interface BackendRegistry
