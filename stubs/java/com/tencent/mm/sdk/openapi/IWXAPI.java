// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): no registry serves it; the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Returns whether WeChat took the request. */
    boolean sendReq(BaseReq req);
}
