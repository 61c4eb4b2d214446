/*
 * Masks phone numbers in a TextView's current text with one regex replacement and writes the
 * result back.
 */
package com.tellerex.winebuyer.util;

import android.widget.TextView;

public class HidePhoneNum {

    /**
     * 隐藏TextView中手机号的中间四位，如13812341234显示为138****1234；其他文字不变
     */
    public static void hide(TextView textView) {
        textView.setText(textView.getText().toString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }
}
