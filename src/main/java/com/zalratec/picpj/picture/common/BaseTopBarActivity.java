/*
 * Adds to BaseActivity a single replaceable loading tip, empty setup hooks and a switch that can
 * block the back button. initViews is routed to initContent, so a screen can fill only its
 * content.
 */
package com.zalratec.picpj.picture.common;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zalratec.picpj.picture.base.BaseActivity;

/**
 * Base of the screens with a top bar: a loading tip, and the setup hooks the screens call.
 */
public abstract class BaseTopBarActivity extends BaseActivity {
    /**
     * The field initialiser runs at construction, so this refers to the activity itself.
     */
    protected Context mContext = this;
    private QMUITipDialog loadingDialog;

    /**
     * Screens that only fill their content override this instead of initViews.
     */
    protected void initContent() {
    }

    @Override
    protected void initViews() {
        initContent();
    }

    protected void showLoading(String text) {
        // The old tip is dismissed first so only one is ever on screen. Otherwise the replaced
        // dialog would stay shown with nothing left to dismiss it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        loadingDialog.show();
    }

    /**
     * Ends the loading tip once a screen's work is done.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that further calls do nothing until showLoading runs again.
            loadingDialog = null;
        }
    }

    protected void afterInit() {
    }

    protected void finishInit() {
    }

    protected void initData() {
    }

    /**
     * A screen that returns false is not closed by the system back.
     */
    protected boolean allowsBackGesture() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When this is false the press is swallowed and the screen stays open.
        if (allowsBackGesture()) {
            super.onBackPressed();
        }
    }
}
