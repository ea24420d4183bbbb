/*
 * Base screen that sets up every subclass in one sequence: status bar mode, slide-in animation,
 * then the layout and view hooks. Subclasses supply only the layout id and view setup, and may
 * override isLightStatusBar or initBeforeView. finish plays a matching back animation, and
 * onDestroy cancels any tip dialogs still held.
 */
package com.zalratec.picpj.picture.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.zalratec.picpj.picture.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends QMUIActivity {
    protected Activity activity;
    protected Context context;
    private QMUITipDialog dialog;
    private QMUITipDialog progressDialog;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing transition uses the back animations
        // instead of the default ones.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //切换状态栏
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        // Set before the init hooks run, so initBeforeView and initViews can use context and
        // activity.
        context = this;
        activity = this;

        //页面切换动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Order matters: initBeforeView runs before any layout exists, ButterKnife.bind follows
        // setContentView, and initViews runs last.
        initBeforeView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 是否浅色背景
     */
    protected boolean isLightStatusBar() {
        // The default of true selects light status-bar mode in onCreate; subclasses return false
        // to get dark mode.
        return true;
    }


    /**
     * 设置布局资源文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化之前去处理的数据
     */
    protected void initBeforeView() {
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();
}
