// Stand-in for vivo's union SDK (billing service): one order to pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String productName;
    private final String productPrice;
    private final String transNo;

    public VivoPayInfo(String productName, String productDesc, String productPrice, String accessKey,
                       String appId, String transNo, String uid) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.transNo = transNo;
    }

    @Override
    public String toString() {
        return transNo + " " + productName + " " + productPrice;
    }

    String getTransNo() {
        return transNo;
    }
}
