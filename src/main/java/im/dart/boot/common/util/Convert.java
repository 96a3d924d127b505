/*
 * Parses decimal text to an int, throwing NumberFormatException on null, blank or out-of-range
 * text.
 */
package im.dart.boot.common.util;

/**
 * 类型转换
 **/
public final class Convert {

    public static int toInt(String text) {
        return Integer.parseInt(text);
    }
}
