// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
