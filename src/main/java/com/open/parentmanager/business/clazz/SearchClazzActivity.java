/*
 * Looks up a class by a six-digit code through SearchClazzPresenter, opens
 * ClazzCreateSuccessActivity for a found class and passes that screen's result back to its own
 * caller. The code can be typed and submitted with the join button. It can also arrive as the
 * classCode query parameter of a launching URI, or as the int extra params1. The URI and extra
 * paths first require login and otherwise redirect to LoginActivity and finish. The presenter
 * calls onSucceed with a found class.
 */
package com.open.parentmanager.business.clazz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.login.LoginActivity;
import com.open.parentmanager.business.main.MainFragment;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.PasswordInputView;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

@RequiresPresenter(SearchClazzPresenter.class)
public class SearchClazzActivity extends BaseActivity<SearchClazzPresenter> {
    /**
     * A result is acted on only when it returns with this request code and
     * RESULT_CREATE_SUCCESS_CODE.
     */
    public final static int REQUEST_CREATE_SUCCESS_CODE = 20;
    public final static int RESULT_CREATE_SUCCESS_CODE = 21;
    PasswordInputView password_view;
    View btn_join;
    String searchCode;
    /**
     * Class code from the int extra params1; 0 means none was passed.
     */
    private int mClazzCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        setContentView(R.layout.activity_searchclazz);

        initTitle("查找班级");

        password_view = (PasswordInputView) findViewById(R.id.password_view);
        btn_join = findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.closeKeybord(SearchClazzActivity.this);
                searchCode = password_view.getOriginText();
                try {
                    // Empty input and any length other than 6 share one message, which the catch
                    // below shows as a toast.
                    StrUtils.checkString(!TextUtils.isEmpty(searchCode), "请输入6位班级编码");
                    StrUtils.checkString(searchCode.length() == 6, "请输入6位班级编码");
                    getPresenter().searchClazz(searchCode);
                    TongJiUtils.tongJiOnEvent(SearchClazzActivity.this, getResources().getString(R.string.id_JoinClassCodeSuccess_click));
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });
        // initFromWeb runs first; if it finishes the activity for login, the isFinishing check in
        // setViewData prevents a second redirect.
        initFromWeb();
        setViewData();
    }

    private void initFromWeb() {
        // Only a launch carrying a data URI, such as one whose query is classCode=123456, takes
        // this path.
        Uri uri = getIntent().getData();
        Log.i("onion", "uri" + uri);
        if (uri != null) {
            String classCode = uri.getQueryParameter("classCode");
            Log.i("onion", "dat" + classCode);
            password_view.setOriginText(classCode);
            // A logged-out user is sent to LoginActivity and this screen finishes without
            // searching.
            if (!PreferencesHelper.getInstance().isLogin()) {
                startActivity(new Intent(SearchClazzActivity.this, LoginActivity.class));
                this.finish();
                return;
            }
            if (!TextUtils.isEmpty(classCode)) {
                searchCode = classCode;
                // A code of any other length is only displayed, not searched.
                if (searchCode.length() == 6) {
                    getPresenter().searchClazz(searchCode);
                }
            }
        }
    }

    private void getIntentData() {
        mClazzCode = getIntent().getIntExtra("params1", 0);
    }

    private void setViewData() {
        if (mClazzCode != 0 && !isFinishing()) {
            // The int becomes its decimal string, so only 100000 to 999999 give six characters and
            // start a search; 12345 is shown but not searched.
            String classCode = String.valueOf(mClazzCode);
            password_view.setOriginText(classCode);
            if (!PreferencesHelper.getInstance().isLogin()) {
                startActivity(new Intent(SearchClazzActivity.this, LoginActivity.class));
                this.finish();
                return;
            }
            if (!TextUtils.isEmpty(classCode)) {
                searchCode = classCode;
                if (searchCode.length() == 6) {
                    getPresenter().searchClazz(searchCode);
                }
            }
        }
    }

    /**
     * Called from the presenter's success callback with a non-null class, which is passed on as
     * extra params1.
     */
    public void onSucceed(ClazzContentBean clazzContentBean) {
        Intent intent = new Intent(SearchClazzActivity.this, ClazzCreateSuccessActivity.class);
        intent.putExtra("params1", clazzContentBean);
        startActivityForResult(intent, REQUEST_CREATE_SUCCESS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_SUCCESS_CODE && resultCode == RESULT_CREATE_SUCCESS_CODE) {
            if (data != null) {
                // The id defaults to 0 when the extra is absent, and a null Intent also gives 0.
                long clazzId = data.getLongExtra("params1", 0);
                setResultData(clazzId);
            } else {
                setResultData(0);
            }
        }
    }

    /**
     * Returns the id under params1 with MainFragment.RESUL_ADD_CLAZZ_CODE and closes, so the
     * caller of this screen receives it.
     */
    private void setResultData(long clazzId) {
        Intent intent = new Intent();
        intent.putExtra("params1", clazzId);
        setResult(MainFragment.RESUL_ADD_CLAZZ_CODE, intent);
        finish();
    }

    public void onBack() {

    }
}
