/*
 * Collects a new user's nickname, study section and subject, uploads an avatar, and submits the
 * profile through CompleteUerInfoPresenter. initData fills the nickname and avatar from QQ intent
 * extras, and loads section names from the stored ServerConstant into pickerStageData. Picking a
 * section sets stageId by matching the chosen name back to constantBeanList. A picked avatar is
 * uploaded at once, while savaUserInfo checks the three fields and sends updateInfo. The presenter
 * then calls upSuccess, which opens MainActivity, and leaving by the toolbar or the back key logs
 * out of QQ.
 */
package com.open.parentmanager.business.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.factory.bean.UpdateInfoRequest;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CompleteUerInfoPresenter.class)
public class CompleteUerInfoActivity extends BaseActivity<CompleteUerInfoPresenter> {
    private SimpleDraweeView mAvatorImg;
    private EditText et_nickname;
    private TextView et_select_stage;
    private TextView tv_save_info;
    /**
     * Request code for SelectCourseActivity; onActivityResult reads its answer only when the
     * result code is 1001.
     */
    public static final int SELECTSUBJECT = 1002;
    private LinearLayout ll_select_stage;
    private LinearLayout ll_select_subject;
    private TextView et_select_subject;
    private String qqAvatar;
    private String qqNickname;
    /**
     * Starts at 0 until a section is picked; it holds -1 when the picked name matches no constant,
     * and savaUserInfo refuses to send in that case.
     */
    private int stageId; // 学段id
    UpdateInfoRequest updateInfoRequest;
    List<ConstantBean> constantBeanList;
    /**
     * Intent extra key; only the value "qq" makes initData use the QQ nickname and avatar extras.
     */
    final String loginType = "loginType"; // 登录类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        initTitle("完善信息");
        initView();
        initData();
    }

    /* 控制点击事件 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mAvatorImg:
                    // Picker settings live on the application singleton, so they are set before
                    // each launch; the chosen images come back in onActivityResult under request
                    // code 99.
                    TApplication.getInstance().changePickerMode(false, 1);
                    Intent intent = new Intent(CompleteUerInfoActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 99);
                    break;
                case R.id.ll_select_stage:
                    showStageDialog();
                    break;
                case R.id.ll_select_subject:
                    // 打开选择科目页面
                    startActivityForResult(new Intent(CompleteUerInfoActivity.this,
                            SelectCourseActivity.class), SELECTSUBJECT);
                    break;
                case R.id.tv_save_info:
                    savaUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView() {
        mAvatorImg = (SimpleDraweeView) findViewById(R.id.mAvatorImg);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_select_stage = (TextView) findViewById(R.id.et_select_stage);
        et_select_subject = (TextView) findViewById(R.id.et_select_subject);
        ll_select_stage = (LinearLayout) findViewById(R.id.ll_select_stage);
        ll_select_subject = (LinearLayout) findViewById(R.id.ll_select_subject);
        tv_save_info = (TextView) findViewById(R.id.tv_save_info);
        ll_select_stage.setOnClickListener(mOnClickListener);
        ll_select_subject.setOnClickListener(mOnClickListener);
        mAvatorImg.setOnClickListener(mOnClickListener);
        tv_save_info.setOnClickListener(mOnClickListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Finishing alone would leave the QQ session open, so this ends it the same way
                // the back key does.
                logoutQQ();
            }
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Only a QQ login passes avatar and nickname extras; any other login starts with an empty
        // avatar.
        if ("qq".equals(getIntent().getStringExtra(loginType))) { // qq登录
            qqAvatar = getIntent().getStringExtra("qqAvatar"); // qq头像
            qqNickname = getIntent().getStringExtra("qqNickname"); // qq昵称
            mAvatorImg.setImageURI(Uri.parse("file://" + qqAvatar));
            et_nickname.setText(qqNickname);
            // The QQ avatar is uploaded right away, and the loading view shown here is hidden by
            // the presenter's upload success callback.
            if (qqAvatar.length() > 0) { // 当qq登录时，上传qq头像
                DialogManager.showNetLoadingView(this);
                getPresenter().upLoadAvatar(qqAvatar);
            }
        } else {
            mAvatorImg.setImageURI(Uri.parse(""));
        }
        addPickerData();
    }

    /**
     * 弹出选择学段对话框
     */
    private void showStageDialog() {
        /* 取消掉小键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The picker pops up over the screen, so the keyboard opened by the nickname field is
        // hidden first.
        imm.hideSoftInputFromWindow(et_nickname.getWindowToken(), 0);
        /* END 取消掉小键盘 */
        new SinglePickerPopWin.Builder(CompleteUerInfoActivity.this,
                new SinglePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String selectStage) {
                        mStrStage = selectStage;
                        et_select_stage.setText(selectStage);
                        // The picker returns only a display name, so the id is found by a linear
                        // search over constantBeanList.
                        stageId = getStageID(selectStage);
                    }
                }).dataList(pickerStageData).build().showPopWin(CompleteUerInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // The grid reports picked images with ImagePicker.RESULT_CODE_ITEMS; any other
                // result code leaves the avatar unchanged.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null && requestCode == 99) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        DialogManager.showNetLoadingView(this);
                        // Only the first picked image is used; the preview shows the local file at
                        // once while the upload runs.
                        getPresenter().upLoadAvatar(images.get(0).path);
                        String url = "file://" + images.get(0).path;
                        mAvatorImg.setImageURI(Uri.parse(url));
                    } else {
                        showToast(R.string.select_pick_none); // 没有头像选择
                    }
                }
                break;
            case SELECTSUBJECT:
                // SelectCourseActivity answers with 1001 and the chosen names in selectData; the
                // subject text is only displayed and later checked for being non-empty before
                // saving.
                if (resultCode == 1001) {
                    final String selectData = data.getStringExtra("selectData");
                    et_select_subject.setText(selectData);
                }
                break;
        }
    }

    /**
     * 学段
     */
    List<String> pickerStageData = new ArrayList<>(); // 选择器数据,学段
    private String mStrStage = "";

    private void addPickerData() { // 赋值
        // Section values come from the ServerConstant cached in preferences and are added in list
        // order, so picker entry i matches constantBeanList entry i.
        constantBeanList = PreferencesHelper.getInstance()
                .getBean(ServerConstant.class).getStudySection();
        for (int i = 0; i < constantBeanList.size(); i++) {
            pickerStageData.add("" + constantBeanList.get(i).getValue());
        }
    }

    /**
     * 保存用户信息
     */
    private void savaUserInfo() {
        updateInfoRequest = new UpdateInfoRequest();
        // The user id is read from the cached UserInfoResponse, so a login must have stored it
        // before this screen opens.
        updateInfoRequest.setUserId("" + PreferencesHelper.getInstance()
                .getBean(UserInfoResponse.class).getUser().getIdentification());
        try {
            // The checks run in order and the catch below shows the message of the
            // InputNullException that is thrown, so only the first failing field is reported.
            StrUtils.checkEditString(et_nickname, "请输入昵称");
            StrUtils.checkEditString(et_select_stage, "请选择学段");
            StrUtils.checkEditString(et_select_subject, "请选择学科");
            updateInfoRequest.setNickname(et_nickname.getText().toString());
            // -1 is the no-match result of getStageID.
            if (stageId == -1) {
                showToast("学段异常,请重新选择");
                return;
            } else {
                updateInfoRequest.setStudySection(stageId);
            }
            getPresenter().updateInfo(updateInfoRequest); // 更新用户信息
        } catch (InputNullException e) {
            showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @return 学段id
     */
    private int getStageID(String stageName) {
        // Compares the exact value string and returns the identification of the first match; a
        // name that is not in the cached list gives -1.
        for (int i = 0; i < constantBeanList.size(); i++) {
            if (stageName.equals(constantBeanList.get(i).getValue())) {
                return constantBeanList.get(i).getIdentification();
            }
        }
        return -1;
    }

    /**
     * 保存用户信息 成功
     */
    public void upSuccess() {
        showToast("操作成功");
        Log.i("onion", "upSuccess" + TApplication.getInstance().request);
        // Called by the presenter after updateInfo succeeds; result code 123 tells a caller that
        // started this screen for a result that the profile was completed.
        startActivity(new Intent(this, MainActivity.class));
        setResult(123);
        finish();
    }

    /**
     * 退出QQ登录
     */
    private void logoutQQ() {
        // A Tencent client is built with the app id from Config, and its logout ends the QQ login
        // session held by the SDK.
        Tencent tencent = Tencent.createInstance(Config.getQQAppId(), getApplicationContext());
        if (tencent != null) {
            tencent.logout(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so that QQ is logged out before the screen closes; other keys
            // fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                logoutQQ();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
