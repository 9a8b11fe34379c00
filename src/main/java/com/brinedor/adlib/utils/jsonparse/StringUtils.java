/*
 * Null-tolerant string comparisons: null equals only null, otherwise String.equals or
 * equalsIgnoreCase decides.
 */
package com.brinedor.adlib.utils.jsonparse;

public class StringUtils {

    /**
     * 可为 null 的比较，两个都为 null 时相等
     */
    public static boolean isEquals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equalsIgnoreCase(b);
    }
}
