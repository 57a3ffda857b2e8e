/*
 * Shows one class notice and lets a user who must sign do so. onCreate reads the notice id and row
 * position, finds the head view and requests the notice, and every answer is drawn by setViewData.
 * Pressing sign sends signNotice; the returned notice is drawn again and onSignSuccess sets result
 * 300 with "params1" 1. That is the exact result ClazzNotifyListActivity checks before it reloads.
 * setViewData looks every view up under mHeadView, so initHeadView must run first.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;

import rx.functions.Action1;

/**
 * One class notice, loaded from the server (extras "params1" notice id, "params3" the row position
 * in the list that opened it). A user who must sign gets a sign button; a sign is sent to the
 * server and the screen answers 300 with "params1" 1 and the position in "params3".
 */
public class ClazzNotifyDetailActivity extends TpcBaseActivity<Presenter> implements View.OnClickListener {
    protected View mHeadView;
    protected View mLookLayout;
    protected View mPagerLayout;
    protected int mPosition;
    protected long mNoticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_notify_detail);
        mNoticeId = longExtra("params1", 0);
        // The position is cast to int and is 0 when the extra is absent; it is only handed back in
        // the result.
        mPosition = (int) longExtra("params3", 0);
        initTitleText(getString(R.string.tpc_notify_detail));
        initHeadView();
        // The request comes after initHeadView because drawing the answer needs mHeadView.
        getClazzNotice();
    }

    protected void initHeadView() {
        mHeadView = findViewById(R.id.tpc_notify_head);
        mLookLayout = findViewById(R.id.tpc_notify_look_layout);
        mPagerLayout = findViewById(R.id.tpc_notify_pager_layout);
    }

    /**
     * The request sends only the notice id, and the answer is drawn with setViewData.
     */
    public void getClazzNotice() {
        request(HttpMethods.getInstance().getCommonServerAPI().getClazzNotice(body(params("noticeId", mNoticeId))),
                new Action1<ClazzNotify>() {
                    @Override
                    public void call(ClazzNotify notice) {
                        setViewData(notice);
                    }
                });
    }

    /** The author, text and pictures. */
    protected void setHeadViewData(ClazzNotify notice) {
        // A new AvatarHelper is made each time the head is drawn.
        new AvatarHelper().initAvatar((SimpleDraweeView) mHeadView.findViewById(R.id.top_head_sdv), notice.getCreaterAvatar());
        ((TextView) mHeadView.findViewById(R.id.tpc_notify_name)).setText(notice.getCreaterNickname());
        ((TextView) mHeadView.findViewById(R.id.tpc_notify_date)).setText(DateUtils.getSendHomeworkDate(notice.getTime()));
        ((TextView) mHeadView.findViewById(R.id.tpc_notify_content)).setText(notice.getContent());
        ((NineGridView) mHeadView.findViewById(R.id.tpc_notify_gv)).setAdapter(new NineGridViewClickAdapter(this, notice.getAttachPic()));
    }

    /** The notice, its read count and, when the user must sign it, the sign button. */
    protected void setViewData(ClazzNotify notice) {
        setHeadViewData(notice);
        ((TextView) mHeadView.findViewById(R.id.tpc_notify_look_tv)).setText(getString(R.string.tpc_looked,
                notice.getLookCount(), notice.getLookCount() + notice.getUnLookCount()));
        // The user must sign only when both flags equal exactly 1.
        boolean mustSign = notice.getSignable() == 1 && notice.getIsCurrentUserNeedSign() == 1;
        // The sign counts show for any signable notice, even to users who need not sign; only the
        // button depends on mustSign.
        mHeadView.findViewById(R.id.notify_detail_sign_layout).setVisibility(notice.getSignable() == 1 ? View.VISIBLE : View.GONE);
        ((TextView) mHeadView.findViewById(R.id.notify_detail_sign_tv)).setText(getString(R.string.tpc_signed_count,
                notice.getSignedRecipients(), notice.getTotalRecipients()));
        TextView signBtn = (TextView) mHeadView.findViewById(R.id.notify_detail_sign_btn);
        signBtn.setVisibility(mustSign ? View.VISIBLE : View.GONE);
        // The button stays enabled only while sign is 0; any other value shows "signed" and
        // disables it.
        signBtn.setEnabled(notice.getSign() == 0);
        signBtn.setText(notice.getSign() == 0 ? R.string.tpc_sign : R.string.tpc_signed);
        // The listener is set again on each draw, replacing the previous one.
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignNotify();
            }
        });
    }

    /** Signs the notice on the server and shows the notice it answers, with its new counts. */
    protected void onSignNotify() {
        request(HttpMethods.getInstance().getCommonServerAPI().signNotice(body(params("noticeId", mNoticeId))),
                new Action1<ClazzNotify>() {
                    @Override
                    public void call(ClazzNotify notice) {
                        // The returned notice is drawn first so the counts update. onSignSuccess
                        // then forces the button to "signed" and disabled, whatever sign flag the
                        // answer carries.
                        setViewData(notice);
                        onSignSuccess();
                    }
                });
    }

    public void onSignSuccess() {
        TextView signBtn = (TextView) mHeadView.findViewById(R.id.notify_detail_sign_btn);
        signBtn.setEnabled(false);
        signBtn.setText(R.string.tpc_signed);
        Intent intent = new Intent();
        intent.putExtra("params1", 1);
        intent.putExtra("params3", mPosition);
        // The result is set only after a successful sign and goes back when the screen finishes.
        // The list screen reloads only on 300 with "params1" equal to 1.
        setResult(300, intent);
    }

    /**
     * Sign clicks go through the listener set in setViewData, not through this method.
     */
    @Override
    public void onClick(View v) {
    }
}
