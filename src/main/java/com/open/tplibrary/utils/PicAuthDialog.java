/*
 * Builds a captcha dialog entirely in code: a white vertical panel holds a title, then a row with
 * a text field beside a fixed 96×40 dp image, then a full-width 40 dp submit text. The image and
 * the submit view get framework ids, so the two listener setters can find them again with
 * findViewById. Both setters hand clicks to the same interface, and the overload that runs depends
 * on the static type of the clicked view. The typed code is read and written through the one field
 * the dialog keeps.
 */
package com.open.tplibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picture captcha dialog: the captcha image (a click asks for a new one), an input field and a
 * submit button. The listeners get the clicked view and the dialog.
 */
public class PicAuthDialog extends Dialog {

    /**
     * An implementation must supply both overloads. ImageView and TextView are unrelated types, so
     * each call picks exactly one overload: the image picks the ImageView one and the submit
     * button picks the TextView one.
     */
    public interface DialogListener {
        void doClickButton(ImageView buttonView, PicAuthDialog dialog);

        void doClickButton(TextView buttonView, PicAuthDialog dialog);
    }

    /**
     * This is the only view kept in a field. The image and the submit button are found again by
     * their ids.
     */
    private final EditText mCodeEdit;

    public PicAuthDialog(Context context) {
        super(context);
        // Android requires window features to be requested before any content is added, so this
        // call has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请输入图形验证码");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mCodeEdit = new EditText(context);
        mCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mCodeEdit.setHint("验证码");
        // A width of 0 with weight 1 lets the field take all the row width left over after the
        // fixed-size image.
        row.addView(mCodeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView pic = new ImageView(context);
        // The framework id is the link that setAuthPicListenter uses to find this view.
        pic.setId(android.R.id.icon);
        pic.setBackgroundColor(0xFFE5E5E5);
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        row.addView(pic, new LinearLayout.LayoutParams(dp(96), dp(40)));
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView submit = new TextView(context);
        submit.setId(android.R.id.button1);
        submit.setText("确定");
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundColor(0xFF2BB573);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        lp.topMargin = dp(12);
        root.addView(submit, lp);
        setContentView(root);
    }

    /** A click on the captcha image goes to listener.doClickButton(ImageView, this). */
    public void setAuthPicListenter(final DialogListener listener) {
        // This lookup only works because the constructor already called setContentView. Each call
        // replaces the earlier click handler, and a null listener turns clicks into no-ops.
        final ImageView pic = (ImageView) findViewById(android.R.id.icon);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.doClickButton(pic, PicAuthDialog.this);
            }
        });
    }

    /** A click on the submit button goes to listener.doClickButton(TextView, this). */
    public void setSubmitBtnListener(final DialogListener listener) {
        final TextView submit = (TextView) findViewById(android.R.id.button1);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.doClickButton(submit, PicAuthDialog.this);
            }
        });
    }

    public String getAuthCode() {
        // The text is trimmed, so input that is only spaces comes back as "".
        return mCodeEdit.getText().toString().trim();
    }

    public void setAuthCode(String code) {
        mCodeEdit.setText(code);
    }

    private int dp(int v) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density
        // 2.625, 12 dp gives 31.5 + 0.5 = 32 px and 96 dp gives exactly 252 px.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
