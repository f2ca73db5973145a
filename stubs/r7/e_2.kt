// Stand-in for datatransport BackendRegistry: where uploads find their backend
package r7

interface e_2
