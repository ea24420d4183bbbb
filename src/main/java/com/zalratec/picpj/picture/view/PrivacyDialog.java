/*
 * Shows a non-cancelable consent dialog until the user agrees, tracked by the boolean "first" in
 * the "LuckyPrivacy" shared preferences, which defaults to true. showPrivacy reads that flag and
 * shows the dialog only while it is true. Agreeing writes false, notifies the listener and
 * dismisses. Refusing notifies and dismisses but leaves the flag, so the dialog shows again on the
 * next check. The message has two tappable phrases that open PrivacyActivity with 1 or 0, and
 * onCreate must run before the text is built because it is what looks up the views.
 */
package com.zalratec.picpj.picture.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {
    private TextView messageTv;
    /**
     * Both button paths call this listener without a null check, so it must be non-null by the
     * time a button is tapped.
     */
    public OnClickBottomListener onClickBottomListener;
    private Button negtiveBn;
    private Button positiveBn;

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void agreePrivacy(View view) {
        // Only this path clears the flag. apply() writes the preference in the background, so the
        // listener runs without waiting for the write.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        this.onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void refusePrivacy(View view) {
        this.onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        // Called after initView so both buttons are already looked up; before that these fields
        // are null.
        this.positiveBn.setOnClickListener(view -> agreePrivacy(view));
        this.negtiveBn.setOnClickListener(view -> refusePrivacy(view));
    }

    private void initView() {
        this.negtiveBn = findViewById(R.id.negtive);
        this.positiveBn = findViewById(R.id.positive);
        this.messageTv = findViewById(R.id.message);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 1 is passed for the 用户协议 link and 0, below, for the 隐私政策 link.
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }
        };
        // Offsets are UTF-16 indexes into the text above. 9 to 13 covers 用户协议 and 16 to 20 covers
        // 隐私政策, with the brackets left out. Editing the text means recounting these.
        spannableString.setSpan(span1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageTv.setText(spannableString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods;
        // without it the phrases are coloured but do nothing.
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageTv.setText(spannableString);
    }

    private void refreshView() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(PrivacyDialog.this.getContext(), 0);
            }
        };
        // Same offsets as in initView, so a change to the text there must be made here too.
        spannableString.setSpan(span1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageTv.setText(spannableString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageTv.setText(spannableString);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        // Defaults to true, so a fresh install with no saved value shows the dialog.
        boolean flag = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (flag) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        // True means the dialog was shown and the caller should wait for a listener callback.
        // False means consent was already given.
        return flag;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // With back and outside touches disabled, the dialog closes only through the two buttons,
        // so one listener method always runs before it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show triggers onCreate, which sets messageTv.
        // Called earlier, messageTv would still be null.
        refreshView();
    }
}
