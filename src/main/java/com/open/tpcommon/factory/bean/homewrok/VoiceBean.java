package com.open.tpcommon.factory.bean.homewrok;

import java.io.Serializable;

/**
 * A voice note: its file URL and its length in seconds, as text.
 */
public class VoiceBean implements Serializable {
    private String url;
    private String voiceTime;

    public String getUrl() {
        return url;
    }

    public String getVoiceTime() {
        return voiceTime;
    }
}
