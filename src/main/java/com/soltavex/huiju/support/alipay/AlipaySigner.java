/*
 * Produces a Base64 SHA1-with-RSA signature of a string, using a private key given as Base64 text
 * in PKCS#8 form.
 */
package com.soltavex.huiju.support.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AlipaySigner {

    private static final String ALGORITHM_SIGN = "SHA1WithRSA";

    private static final String ALGORITHM_RSA = "RSA";

    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        String charSet = CHARSET_UTF8;
        String signature = null;

        try {
            // The key text is decoded with this package's Base64Codec, and the spec expects the
            // resulting PKCS#8 DER bytes.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signet = Signature.getInstance(ALGORITHM_SIGN);

            signet.initSign(priKey);

            // The content is signed as UTF-8 bytes, so whoever verifies the signature must hash
            // the same encoding.
            signet.update(content.getBytes(charSet));
            byte[] signed = signet.sign();

            signature = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;

    }
}
