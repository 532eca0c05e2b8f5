/*
 * Stand-in for the Huawei HMS agent's PaySignUtil (com.huawei.android.hms.agent, not served): checks a
 * payment result's SHA256withRSA signature against the given Base64 X.509 public key. The signed text
 * is the result's non-empty fields as name=value, sorted by name and joined with '&'. A result without
 * a signature, or a key that cannot be read, does not check.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {

    private PaySignUtil() {
    }

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        if (result == null || result.getSign() == null || result.getSign().isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(signedText(result).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(result.getSign(), Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static String signedText(PayResultInfo result) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("returnCode", String.valueOf(result.getReturnCode()));
        fields.put("orderID", result.getOrderID());
        fields.put("amount", result.getAmount());
        fields.put("requestId", result.getRequestId());
        fields.put("time", result.getTime());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        return text.toString();
    }
}
