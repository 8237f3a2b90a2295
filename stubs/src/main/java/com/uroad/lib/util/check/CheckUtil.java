// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.check;

public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
