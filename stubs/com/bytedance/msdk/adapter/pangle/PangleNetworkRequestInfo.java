// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adUnitId) {
    }
}
