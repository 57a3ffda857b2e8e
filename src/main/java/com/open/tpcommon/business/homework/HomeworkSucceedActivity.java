/*
 * Shows one homework as plain text and offers it through the system share sheet. The text is built
 * once in onCreate from the HomeListEntity in extra "params1", and the share button sends that
 * same string.
 */
package com.open.tpcommon.business.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.presenter.Presenter;

/**
 * Shares a homework (extra "params1": the HomeListEntity): shows its text and hands it to the
 * system's share sheet.
 */
public class HomeworkSucceedActivity extends TpcBaseActivity<Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_text);
        initTitleText(getString(R.string.tpc_share_homework));
        // If the extra is missing, item is null and the screen shows and shares an empty string.
        HomeListEntity item = (HomeListEntity) getIntent().getSerializableExtra("params1");
        // The text is the title (or the course name when the title is empty), a newline, then
        // either the items one per line or the content when items is null.
        final String text = item == null ? "" : (TextUtils.isEmpty(item.getTitle()) ? item.getCourseName() : item.getTitle())
                + "\n" + (item.getItems() == null ? item.getContent() : TextUtils.join("\n", item.getItems()));
        ((TextView) findViewById(R.id.tpc_text)).setText(text);
        TextView share = (TextView) findViewById(R.id.tpc_action);
        // The layout's action view is made visible and turned into the share button.
        share.setVisibility(View.VISIBLE);
        share.setText(R.string.tpc_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the target
                // app each time.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(send, getString(R.string.tpc_share)));
            }
        });
    }
}
