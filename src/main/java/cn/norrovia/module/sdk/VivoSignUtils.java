package cn.norrovia.module.sdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * vivo's MD5 order signature: the parameters but signature, signMethod and empty values, sorted by
 * key and joined as k=v with &amp;, then "&amp;" and the md5 of the app key; the md5 of all that.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue();
            if (!"signature".equals(param.getKey()) && !"signMethod".equals(param.getKey()) && value != null && !value.isEmpty()) {
                keys.add(param.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder signText = new StringBuilder();
        for (String key : keys) {
            if (signText.length() > 0) {
                signText.append('&');
            }
            signText.append(key).append('=').append(params.get(key));
        }
        signText.append('&').append(md5(appKey));
        return md5(signText.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
