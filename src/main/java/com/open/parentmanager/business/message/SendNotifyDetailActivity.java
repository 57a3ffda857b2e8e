package com.open.parentmanager.business.message;

import android.os.Bundle;

import com.open.parentmanager.business.notify.ClazzNotifyDetailActivity;

/**
 * A class notice opened from a message or from the outbox: the notice detail, with the notice
 * id given as "params2" (a long) rather than as the detail's "params1" (an int).
 */
public class SendNotifyDetailActivity extends ClazzNotifyDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object noticeId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("params2");
        if (noticeId instanceof Number && !getIntent().hasExtra("params1")) {
            getIntent().putExtra("params1", ((Number) noticeId).intValue());
        }
        super.onCreate(savedInstanceState);
    }
}
