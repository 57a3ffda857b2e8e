/*
 * Lets the user edit one profile field, chosen by the ModifyUserInfoEnum in the "type" extra.
 * MODIFY_PHONE gets a phone keyboard, a phone title and an 11-character limit; any other type gets
 * the nickname setup with a 10-character limit. The "value" extra is loaded after the filters are
 * set. The toolbar's complete item runs complete(), which validates the trimmed text before
 * returning it.
 */
package com.open.parentmanager.business.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.enumeration.ModifyUserInfoEnum;

/**
 * Edits the user's nickname or phone, as the "type" extra says, starting from the "value"
 * extra. "完成" hands the text back in "requestData" with the type's value as result code; the
 * caller sends it to the server.
 */
public class ModifyUserInfoActivity extends BaseActivity {
    private ModifyUserInfoEnum type;
    private EditText et_modfiy_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        // The type extra must be present: complete() reads type.getValue() for the result code.
        type = (ModifyUserInfoEnum) getIntent().getSerializableExtra("type");
        et_modfiy_info = (EditText) findViewById(R.id.et_modfiy_info);
        final View clean = findViewById(R.id.img_clean_name);
        clean.setVisibility(View.VISIBLE);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_modfiy_info.getText().clear();
            }
        });
        if (type == ModifyUserInfoEnum.MODIFY_PHONE) {
            initTitle("修改手机号");
            et_modfiy_info.setHint("请输入手机号");
            et_modfiy_info.setInputType(InputType.TYPE_CLASS_PHONE);
            et_modfiy_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            initTitle("修改昵称");
            et_modfiy_info.setHint("请输入昵称");
            et_modfiy_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // TextView applies its input filters in setText as well, so a starting value longer than
        // the limit is cut to 11 or 10 characters.
        et_modfiy_info.setText(getIntent().getStringExtra("value"));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.tv_complete) {
                    complete();
                }
                return true;
            }
        });
    }

    private void complete() {
        String value = et_modfiy_info.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showToast(type == ModifyUserInfoEnum.MODIFY_PHONE ? "请输入手机号" : "请输入昵称");
            return;
        }
        // A phone must be a 1 followed by exactly ten digits. For example, 12345678901 passes,
        // while the ten-digit 1234567890 or anything starting with 2 gets the toast.
        if (type == ModifyUserInfoEnum.MODIFY_PHONE && !value.matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return;
        }
        // The result code is the enum's value rather than RESULT_OK, so the caller can tell which
        // field came back. The trimmed text goes in "requestData".
        setResult(type.getValue(), new Intent().putExtra("requestData", value));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
