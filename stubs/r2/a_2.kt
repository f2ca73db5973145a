// Stand-in for androidx.media AudioAttributesImplApi26.Builder
package r2

class a_2(kind: Int) : i3.t_2(kind)
