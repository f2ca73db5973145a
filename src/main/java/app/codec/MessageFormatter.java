/*
 * Fills %s placeholders from arguments in two passes: first every argument becomes a String in
 * place, then the template is copied with those strings substituted in order and leftover
 * arguments appended in brackets.
 */
package app.codec;

import strings.StringUtils;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String formatTemplate(String template, Object... args) {
        int i = 0;
        int length;
        while (true) {
            length = args.length;
            if (i >= length) {
                break;
            }
            String lenientToString;
            Object arg = args[i];
            if (arg == null) {
                lenientToString = "null";
            } else {
                try {
                    // If toString throws, a warning is logged and a marker with the class name,
                    // hex identity hash and exception class is used instead.
                    lenientToString = arg.toString();
                } catch (Exception e) {
                    String objectToString = StringUtils.concat(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectToString), e);
                    lenientToString = StringUtils.concat("<", objectToString, " threw ", e.getClass().getName(), ">");
                }
            }
            // This overwrites the caller's array when one is passed directly to the varargs
            // parameter.
            args[i] = lenientToString;
            i++;
        }
        // Here length equals args.length, so the capacity allows 16 characters per argument.
        StringBuilder stringBuilder = new StringBuilder((template.length() + (length * 16)));
        // i is the position in the template, length the index of the next argument
        i = 0;
        length = 0;
        while (true) {
            if (length >= args.length) {
                break;
            }
            // A template with fewer %s than arguments stops here; one with more keeps the extra %s
            // literally, e.g. ("%s and %s", "a") gives "a and %s".
            int indexOf = template.indexOf("%s", i);
            if (indexOf == -1) {
                break;
            }
            stringBuilder.append(template, i, indexOf);
            stringBuilder.append(args[length]);
            i = indexOf + 2;
            length++;
        }
        stringBuilder.append(template, i, template.length());
        // For example ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
        if (length < args.length) {
            stringBuilder.append(" [");
            stringBuilder.append(args[length]);
            for (length++; length < args.length; length++) {
                stringBuilder.append(", ");
                stringBuilder.append(args[length]);
            }
            stringBuilder.append(']');
        }
        return stringBuilder.toString();
    }
}
