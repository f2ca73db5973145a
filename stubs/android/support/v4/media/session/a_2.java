// Stand-in for R8 string-concatenation outlines (obfuscated holder).
package android.support.v4.media.session;

public final class a_2 {
    public static String m(String a, String b) {
        return a + b;
    }

    public static String n(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** R8's stand-in for a loop it proved never runs: reaching it is an error. */
    public static Throwable j(java.util.Iterator<?> it) {
        return new IllegalStateException("Unexpected element: " + it.next());
    }
}
