/* Stand-in for the missing library com.bellatia.libjee: string helpers. */
package com.bellatia.libjee.utils;

public final class StringUtils {
    /** The first end characters of s; end is clamped to the string. */
    public static String substring(String s, int end) {
        return s.substring(0, Math.max(0, Math.min(end, s.length())));
    }

    /** True for a label that starts with neither a letter nor a digit. */
    public static boolean isSpecial(String s) {
        return s != null && s.length() > 0 && !Character.isLetterOrDigit(s.charAt(0));
    }

    /** How many times needle occurs in s, without overlaps. */
    public static int countOccurrences(String s, String needle) {
        if (needle.length() == 0)
            return 0;
        int count = 0;
        for (int i = s.indexOf(needle); i >= 0; i = s.indexOf(needle, i + needle.length())) {
            count++;
        }
        return count;
    }
}
