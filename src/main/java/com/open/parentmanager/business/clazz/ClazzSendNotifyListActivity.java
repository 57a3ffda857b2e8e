/*
 * Hosts MyNotifyFragment as the class-notification list below a simple title bar with a back
 * button.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.message.MyNotifyFragment;

/**
 * 查看班级通知
 */
public class ClazzSendNotifyListActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazznotify_index);
        // Has to run after setContentView, because it looks up tv_title, iv_back and iv_arrow in
        // that layout.
        initView();
        // The notification list itself lives in MyNotifyFragment. This activity only supplies the
        // title bar and the fr_container slot for it. A recreated screen keeps its restored one.
        FragmentManager manager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            mySendNotifyFragment = (MyNotifyFragment) manager.findFragmentById(R.id.fr_container);
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        mySendNotifyFragment = new MyNotifyFragment();

        transaction.add(R.id.fr_container,mySendNotifyFragment);

        // commit is asynchronous, so the fragment is attached shortly after onCreate returns
        // rather than at this line.
        transaction.commit();
    }

    /**
     * The hosted list, either freshly added or the one the fragment manager restored.
     */
    MyNotifyFragment mySendNotifyFragment;
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's arrow is hidden; only the back icon and the title are used on this
        // screen.
        findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        tvTitle.setText("班级通知");

    }
}
