/*
 * Parses a string into the same boxed type as the default (Integer, Double or Float). Null, empty
 * or unparsable input returns the default.
 */
package com.sylario.app.base.Utils;

import android.text.TextUtils;

/**
 * 字符串转为指定类型数值
 */
public class NumberFormatUtils {
    private NumberFormatUtils() {

    }

    public static <T> T string2Number(String numberString, T defVaule) {

        if (numberString == null || TextUtils.isEmpty(numberString) ) {
            return defVaule;
        }


        try {
            if (defVaule instanceof Integer) {
                //截取小数点前的数
                if(numberString.contains(".")){
                    // Integers are cut at the first dot: "12.9" gives 12 and "-3.7" gives -3, but
                    // ".5" leaves an empty string, which fails to parse and returns the default.
                    int i = numberString.indexOf(".");

                    //字符串转整数
                    return (T) Integer.valueOf(numberString.substring(0,i));
                }
                return (T) Integer.valueOf(numberString);
            } else if (defVaule instanceof Double) {//double
                return (T) Double.valueOf(numberString);
            } else if (defVaule instanceof Float) {//float
                return (T) Float.valueOf(numberString);
            }


        } catch (NumberFormatException e) {

        }
        // Any other default type, such as Long, or a null default, is returned without parsing.
        return defVaule;
    }

}
