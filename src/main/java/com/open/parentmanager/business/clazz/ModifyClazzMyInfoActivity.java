/*
 * Edits one class-specific name, either the user's remark name for the class or the user's
 * nickname in the class, chosen by the "type" extra. initData reads the extras before initView,
 * which relies on type for the hint, the length limit and the handling of the complete button. On
 * completion the text is checked, names equal to either app name are rejected, and the value goes
 * to ModifyClazzMyInfoPresenter, which closes the screen on success.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

@RequiresPresenter(ModifyClazzMyInfoPresenter.class)
public class ModifyClazzMyInfoActivity extends BaseActivity<ModifyClazzMyInfoPresenter> {
    /**
     * Must come from the "type" extra; a null value makes the switch statements throw a
     * NullPointerException.
     */
    ModifyUserInfoEnum type;
    EditText et_modfiy_info;
    ImageView img_clean_name;
    String vlaue;
    long clazzId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        // The class id is read as a long; 0 is used if it is missing.
        clazzId=getIntent().getLongExtra("params1",0L);
        initTitle("个人信息");
        initData();
        initView();
    }

    private void initView(){
        et_modfiy_info= (EditText) findViewById(R.id.et_modfiy_info);
        img_clean_name= (ImageView) findViewById(R.id.img_clean_name);
        switch (type){
            case MODIFY_CLAZZREMARKNAME:et_modfiy_info.setHint("请输入班级备注名");break;
            case MODIFY_CLAZZNIKENAME:et_modfiy_info.setHint("请输入本班昵称");
                // Nicknames are limited to 10 characters at input time; remark names are checked
                // only when the button is pressed.
                et_modfiy_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});break;
        }
        img_clean_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_modfiy_info.getText().clear();
            }
        });
        et_modfiy_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text to clear.
                if (et_modfiy_info.getText().length() >0) {
                    img_clean_name.setVisibility(View.VISIBLE);
                }else{
                    img_clean_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()== R.id.tv_complete){
                    switch (type){
                        case MODIFY_CLAZZREMARKNAME:try {
                            String remarkName= StrUtils.checkEditString(et_modfiy_info,"请输入班级备注名");
                            String appName = BaseApplication.getInstance().getAppName();
                            // Spaces are removed before the comparison, so "A B" matches an app
                            // name "AB"; a match clears the field, shows a toast, and skips the
                            // request.
                            if(!TextUtils.isEmpty(remarkName)&&(appName.equals(remarkName.toString().replaceAll(" ", "")) ||
                                getResources().getString(R.string.teacher_app_name).equals(remarkName.toString().replaceAll(" ", "")))) {
                                et_modfiy_info.setText("");
                                ToastUtils.show(ModifyClazzMyInfoActivity.this,"不能设置为该名称");
                                return true;
                            }
                            // 20 characters pass and 21 fail this check; the failure message
                            // reaches the catch below.
                            StrUtils.checkString(remarkName.length()<21,"班级备注名不能超过20字");
                            getPresenter().updateRemarkeName(clazzId,remarkName);
                        }catch (InputNullException e){
                            showToast(e.getMessage());
                        }break;
                        case MODIFY_CLAZZNIKENAME:try {
                            String nickName=StrUtils.checkEditString(et_modfiy_info,"请输入本班昵称");
                            String appName = BaseApplication.getInstance().getAppName();
                            if(!TextUtils.isEmpty(nickName)&&(appName.equals(nickName.toString().replaceAll(" ", "")) ||
                                getResources().getString(R.string.teacher_app_name).equals(nickName.toString().replaceAll(" ", "")))) {
                                et_modfiy_info.setText("");
                                ToastUtils.show(ModifyClazzMyInfoActivity.this,"不能设置为该名称");
                                return true;
                            }
                            getPresenter().updateUserNikeName(clazzId,nickName);
                        }catch (InputNullException e){
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }break;
                    }
                }
                return true;
            }
        });
        // Set after the TextWatcher is attached, so the clear icon already matches the initial
        // value.
        et_modfiy_info.setText(vlaue);
    }

    private void initData(){
        type= (ModifyUserInfoEnum) getIntent().getSerializableExtra("type");
        vlaue=getIntent().getStringExtra("value");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the tv_complete item that the toolbar listener handles.
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout,menu);
        return super.onCreateOptionsMenu(menu);
    }
}
