// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): a share service, not rebuilt; answers as when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // No WeChat to hand the request to: it is refused, as the SDK does without WeChat installed.
                Log.w("WXAPI", "WeChat is not installed; request " + req.transaction + " not sent");
                return false;
            }
        };
    }
}
