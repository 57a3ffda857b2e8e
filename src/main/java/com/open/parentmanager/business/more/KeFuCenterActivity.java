/*
 * Builds the customer-service screen from the customer-service contacts of the server constants
 * cached in preferences. Each contact becomes one inflated row. Clicking a row hands its value to
 * StrUtils.talk2QQ when the meta type is exactly "QQ", and otherwise opens the dialler with a tel:
 * URI. A missing or empty list shows only the empty view.
 */
package com.open.parentmanager.business.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

/**
 * Customer service: one row per contact of the server constants. A QQ contact opens a QQ chat,
 * any other (a phone number) the dialler.
 */
public class KeFuCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_center);
        initTitle("客服中心");
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_kefu_list);
        // A missing ServerConstant is handled like an empty contact list: the empty view is shown
        // and the method returns before any row is added.
        ServerConstant constant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        List<ConstantBean> contacts = constant == null ? null : constant.getCustomerService();
        if (contacts == null || contacts.isEmpty()) {
            findViewById(R.id.tv_kefu_empty).setVisibility(View.VISIBLE);
            return;
        }
        for (final ConstantBean contact : contacts) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_kefu_contact, container, false);
            // The match is case-sensitive, so a meta type of "qq" or null falls to the phone
            // branch, which labels the row 电话 and dials the value.
            final boolean qq = "QQ".equals(contact.getMetaType());
            row.setText((qq ? "QQ：" : "电话：") + contact.getValue());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (qq) {
                        StrUtils.talk2QQ(KeFuCenterActivity.this, contact.getValue());
                    } else {
                        // ACTION_DIAL only opens the dialler with the number filled in; the user
                        // still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getValue())));
                    }
                }
            });
            container.addView(row);
        }
    }
}
