/*
 * Customizes the shared class-notice detail screen for a parent. It hides the base header's look
 * and pager sections and fills a sign area. For a notice that needs signing, that area shows a
 * sign button and a signed/total count; otherwise it shows a viewed/total count. A successful sign
 * sets mSignable and reloads the notice. Every exit path runs through onBack, which returns result
 * code 300 with the sign flag and the row position, so the list screen can patch that row.
 */
package com.open.parentmanager.business.notify;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.StrUtils;

public class ClazzNotifyDetailActivity extends com.open.tpcommon.business.notify.ClazzNotifyDetailActivity {

    private String TAG = getClass().getSimpleName();
    private RelativeLayout mSignLayout;
    private TextView mSignBtn;
    private TextView mSignTv;
    //本页签收成功后为 1，返回时交给列表页刷新
    private int mSignable = 0;

    @Override
    protected void initHeadView() {
        super.initHeadView();
        // Only the sign area of the inherited header is used here, so the other two sections are
        // hidden.
        mLookLayout.setVisibility(View.GONE);
        mPagerLayout.setVisibility(View.GONE);

        // These three views are found here because setViewData relies on them when it fills the
        // sign area.
        mSignLayout = (RelativeLayout) mHeadView.findViewById(R.id.notify_detail_sign_layout);
        mSignBtn = (TextView) mHeadView.findViewById(R.id.notify_detail_sign_btn);
        mSignTv = (TextView) mHeadView.findViewById(R.id.notify_detail_sign_tv);
    }

    @Override
    protected void setHeadViewData(ClazzNotify mData) {
        super.setHeadViewData(mData);
    }


    @Override
    protected void setViewData(ClazzNotify clazzNotice) {
        super.setViewData(clazzNotice);
        int signable = clazzNotice.getSignable();
        int sign = clazzNotice.getSign();

        mSignLayout.setVisibility(View.VISIBLE);
        // Signable 1 means recipients must sign. The button stays only for a user who must sign:
        // it is disabled and greyed once signed, or wired to onClick while unsigned.
        if (signable == 1) {
            if(clazzNotice.getIsCurrentUserNeedSign() == 1){
                //登录用户是否已签收 0 未签收  1 已签收
                if (sign != 0) {
                    mSignBtn.setEnabled(false);
                    mSignBtn.setBackgroundColor(getResources().getColor(R.color.text_c));
                    mSignBtn.setText("已签收");
                } else {
                    mSignBtn.setOnClickListener(this);
                }
            }else{
                mSignBtn.setVisibility(View.GONE);
            }

            int signedRecipients = clazzNotice.getSignedRecipients();
            int totalRecipients = clazzNotice.getTotalRecipients();
            // For example, 3 signed of 20 recipients fills home_sign_hint with 3 and 20.
            String format = getResources().getString(R.string.home_sign_hint, signedRecipients, totalRecipients);
            mSignTv.setText(StrUtils.setAreadyTextColor(format, 6, R.color.already_text_color));
        } else {
            mSignBtn.setVisibility(View.GONE);
            int lookCount = clazzNotice.getLookCount();
            // The total is derived as looked plus unlooked, so 5 looked and 7 not looked gives 5
            // of 12.
            int lookTotal = lookCount + clazzNotice.getUnLookCount();
            String format = getResources().getString(R.string.home_look_hint, lookCount, lookTotal);
            mSignTv.setText(StrUtils.setAreadyTextColor(format, 6, R.color.already_text_color));
        }
    }

    @Override
    public void onSignSuccess() {
        super.onSignSuccess();
        // Reloading the notice refreshes the counts and the button state. The flag makes onBack
        // report the sign to the list.
        getClazzNotice();
        mSignable = 1;
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        // The title's left area is rebound so that leaving after a sign also returns the result.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "leftLayout");
                onBack();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back key-up is handled, and it is consumed so the default back handling
        // does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("params1", mSignable);
        intent.putExtra("params3", mPosition);
        // 300 matches RESULT_DETAIL in the list activity. params3 echoes the position the list
        // passed in.
        setResult(300, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles its own views first; only the sign button starts signing.
        if (v.getId() == R.id.notify_detail_sign_btn) {
            onSignNotify();
        }
    }

}
