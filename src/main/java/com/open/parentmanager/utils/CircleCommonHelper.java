/*
 * Reporting takes two steps: report only shows a confirm dialog, and only its positive button
 * calls send. send builds a ReportRequest from the logged-in user and the two ids, posts it
 * through the app's ServerAPI on an IO thread, and shows the outcome as a toast on the main
 * thread.
 */
package com.open.parentmanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Actions shared by the class-circle lists: reporting a post or one of its comments.
 */
public class CircleCommonHelper {

    /**
     * Asks for confirmation, then reports the topic (commentId null) or the comment of the topic
     * and toasts the server's answer.
     */
    public void report(final Activity activity, final Number commentId, final long topicId) {
        new AlertDialog.Builder(activity)
                .setMessage("确定举报该内容吗？")
                .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(activity, commentId, topicId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void send(final Activity activity, Number commentId, long topicId) {
        ReportRequest reportRequest = new ReportRequest();
        // The user id is read from the application's shared request when the button is tapped, so
        // the report goes out under whoever is logged in at that moment.
        reportRequest.setUserId(TApplication.getInstance().request.getUserId());
        reportRequest.setTopicId((int) topicId);
        // ReportRequest takes int ids, so topicId is cast and commentId goes through
        // Number.intValue; a null commentId stays null, which makes the report about the topic
        // itself.
        reportRequest.setCommentId(commentId == null ? null : commentId.intValue());
        BaseRequest<ReportRequest> request = new BaseRequest<>();
        request.setParams(reportRequest);
        TApplication.getServerAPI().reportSpeak(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse>() {
                    @Override
                    public void call(OpenResponse response) {
                        // Only code 200 counts as success; any other code shows the server's own
                        // message, while a call that fails outright reaches the next handler and
                        // shows a fixed network-error text.
                        Toast.makeText(activity, response.getCode() == 200 ? "举报成功" : response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
