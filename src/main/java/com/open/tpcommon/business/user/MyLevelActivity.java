/*
 * Builds the level screen as one block of text. onCreate sets the text layout and title, then asks
 * the server for the level list; the callback hands it to show, which reads the saved user's
 * points, adds the matching level and the points to the next one, then a row for each level, and
 * sets everything on tpc_text.
 */
package com.open.tpcommon.business.user;

import android.os.Bundle;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.List;

import rx.functions.Action1;

/**
 * The user's level: the points of the logged-in user (as last saved), the level they fall in, the
 * points still missing to the next one, and the table of levels from the server.
 */
public class MyLevelActivity extends TpcBaseActivity<Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_text);
        initTitleText(getString(R.string.tpc_my_level));
        request(HttpMethods.getInstance().getCommonServerAPI().getUserLevelList(body(params())),
                new Action1<List<UserLevelBean>>() {
                    @Override
                    public void call(List<UserLevelBean> levels) {
                        show(levels);
                    }
                });
    }

    private void show(List<UserLevelBean> levels) {
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        // With no saved user the points count as 0, so the screen still shows whichever level
        // covers 0.
        long points = user == null ? 0 : user.getIntegral();
        StringBuilder text = new StringBuilder(getString(R.string.tpc_my_points, points)).append('\n');
        StringBuilder table = new StringBuilder();
        for (int i = 0; levels != null && i < levels.size(); i++) {
            UserLevelBean level = levels.get(i);
            // Both bounds are inclusive: with levels 0–99 and 100–199, 100 points match only the
            // second, and points outside every range give no level line.
            if (points >= level.getLowerlimit() && points <= level.getUpperlimit()) {
                text.append(getString(R.string.tpc_my_level_is, level.getValue())).append('\n');
                // The next level is simply the next list entry, so the list's order decides it,
                // and the last entry gets no missing-points line; e.g. 150 points with a next
                // lowerlimit of 200 shows 50.
                if (i + 1 < levels.size()) {
                    text.append(getString(R.string.tpc_level_missing, levels.get(i + 1).getLowerlimit() - points)).append('\n');
                }
            }
            table.append(getString(R.string.tpc_level_row, level.getValue(), level.getLowerlimit(), level.getUpperlimit())).append('\n');
        }
        text.append('\n').append(getString(R.string.tpc_level_table)).append('\n').append(table);
        ((TextView) findViewById(R.id.tpc_text)).setText(text);
    }
}
