/*
 * Static helpers shared by the post lists and the post detail screen. Each helper sends one
 * request through TpcBaseActivity.subscribe on the CommonServerAPI of HttpMethods and, on success,
 * updates the BroadSpeak in place along with any view passed in. like and wrongLike refuse a
 * second like locally with a toast. showMenu opens a dialog whose neutral button toggles
 * collection and whose negative button reports the post. The done callback lets a caller react
 * after a like or a collection change; it may be null.
 */
package com.open.tpcommon.business.speak;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.CommonServerAPI;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.utils.DialogManager;

import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * What a user can do to a post from a list or from its detail: like it (or a wrong question shown
 * as a post), collect it or drop it from the collection, report it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class SpeakActions {
    // No instances are made; every member is static.
    private SpeakActions() {
    }

    private static CommonServerAPI api() {
        return HttpMethods.getInstance().getCommonServerAPI();
    }

    /** Likes a post once; view shows the new count. */
    static void like(final BroadSpeak speak, final TextView view, final Action0 done) {
        // The check reads the local isLike flag, so a post marked liked never sends another
        // request; only a successful answer sets the flag.
        if (speak.getIsLike() == 1) {
            Toast.makeText(view.getContext(), R.string.already_flover, Toast.LENGTH_SHORT).show();
            return;
        }
        TpcBaseActivity.subscribe(api().likeSpeak(TpcBaseActivity.body(TpcBaseActivity.params("topicId", speak.getTopicId()))),
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        speak.setIsLike(1);
                        // The count is raised locally by one rather than read back (for example 7
                        // becomes 8), and the view shows the same number.
                        speak.setSupportCount(speak.getSupportCount() + 1);
                        view.setSelected(true);
                        view.setText(String.valueOf(speak.getSupportCount()));
                        if (done != null) done.call();
                    }
                });
    }

    /** Likes a wrong question shown as a post once. */
    static void wrongLike(final BroadSpeak speak, final TextView view) {
        // Wrong questions keep their like state in hasLike and their counts in likeCount plus
        // initLikeCount, the same fields SpeakListNewAdapter draws them from.
        if (speak.getHasLike() == 1) {
            Toast.makeText(view.getContext(), R.string.already_flover, Toast.LENGTH_SHORT).show();
            return;
        }
        WrongCommentRequest request = new WrongCommentRequest();
        // The wrong question is identified by the post's identification, sent as a string.
        request.wrongTitleId = String.valueOf(speak.getIdentification());
        TpcBaseActivity.subscribe((Observable) api().wrongDoLike(TpcBaseActivity.body(request)), new Action1<Object>() {
            @Override
            public void call(Object o) {
                speak.setHasLike(1);
                view.setSelected(true);
                // The shown count is likeCount plus initLikeCount plus one (for example 3 + 10 + 1
                // = 14); only hasLike is stored on the post.
                view.setText(String.valueOf(speak.getLikeCount() + speak.getInitLikeCount() + 1));
            }
        });
    }

    /** The post's menu: collect or drop it, or report it; done runs after a change of collection. */
    static void showMenu(final Activity activity, final BroadSpeak speak, final Action0 done) {
        // The current collect state is passed so the dialog reflects whether the post is already
        // collected.
        DialogManager.showSpeakPop(activity, speak.getIsCollect() == 1, true, "举报", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other button only dismisses the dialog.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    collect(activity, speak, done);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    report(activity, speak);
                }
                dialog.dismiss();
            }
        });
    }

    private static void collect(final Activity activity, final BroadSpeak speak, final Action0 done) {
        // status toggles: a collected post (1) sends 0 to drop it, and anything else sends 1 to
        // collect it. The same status is stored on the post after success.
        final int status = speak.getIsCollect() == 1 ? 0 : 1;
        TpcBaseActivity.subscribe(api().collectSpeak(TpcBaseActivity.body(
                TpcBaseActivity.params("topicId", speak.getTopicId(), "status", status))), new Action1<Object>() {
            @Override
            public void call(Object o) {
                speak.setIsCollect(status);
                Toast.makeText(activity, status == 1 ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                if (done != null) done.call();
            }
        });
    }

    private static void report(final Activity activity, BroadSpeak speak) {
        ReportRequest request = new ReportRequest();
        request.setTopicId(speak.getTopicId());
        Map<String, Object> user = TpcBaseActivity.params();
        // userId is copied from TpcBaseActivity.params() only when present there; otherwise the
        // report is sent without it.
        if (user.get("userId") != null) request.setUserId((Long) user.get("userId"));
        TpcBaseActivity.subscribe((Observable) api().reportSpeak(TpcBaseActivity.body(request)), new Action1<Object>() {
            @Override
            public void call(Object o) {
                Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
