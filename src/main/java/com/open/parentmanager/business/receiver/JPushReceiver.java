/*
 * Handles JPush broadcasts for the parent app. A registration broadcast sends the new registration
 * id to the server. A custom message becomes a local notification whose tap opens a screen chosen
 * by the message's "target" field, with ids from its "param" JSON passed as extras, or opens the
 * login screen when nobody is logged in. Notification-received and notification-opened broadcasts
 * only log their payload and set or clear the launcher badge. Notification ids come from the
 * static counter notifyid, and viberateAndPlayTone limits sound and vibration to one burst per
 * second per receiver instance.
 */
package com.open.parentmanager.business.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.group.SpeakDetailActivity;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.parentmanager.business.login.LoginActivity;
import com.open.parentmanager.business.main.ADWebViewActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.message.NotifyRe2Activity;
import com.open.parentmanager.business.message.SendNotifyDetailActivity;
import com.open.parentmanager.business.message.SecretaryActivity;
import com.open.parentmanager.business.notify.ClazzNotifyDetailActivity;
import com.open.parentmanager.business.schedule.LessonNoteDetailsActivity;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.parentmanager.factory.PushNotice;
import com.open.parentmanager.factory.bean.RegistJPushBean;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tplibrary.common.view.shortcutbadger.ShortcutBadger;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Each JPush action is handled in its own branch, and any other action is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            //send the Registration Id to your server...
            BaseRequest<RegistJPushBean> baseRequest = new BaseRequest<RegistJPushBean>();
            RegistJPushBean registJPushBean = new RegistJPushBean();
            registJPushBean.setValue(regId);
            // The registration id is wrapped as the request's params. The call runs on an io
            // thread and delivers its result on the main thread.
            baseRequest.setParams(registJPushBean);
            // The server reply, or the failure to get one, is only logged, and nothing here depends
            // on it.
            TApplication.getServerAPI().registJPush(baseRequest).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OpenResponse>() {
                @Override
                public void call(OpenResponse openResponse) {
                    Log.i("onion","openResponse"+openResponse);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.i("onion","registJPush failed "+throwable);
                }
            });

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // MainActivity is the fallback. It stays the target for an unknown "target" value and
            // for an ACTIVITIESWEB push when no class is stored.
            Intent resultIntent = new Intent(context, MainActivity.class);

            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);

            String title = bundle.getString(JPushInterface.EXTRA_TITLE);


            JSONObject paramObj = null;
            try {
                // The extras must hold a "param" string that is itself JSON. If either parse
                // fails, or a key read with getString, getInt or getLong is missing, the
                // JSONException jumps to the catch below and no notification is posted.
                JSONObject extrasObj = new JSONObject(extrasJson);
                String paramJson = extrasObj.getString("param");
                paramObj = new JSONObject(paramJson);

                // The login check comes after parsing, so a malformed param drops the message even
                // for a logged-out user. Otherwise a logged-out user always gets the login screen,
                // whatever the target.
                boolean isLogin = TApplication.getInstance().isLogined();
                LogUtil.i(TAG, "Jpush isLogin = " + isLogin);
                if (!isLogin) {
                    resultIntent = new Intent(context, LoginActivity.class);
                } else {
                    // The key names read from param differ per target. The extra types written
                    // here (int for some ids, long for others) are the types the opened screen
                    // receives.
                    switch (extrasObj.getString("target")) {
                        case "CLAZZNOTICE":
                            //班级公告
                            resultIntent = new Intent(context, ClazzNotifyDetailActivity.class);
                            resultIntent.putExtra("params1", paramObj.getInt("noticeId"));
                            break;
                        case "HOMEWORKPUBLISH":
                            //////作业 发布
                            resultIntent = new Intent(context, HomeworkDetailActivity.class);
                            resultIntent.putExtra("params1", paramObj.getLong("clazzId"));
                            resultIntent.putExtra("params2", paramObj.getLong("homeworkPublishId"));
                            // A homework push also marks homework as unread and posts the string
                            // "homeworkPublishId" on the default EventBus, so String subscribers
                            // see it as soon as the message arrives, before any tap.
                            PreferencesHelper.getInstance().saveIsUnreadHomework(true);
                            EventBus.getDefault().post("homeworkPublishId");
                            break;
                        case "APPHOME":
                            resultIntent = new Intent(context, MainActivity.class);
                            break;
                        case "CLAZZNOTICEREPLY":
                            resultIntent = new Intent(context, SendNotifyDetailActivity.class);
                            // optLong yields 0 when replyOrderList is absent, so this case
                            // survives without that key, unlike the getLong reads elsewhere.
                            resultIntent.putExtra("orderId", paramObj.optLong("replyOrderList"));
                            resultIntent.putExtra("params2", paramObj.getLong("noticeId"));
                            break;
                        case "CLAZZNOTICESUBREPLY":
                            resultIntent = new Intent(context, NotifyRe2Activity.class);
                            resultIntent.putExtra("orderId", paramObj.getLong("replyOrderList"));
                            resultIntent.putExtra("params3", paramObj.getLong("parentReplyId"));
                            resultIntent.putExtra("params2", paramObj.getInt("clazzId"));
                            break;
                        case "MESSAGESYSTEM":
                            //////系统消息
                            resultIntent = new Intent(context, SecretaryActivity.class);
                            break;
                        case "COMMENTLIST"://课堂说
                            // A JSON null read with getString comes back as the text "null", which
                            // marks a reply to the topic itself. In that case commentId is the
                            // parent and orderId is 0; otherwise parentCommentId and orderList are
                            // used.
                            if ("null".equals(paramObj.getString("parentCommentId"))) {
                                //主题ID
                                resultIntent = new Intent(context, ReplyTwoActivity.class);
                                resultIntent.putExtra("params2", paramObj.getLong("topicId"));
                                resultIntent.putExtra("params3", paramObj.getLong("commentId"));
                                resultIntent.putExtra("params4", 1);
                                resultIntent.putExtra("orderId", 0);
                            } else {
                                resultIntent = new Intent(context, ReplyTwoActivity.class);
                                //主题ID
                                resultIntent.putExtra("params2", paramObj.getLong("topicId"));
                                //父评论ID
                                resultIntent.putExtra("params3", paramObj.getLong("parentCommentId"));
                                resultIntent.putExtra("params4", 1);
                                //当前排序的ID
                                resultIntent.putExtra("orderId", paramObj.getLong("orderList"));
                            }
                            break;
                        // default sits in the middle of the switch but only breaks, so unmatched
                        // targets keep the MainActivity intent.
                        default:
                            break;
                        case "COMMENTDETAILLIST":
                            resultIntent = new Intent(context, SpeakDetailActivity.class);
                            resultIntent.putExtra("params2", paramObj.getLong("topicId"));
                            break;
                        case "NOTEPAD":
                            resultIntent = new Intent(context, LessonNoteDetailsActivity.class);
                            resultIntent.putExtra("noteId", paramObj.getLong("identification"));
                            resultIntent.putExtra("lessonNotesType", 1);
                            break;
                        case "WEB":
                            resultIntent = new Intent(context, CommBrowserActivity.class);
                            //参数1   url
                            resultIntent.putExtra("params1", paramObj.getString("androidContent"));
                            resultIntent.putExtra("params2", message);
                            break;
                        case "ACTIVITIESWEB":
                            //活动推广
                            UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                            IndexClazzBean indexClazzBean = PreferencesHelper.getInstance().getBean(IndexClazzBean.class);
                            // isLogin is already true on this path, so only a missing stored
                            // UserInfoResponse leads to the login screen here.
                            if (!isLogin || userInfoResponse == null) {
                                resultIntent = new Intent(context, LoginActivity.class);
                                break;
                            }
                            // With no stored class the intent stays MainActivity.
                            if (indexClazzBean == null) {
                            } else {
                                String absoluteUrl = paramObj.getString("linkUrl");

                                UserInfoBean userInfoBean = userInfoResponse.getUser();
                                String token = userInfoResponse.getToken();

                                // A missing user object gives an empty uid instead of failing.
                                String vsUserId = userInfoBean == null ? "" : userInfoBean.getIdentification() + "";
                                String vsClazzId = indexClazzBean.getIdentification() + "";

                                //?uid=${vsUserId}&token=${token}&clazzId=${vsClazzId}
                                String url = absoluteUrl + "?uid=" + vsUserId + "&token=" + token + "&clazzId=" + vsClazzId;
                                resultIntent = new Intent(context, ADWebViewActivity.class);
                                resultIntent.putExtra("params1", url);
                            }
                            break;
                        case "NOTIFICATIONPUBLISH":
                            //跳转到班级公告页面
                            resultIntent = new Intent(context, ClazzNotifyDetailActivity.class);
                            resultIntent.putExtra("params1", paramObj.getInt("noticeId"));
                            break;
                        case "WRONGTITLEPUBLISH":
                            long clazzId = paramObj.getLong("clazzId");
                            // An empty list goes in as params5, and the class id is passed as a
                            // string in params6.
                            ArrayList list = new ArrayList<>();
                            resultIntent = new Intent(context, PlayWrongActivity.class);
                            resultIntent.putExtra("identification", paramObj.getInt("wrongTitleId"));
                            resultIntent.putExtra("currentPagerNum", 1);
                            resultIntent.putExtra("detail_type", 5);
                            resultIntent.putExtra("params6", clazzId + "");
                            resultIntent.putExtra("params5", (Serializable) list);
                            break;
                        case "WRONGTITLEPUSH":
                            resultIntent = new Intent(context, PlayWrongActivity.class);

                            resultIntent.putExtra("detail_type", 2);
                            resultIntent.putExtra("identification", paramObj.getInt("wrongTitleId"));
                            resultIntent.putExtra("currentPagerNum", 1);
                            break;
                    }
                }
                // Every intent carries tongji=true, including the login and fallback intents.
                resultIntent.putExtra("tongji", true);

                // NEW_TASK is needed because the activity is launched from a notification rather
                // than from an activity. CLEAR_TOP closes any activities above an existing
                // instance of the target.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // notifyid is used as the request code before it is incremented, so within one
                // process each message gets a distinct PendingIntent and FLAG_UPDATE_CURRENT does
                // not overwrite an earlier notification's extras. For example, the first message
                // uses request code 0 and notification id 1, and the second uses request code 1
                // and id 2.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyid, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_small_logo)
                        .setContentTitle(title)
                        .setContentText(message);

                mBuilder.setLargeIcon(largeIcon);
                //设置自动删除
                mBuilder.setAutoCancel(true);

                mBuilder.setContentIntent(resultPendingIntent);

                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Sound and vibration are triggered before the notification is posted, subject to
                // the one-second throttle.
                viberateAndPlayTone(context);
                notifyid++;
                mNotifyMgr.notify(notifyid, mBuilder.build());


                // The badge is set to 1, not incremented, so several unread messages still show 1.
                ShortcutBadger.applyCount(context, 1 /*badge count*/);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // This branch builds no notification of its own. It sets the badge and logs the alert,
            // extras and title.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            String Payload = bundle.getString(JPushInterface.EXTRA_ALERT);
            String EXTRA_EXTRA = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            ShortcutBadger.applyCount(context, 1 /*badge count*/);

            Log.i("onion","Got Payload:" + Payload);
            Log.i("onion","Got EXTRA_EXTRA:" + EXTRA_EXTRA);
            Log.i("onion","Got title:" + title);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Tapping a notification clears the badge set by the two branches above.
            ShortcutBadger.removeCount(context);
            String Payload = bundle.getString(JPushInterface.EXTRA_ALERT);
            String EXTRA_EXTRA = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

            PushNotice pushNotice = new Gson().fromJson(EXTRA_EXTRA,PushNotice.class);

            Log.i("onion","Got Payload:" + Payload);
            Log.i("onion","Got EXTRA_EXTRA:" + EXTRA_EXTRA);
            Log.i("onion","Got title:" + title);


        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id extra is stored as an int, so it is read with getInt, and every
            // other key is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    protected AudioManager audioManager;
    Ringtone ringtone = null;
    /**
     * Holds the time of the last accepted call in milliseconds, and its starting value of 0 lets
     * the first call through.
     */
    long lastNotifiyTime = 0;
    /**
     * The field is static, so the counter is shared by all instances in the process and starts
     * again at 0 when the process restarts.
     */
    public static int notifyid = 0;

    public void viberateAndPlayTone(Context context) {
        // Calls within 1000 ms of the last accepted one do nothing. For example, calls at 0, 600
        // and 1200 ms give sound and vibration at 0 and 1200 only.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        try {
            // The timestamp is recorded before the ringer check, so a call in silent mode still
            // starts a new one-second window.
            lastNotifiyTime = System.currentTimeMillis();

            int ringerMode = audioManager.getRingerMode();

            // Silent mode skips both vibration and sound, while vibrate and normal modes continue.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                return;
            }

            // The pattern starts at once, vibrates 180 ms, pauses 80 ms and vibrates 120 ms, and
            // repeat index -1 plays it only once.
            long[] pattern = {0, 180, 80, 120};
            vibrator.vibrate(pattern, -1);

            // The ringtone is looked up once and cached on the instance. If none is found, the
            // method returns after vibrating.
            if (null == ringtone) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(context, uri);
                if (null == ringtone) {
                    return;
                }
            }
            // A ringtone still playing from an earlier call is left alone rather than restarted.
            if (!ringtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;
                ringtone.play();

                // 三星设备上 3 秒后停止铃声
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // When the manufacturer name contains "samsung", a background thread stops the
                    // ringtone after 3000 ms if it is still playing. An interrupt during the sleep
                    // is ignored.
                    new Thread() {

                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                }

            }
        } catch (Exception e) {

            // Failures from the system services are only printed, and the timestamp set above
            // still throttles the next call.
            e.printStackTrace();
        }
    }

}
