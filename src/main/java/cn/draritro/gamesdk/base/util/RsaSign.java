/*
 * Produces a Base64 RSA signature of a string, using a private key given as Base64-encoded PKCS8
 * bytes.
 */
package cn.draritro.gamesdk.base.util;

import cn.draritro.tools.encryption.Base64Utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名（SHA1WithRSA），私钥为 Base64 的 PKCS8 格式
 */
public class RsaSign {

    /**
     * 签名失败（例如私钥格式不对）时返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            // Content is signed as its UTF-8 bytes, so the verifying side must hash the same
            // encoding.
            signature.update(content.getBytes("UTF-8"));
            // The raw signature bytes are Base64-encoded before returning.
            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            Logger.e("签名失败：" + e);
            return null;
        }
    }
}
