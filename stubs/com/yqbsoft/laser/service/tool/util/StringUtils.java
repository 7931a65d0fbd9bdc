// Stand-in for the platform's string helper.
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
