/*
 * Offers a static helper that turns camelCase names into lower snake case, one character at a
 * time; a null argument throws at param.length().
 */
package org.dradavik.common.utils;

public class StrTools {
    /**
     * 驼峰命名转下划线，如 userName 转为 user_name；没有大写字母的名称原样返回
     */
    public static String upperCharToUnderLine(String param) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < param.length(); i++) {
            char c = param.charAt(i);
            if (Character.isUpperCase(c)) {
                // No underscore before a capital in first place, so UserName gives user_name; each
                // later capital gets its own, so userID gives user_i_d.
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
