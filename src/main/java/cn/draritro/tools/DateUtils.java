/*
 * Formats and parses dates with SimpleDateFormat in the China locale, using yyyy-MM-dd HH:mm:ss
 * when the pattern is null. A new formatter is created on each call, so calls never share
 * formatter state.
 */
package cn.draritro.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，解析失败时返回当前时间
     */
    public static Date parseDate(String date) {
        return parseDate(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).format(date);
    }

    public static Date parseDate(String date, String pattern) {
        try {
            // For this pattern-taking overload too, a string that does not match the pattern
            // returns the current time instead of throwing.
            return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }
}
