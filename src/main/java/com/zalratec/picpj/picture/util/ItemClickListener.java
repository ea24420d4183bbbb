/*
 * Callback for a clicked list item, given its position and view.
 */
package com.zalratec.picpj.picture.util;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int pos, View view);
}
