// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.string;

public class StringUtils {

    /** The number in the text, or 0 when it holds none. */
    public static double Convert2Double(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
