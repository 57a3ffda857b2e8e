/*
 * Shows the signed-in parent's profile (avatar, nickname, phone and level) from the
 * UserInfoResponse saved in preferences, and turns taps into edits. Avatar taps open the image
 * picker, and nickname or phone taps open ModifyUserInfoActivity for a result. onActivityResult
 * turns the returned value into a typed update request, or hands the picked image path to the
 * presenter for upload. Update requests go through updateInfo, which shows a loading dialog.
 * UserInfoPresenter later calls updateSuccess, which hides the dialog and re-reads the saved
 * profile into the views.
 */
package com.open.parentmanager.business.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.UpdateInfoBaseRequest;
import com.open.parentmanager.factory.bean.UpdateInfoNicknameRequest;
import com.open.parentmanager.factory.bean.UpdateInfoPhoneRequest;
import com.open.parentmanager.factory.bean.UpdateInfoStudySectionRequest;
import com.open.parentmanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tpcommon.business.user.MyLevelActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
@RequiresPresenter(UserInfoPresenter.class)
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> {

    /**
     * Stage names for the single picker. addPickerData fills it in the same order as
     * constantBeanList, so getStageID can map a picked name back to its id.
     */
    List<String> pickerStageData;

    SimpleDraweeView iv_avatar;
    ImageView iv_avatar_hint;
    LinearLayout ll_study_section;
    LinearLayout ll_subject;
    LinearLayout ll_nickname;
    LinearLayout ll_phone;
    TextView tv_nickname;
    TextView tv_phone;

    /**
     * Study-section constants from the saved ServerConstant. getStageID searches it in order.
     */
    List<ConstantBean> constantBeanList;
    /**
     * Id of the stage last picked in showStageDialog. It is -1 when the picked name matched no
     * constant.
     */
    private int stageId;

    /**
     * Level from the "params1" extra, 0 when the extra is absent. It must be read before initView
     * formats the level label.
     */
    private int mCurrentLevel;

    /**
     * Cached from the saved response by getUserInfo, together with user and userInfoResponse
     * below.
     */
    private List<CourseBean> userSelectCourse;

    private UserInfoBean user;
    UserInfoResponse userInfoResponse;

    /**
     * The list is created here so addPickerData can append without a null check.
     */
    public UserInfoActivity() {
        pickerStageData = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData runs before initView because initView formats mCurrentLevel.
        // setContentView must precede initView so findViewById finds the inflated views.
        // getUserInfo comes last because it writes into those views.
        getIntentData();
        setContentView(R.layout.activity_userinfo);
        initTitleText("个人信息");
        initView();
        getUserInfo();

    }

    private void initView() {
        iv_avatar_hint=(ImageView)findViewById(R.id.iv_avatar_hint);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        ll_study_section = (LinearLayout) findViewById(R.id.ll_study_section);
        ll_subject = (LinearLayout) findViewById(R.id.ll_subject);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView my_level_tv = (TextView) findViewById(R.id.userinfo_my_level_tv);
        // One shared listener serves every clickable view and dispatches on the view id.
        iv_avatar.setOnClickListener(mOnclickListener);
        my_level_tv.setOnClickListener(mOnclickListener);
        ll_study_section.setOnClickListener(mOnclickListener);
        ll_subject.setOnClickListener(mOnclickListener);
        ll_nickname.setOnClickListener(mOnclickListener);
        ll_phone.setOnClickListener(mOnclickListener);
        // For example, level 3 is passed as the string "3" into the user_level_text format and
        // shown after the fixed prefix.
        my_level_tv.setText("我的等级 " + getResources().getString(R.string.user_level_text, "" + mCurrentLevel));
    }

    private void getIntentData() {
        mCurrentLevel = getIntent().getIntExtra("params1", 0);
    }



    /**
     * Shows pickerStageData in a wheel popup. The picked name is mapped to its id and sent as a
     * study-section update.
     */
    private void showStageDialog() {
        new SinglePickerPopWin.Builder(this, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String stage) {
                stageId = getStageID(stage);
                updateSection(stageId);
            }
        }).dataList(pickerStageData).build().showPopWin(UserInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            String result = data.getStringExtra("selectData");
        }

        // Both the request code and the result code must equal the same enum value, so a phone
        // result is never taken for a nickname edit.
        if (requestCode == ModifyUserInfoEnum.MODIFY_PHONE.getValue() && resultCode == ModifyUserInfoEnum.MODIFY_PHONE.getValue()) {
            String phone = data.getStringExtra("requestData");
            updatePhone("" + phone);
        }
        // Same check as for the phone, keyed on the nickname enum value.
        if (requestCode == ModifyUserInfoEnum.MODIFY_NICKNAME.getValue() && resultCode == ModifyUserInfoEnum.MODIFY_NICKNAME.getValue()) {
            String nickName = data.getStringExtra("requestData");
            updateNickname("" + nickName);

        }
        //选择照片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 99 is the request code used by the avatar click. Only the first selected image is
            // uploaded and previewed.
            if (data != null && requestCode == 99) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                getPresenter().upLoadAvatar(images.get(0).path);
                String fileName = "file://" + images.get(0).path;
                iv_avatar.setImageURI(Uri.parse(fileName));
            } else {
                // Reached when the picker returned no data or the request code was not 99.
                showToast(R.string.select_pick_none);
            }
        }
    }

    /**
     * 设置学部数据
     */
    private void addPickerData() {
        // Each call appends to pickerStageData without clearing it. Every name sits at the same
        // index as its bean in constantBeanList.
        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        constantBeanList = serverConstant.getStudySection();
        for (int i = 0; i < constantBeanList.size(); i++) {
            pickerStageData.add("" + constantBeanList.get(i).getValue());
        }
    }

    /**
     * 获取学部ID
     */
    private int getStageID(String stageName) {
        // -1 is returned when no value equals stageName. The first match wins. stageName must be
        // non-null because equals is called on it.
        int stageID = -1;
        for (int i = 0; i < constantBeanList.size(); i++) {
            if (stageName.equals(constantBeanList.get(i).getValue())) {
                stageID = constantBeanList.get(i).getIdentification();
                break;
            }
        }
        return stageID;
    }

    /**
     * 读取本地保存的用户信息并显示
     */
    private void getUserInfo() {
        // A missing saved response or user leaves the views as they were.
        userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (userInfoResponse != null) {
            userSelectCourse = userInfoResponse.getUserSelectCourse();
            user = userInfoResponse.getUser();
            if (user != null) {
                String uriStr = user.getAvatar();
                // A null or empty avatar shows the placeholder hint image. Otherwise the URI is
                // loaded and the hint is hidden.
                if (!TextUtils.isEmpty(uriStr)) {
                    Uri uri = Uri.parse(uriStr);
                    iv_avatar.setImageURI(uri);
                    iv_avatar_hint.setVisibility(View.GONE);
                }else{
                    iv_avatar_hint.setVisibility(View.VISIBLE);
                    iv_avatar_hint.setImageResource(R.mipmap.parent_avatar_hint_img);
                }
                tv_nickname.setText(user.getNickname() == null ? "" : user.getNickname());
                String phone = user.getPhone();
                // A stored phone of "0" counts as no phone, so it is shown as an empty string, as
                // is null.
                if(user.getPhone()==null || user.getPhone().equals("0")){
                   phone = "";
                }
                tv_phone.setText("" + phone);
            }
        }
    }


    private void updateNickname(String nickName) {
        UpdateInfoNicknameRequest request = new UpdateInfoNicknameRequest();
        // The user id is read again from preferences rather than from the user field. A saved
        // response with a user must exist, or the chained calls fail.
        request.setUserId("" + PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification());
        request.setNickname(nickName);
        updateInfo(request);
    }

    private void updatePhone(String phone) {
        UpdateInfoPhoneRequest request = new UpdateInfoPhoneRequest();
        request.setUserId("" + PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification());
        request.setPhone(phone);
        updateInfo(request);
    }

    private void updateSection(int section) {
        UpdateInfoStudySectionRequest request = new UpdateInfoStudySectionRequest();
        request.setUserId("" + PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification());
        request.setStudySection(section);
        updateInfo(request);
    }

    /**
     * The loading view shown here is dismissed in updateSuccess once the presenter reports
     * success.
     */
    private void updateInfo(UpdateInfoBaseRequest request) {
        DialogManager.showNetLoadingView(this);
        getPresenter().updateInfo(request);
    }

    /**
     * Called by UserInfoPresenter.updateInfoSuccess after its base handling. It refreshes the
     * views from what is saved in preferences.
     */
    public void updateSuccess() {
        DialogManager.dismissNetLoadingView();
        getUserInfo();
    }



    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no case below are ignored.
            switch (v.getId()) {
                case R.id.iv_avatar: {
                    // An analytics event is logged before the picker opens.
                    TongJiUtils.tongJiOnEvent(UserInfoActivity.this, UserInfoActivity.this.getResources().getString(R.string.id_myInfo_phone));
                    TApplication.getInstance().changePickerMode(false, 1);
                    Intent intent = new Intent(UserInfoActivity.this, ImageGridActivity.class);
                    // Request code 99 is what onActivityResult checks for the picker result.
                    startActivityForResult(intent, 99);


                }
                break;
                case R.id.ll_nickname: {
                    Intent intent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
                    // The edit screen gets the field type and the current text to prefill. The
                    // enum value doubles as the request code checked on return.
                    intent.putExtra("type", ModifyUserInfoEnum.MODIFY_NICKNAME);
                    intent.putExtra("value", "" + tv_nickname.getText().toString());
                    startActivityForResult(intent, ModifyUserInfoEnum.MODIFY_NICKNAME.getValue());
                }
                break;
                case R.id.ll_phone: {
                    Intent intent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("type", ModifyUserInfoEnum.MODIFY_PHONE);
                    intent.putExtra("value", "" + tv_phone.getText().toString());
                    startActivityForResult(intent, ModifyUserInfoEnum.MODIFY_PHONE.getValue());
                }
                break;
                case R.id.userinfo_my_level_tv: {
                    TongJiUtils.tongJiOnEvent(UserInfoActivity.this, UserInfoActivity.this.getResources().getString(R.string.id_myInfo_myLevel));
                    Intent intent = new Intent(UserInfoActivity.this, MyLevelActivity.class);
                    // The level screen is opened without expecting a result.
                    startActivity(intent);
                }
                break;
            }
        }
    };
}
