// Stand-in for R8 string-concatenation outlines.
package strings;

public final class StringUtils {
    public static String concatWithIndex(int index, String prefix) {
        return prefix + index;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
