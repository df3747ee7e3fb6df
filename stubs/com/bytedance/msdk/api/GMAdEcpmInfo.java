// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    int getAdNetworkPlatformId();

    String getAdNetworkRitId();

    int getReqBiddingType();

    String getPreEcpm();

    String getLevelTag();

    String getErrorMsg();
}
