// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): no registry serves it; base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
