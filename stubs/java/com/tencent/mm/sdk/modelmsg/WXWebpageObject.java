// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): no registry serves it; a shared web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
