package com.open.tpcommon.business.help;

import android.os.Bundle;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tplibrary.presenter.Presenter;

/**
 * The help page: how to use the app and how points are earned.
 */
public class HelpActivity extends TpcBaseActivity<Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_text);
        initTitleText(getString(R.string.tpc_help));
        ((TextView) findViewById(R.id.tpc_text)).setText(R.string.tpc_help_text);
    }
}
