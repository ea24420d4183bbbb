/*
 * Builds a plain-text dump of a screen: the activity's class name and quoted title, then one line
 * per visible non-empty TextView, depth-first in child order. The latest dialog's texts follow
 * under "dialog:" when it is showing. StartAppTest prints this dump, and both start tests search
 * it for expected text.
 */
package com.zalratec.picpj.picture;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a person sees: the activity, its title, and the texts and buttons of its window and of the
 * dialog over it.
 */
public final class Screen {
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append("\"\n");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is the last dialog created, even one already dismissed, so its texts are
        // added only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree, because
        // none of it is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are listed. A ViewGroup that is
        // not a TextView adds no line of its own.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
