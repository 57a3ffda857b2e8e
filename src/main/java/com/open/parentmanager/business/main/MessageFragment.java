package com.open.parentmanager.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.business.message.CommentActivity;
import com.open.parentmanager.business.message.PraiseActivity;
import com.open.parentmanager.business.message.SecretaryActivity;
import com.open.parentmanager.factory.bean.message.NoticeRemindPointBean;
import com.open.tpcommon.business.msg.SignNotifyActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;

@RequiresPresenter(MessagePresenter.class)
public class MessageFragment extends BaseFragment<MessagePresenter>{
    private TextView msg_secretary;
    /**
     * Request codes for the screens opened from this fragment. Each result code is its request
     * code plus one, e.g. 200 and 201 for comments.
     */
    public static int REQUESTCODE_COMMENT_NOTIFY = 200;
    public static int REQUESTCODE_PRAISE_NOTIFY = 300;
    public static int REQUESTCODE_SECRETARY_NOTIFY = 100;
    public static int REQUESTCODE_SIGN_NOTIFY=400;

    public static int RESULTCODE_COMMENT_NOTIFY = 201;
    public static int RESULTCODE_PRAISE_NOTIFY = 301;
    public static int RESULTCODE_SECRETARY_NOTIFY =101;
    public static int RESULTCODE_SIGN_NOTIFY = 401;
    View ll_reply;//回复
    View ll_prase;//赞
    View ll_system;//系统
    LinearLayout sign_layout;//家长签收
    View iv_point_sign,iv_point_comment,iv_point_like;
    private TextView tv_system_uncount;//系统通知未读
    int clazzCount = 0;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_msg_index;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after super, because getView returns the inflated layout by
        // now.
        msg_secretary = (TextView)getView().findViewById(R.id.msg_secretary);

        ll_reply = getView().findViewById(R.id.ll_reply);
        ll_prase = getView().findViewById(R.id.ll_prase);
        sign_layout = (LinearLayout) getView().findViewById(R.id.sign_layout);
        ll_system = getView().findViewById(R.id.ll_system);
        iv_point_sign = getView().findViewById(R.id.iv_point_sign);
        iv_point_comment= getView().findViewById(R.id.iv_point_comment);
        iv_point_like= getView().findViewById(R.id.iv_point_like);
        tv_system_uncount=(TextView) getView().findViewById(R.id.tv_system_uncount);

        msg_secretary.setText("小助手提醒");

        ll_prase.setOnClickListener(onClickListener);
        ll_reply.setOnClickListener(onClickListener);
        ll_system.setOnClickListener(onClickListener);

        sign_layout.setOnClickListener(onClickListener);

    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()){
                case R.id.ll_reply:
                    TongJiUtils.tongJiOnEvent(
                            getActivity(),
                            getResources().getString(R.string.id_msg_comments_click));
                    intent = new Intent(getActivity(),CommentActivity.class);
                    startActivityForResult(intent,REQUESTCODE_COMMENT_NOTIFY);
                    break;
                case R.id.ll_prase:
                    TongJiUtils.tongJiOnEvent(
                            getActivity(),
                            getResources().getString(R.string.id_msg_praise_click));
                    intent = new Intent(getActivity(),PraiseActivity.class);
                    startActivityForResult(intent,REQUESTCODE_PRAISE_NOTIFY);
                    break;
                case R.id.ll_system:
                    TongJiUtils.tongJiOnEvent(getActivity(),
                            getResources().getString(R.string.id_SystemMessage_click));
                    intent = new Intent(getActivity(),SecretaryActivity.class);
                    startActivityForResult(intent,REQUESTCODE_SECRETARY_NOTIFY);
                    break;
                case R.id.sign_layout:
                    intent = new Intent(getActivity(),SignNotifyActivity.class);
                    startActivityForResult(intent,REQUESTCODE_SIGN_NOTIFY);
                    break;
            }
        }
    };

    /**
     * bean must be non-null. The sign dot follows clazzNotice, but the main-tab dot sums only
     * comment, like and system, so a pending notice alone leaves the tab dot hidden. The host
     * activity must be MainActivity because of the cast.
     */
    public void updatePoint(NoticeRemindPointBean bean){

        clazzCount = bean.getClazzCount();
        long clazzNotice = bean.getCLAZZNOTICE();
        long comment =bean.getCOMMENT();
        long like= bean.getLIKE();
        long system= bean.getSYSTEM();
        iv_point_sign.setVisibility(clazzNotice>0?View.VISIBLE:View.GONE);
        iv_point_comment.setVisibility(comment>0?View.VISIBLE:View.GONE);
        iv_point_like.setVisibility(like>0?View.VISIBLE:View.GONE);
        //maintab 消息项小红点
        if(comment+like+system>0){
            ((MainActivity)getActivity()).updatePoint(1,View.VISIBLE);
        }else{
            ((MainActivity)getActivity()).updatePoint(1,View.GONE);
        }
        updateUnreadLabel(system);
    }

    /**
     * Counts above 99 show "99+", e.g. 150. Counts from 1 to 99 show the number, and 0 or less
     * hides the label.
     */
    public void updateUnreadLabel(long count) {
        LogUtil.e(count+"==count");
        if (count > 0) {
            if(count>99){
                tv_system_uncount.setText("99+");
            }else{
                tv_system_uncount.setText(count + "");
            }

            tv_system_uncount.setVisibility(View.VISIBLE);
        } else {
            tv_system_uncount.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dots every time the fragment resumes, including on return from the screens
        // opened above.
        getPresenter().getNoticePoint();
    }
}
