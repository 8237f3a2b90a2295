// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.data;

import java.math.BigDecimal;

public class NumberUtil {

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
