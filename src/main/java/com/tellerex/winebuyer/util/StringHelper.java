/*
 * Adds up values of any type whose toString parses as a decimal and formats the sum with two
 * decimals. It returns "" for no arguments, or when any value is null or cannot be parsed.
 */
package com.tellerex.winebuyer.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 字符串Helper
 *
 */
public class StringHelper {
    public static String formatPrice(Object... values) {
        String result = "";
        if (values.length == 0)
            return result;
        try {
            int scale = 1000;
            BigDecimal price = new BigDecimal(0);
            BigDecimal facePrice;
            double rs = 0;
            for (int i = 0; i < values.length; i++) {
                facePrice = new BigDecimal(values[i].toString());
                // With "1.5" and "2.25", the sum is 1500 + 2250 = 3750, which divides back to 3.75
                // and prints as "3.75".
                rs += facePrice.doubleValue() * scale;
            }
            rs = rs / scale;
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(rs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
