// Stand-in for vivo's ad SDK (ad service): why a splash or native ad failed.
package com.vivo.ad.model;

import java.util.UUID;

public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId = UUID.randomUUID().toString();

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    /** No ad was served, so there is no ad id. */
    public String getADID() {
        return "";
    }

    /** No ad was served, so there are no materials. */
    public String getMaterialsIDs() {
        return "";
    }
}
