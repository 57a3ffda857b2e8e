package com.open.parentmanager.business.baseandcommon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.parentmanager.business.service.OBVersionDownloadService;
import com.open.tplibrary.base.PtrFrame;
import com.open.tplibrary.factory.PresenterHelper;
import com.open.tplibrary.presenter.Presenter;

import rx.functions.Action1;

/**
 * Activity base: makes the presenter its {@code @RequiresPresenter} names, hands it this view
 * while resumed, and fills the title bar (the toolbar, title_left_layout = back).
 */
public class BaseActivity<P extends Presenter> extends AppCompatActivity {
    private P presenter;
    protected PtrFrame mPtrFrame;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterHelper.create(this, savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.takeView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.dropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null && isFinishing()) presenter.destroy();
    }

    /** Puts a pull-to-refresh frame around the screen's first list. */
    protected void initPtrFrameLayout(Action1<String> onRefresh) {
        mPtrFrame = PtrFrame.wrap(findViewById(android.R.id.content), onRefresh);
    }

    /** Sets the title (toolbar_title in the toolbar, or title_title_tv); the left area goes back. */
    protected void initTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) toolbarTitle.setText(title);
        }
        View left = findViewById(R.id.title_left_layout);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView titleView = (TextView) findViewById(R.id.title_title_tv);
        if (titleView != null) titleView.setText(title);
    }

    protected void initTitleText(String title) {
        initTitle(title);
    }

    public void showToast(String word) {
        Toast.makeText(this, word, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    /** Downloads the APK at url through the download service. */
    public void downNewVersion(String url) {
        Intent intent = new Intent(this, OBVersionDownloadService.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("filePath", url);
        intent.putExtra("intentstring", getResources().getString(R.string.app_name));
        startService(intent);
    }
}
