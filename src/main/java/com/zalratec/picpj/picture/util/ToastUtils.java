/*
 * Shows short or custom-length toasts built from the application context and remembers the last
 * one made. With a null context it reuses that toast, and if none exists yet the message is logged
 * instead.
 */
package com.zalratec.picpj.picture.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtils {

    /**
     * Toast吐司
     */
    private static Toast toast;

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        if (context == null) {
            return toast;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null message into the text "null" rather than failing.
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }
}
