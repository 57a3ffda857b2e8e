// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): no registry serves it; a message shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content a message carries: a web page or an image. */
    public interface IMediaObject {
    }
}
