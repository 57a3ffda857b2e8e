// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): no registry serves it; a shared local image.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
