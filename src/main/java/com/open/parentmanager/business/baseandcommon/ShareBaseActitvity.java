/*
 * Activity base with a share popup offering SMS, a WeChat chat and QQ. showShareWindow stores the
 * ShareData, builds shareUrl from it and then shows the popup; each button sends and then
 * dismisses it, so showShareWindow must come before any send. QQ results return through
 * onActivityResult to BaseUiListener, which logs them and, on success, calls the qqComplete hook
 * for subclasses.
 */
package com.open.parentmanager.business.baseandcommon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareBaseActitvity<P extends Presenter> extends BaseActivity<P>{
    /**
     * getClass() gives the runtime subclass, so log lines carry the concrete activity's name.
     */
    private String TAG= getClass().getSimpleName();
    ShareWindow shareWindow;
    ShareData shareData;
    BaseUiListener baseUiListener ;
    Tencent mTencent ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUiListener = new BaseUiListener();
        shareWindow = new ShareWindow(this, new ShareWindow.ShareButtonListener() {
             @Override
             public void sharePhone() {
                sendPhone();
                 shareWindow.dismissPopWin();
             }

             @Override
            public void shareWX() {
                sendWX();
                 shareWindow.dismissPopWin();
             }

             @Override
             public void shareQQ() {
                 sendQQ();
                 shareWindow.dismissPopWin();
             }
         });
    }

    /**
     * Stays empty until showShareWindow runs.
     */
    String shareUrl = "";
    public void showShareWindow(ShareData shareData){
        this.shareData = shareData;
        // Example: clazzId 12, code "AB", nickname "Tom Li" and url "&type=3" give Config.shareUrl +
        // "?clazzId=12&code=AB&name=Tom%20Li&type=3"; code and name are URL-encoded. getUrl is
        // appended as is, so it must start with "&".
        shareUrl = Config.shareUrl+"?clazzId="+shareData.getClazzId()+"&code="+Uri.encode(shareData.getClazzCode())
                +"&name="+ Uri.encode(TApplication.getInstance().getUserNickname())+shareData.getUrl();
        shareWindow.showPopWin(this);
        if ("&type=3".equals(shareData.getUrl())){
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK reports the share result through onActivityResult; without this forwarding,
        // baseUiListener would never be called.
        Tencent.onActivityResultData(requestCode,resultCode,data,baseUiListener);
    }

    private void sendWX() {
        // A new API object is created on each share; the message goes to a chat session, not to
        // moments.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, Config.getWeixinAppId());
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Prefixing with an empty string turns a null title or description into the text "null"
        // instead of null.
        msg.title = ""+shareData.getTitle();
        msg.description = ""+shareData.getDescription();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    private void sendQQ(){
        // A fresh Tencent instance is created on each QQ share and kept in mTencent.
        mTencent= Tencent.createInstance(Config.getQQAppId(), getApplicationContext());
        final Bundle params = new Bundle();
        params.putString("targetUrl",shareUrl);
        params.putString("title",""+shareData.getTitle());
        params.putString("imageUrl",shareData.getPicPath());
        params.putString("summary",""+shareData.getDescription());
        params.putString("appName","");
        params.putInt("req_type",1);
        mTencent.shareToQQ(this, params,baseUiListener);
    }
    private void sendPhone(){
        sendSMS(shareData.getSmsString());
    }
    private void sendSMS(String smsbody) {
        //调用系统发短信
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body",smsbody);
        startActivity(intent);
    }
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // Only a completed share reaches qqComplete; errors and cancels are just logged.
            LogUtil.i(TAG, "BaseUiListener onComplete o = " + o.toString());
            qqComplete(o);
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.i(TAG, "BaseUiListener uiError = " + uiError.toString());

        }

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "BaseUiListener onCancel = ");
        }
    }
    /**
     * Empty by default; subclasses override it to react to a successful QQ share.
     */
    protected void qqComplete(Object o){}




}
