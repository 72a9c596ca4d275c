package com.renralor.technocode.utils;

import java.util.Arrays;
import java.util.List;

public class StringUtils {

    /**
     * Splits a comma-separated text ("A B, C D") into its items, without the spaces around the
     * commas.
     */
    public static List<String> convertToListFromString(String value) {
        return Arrays.asList(value.trim().split("\\s*,\\s*"));
    }

    public static String removeLastChar(String value) {
        return value.substring(0, value.length() - 1);
    }

    /**
     * The part of a path or URL after its last "/", e.g. "slip_may.pdf".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
