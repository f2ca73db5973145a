// Stand-in for R8 string-concatenation outlines.
package graph

object TextUtil {
  @JvmStatic
  fun wrap(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

  @JvmStatic
  fun appendAll(builder: StringBuilder, a: String, b: String, c: String): String = builder.append(a).append(b).append(c).toString()
}
