// Stand-in for vivo's union SDK (billing service): the answer to a pay.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String transNo, boolean isSucc, String errorCode);
}
