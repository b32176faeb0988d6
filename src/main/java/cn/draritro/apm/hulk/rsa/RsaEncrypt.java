/*
 * Encrypts byte ranges with an RSA public key that is parsed once, in the constructor.
 */
package cn.draritro.apm.hulk.rsa;

import cn.draritro.apm.hulk.base64.Base64Utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * RSA/ECB/PKCS1Padding 公钥加密，公钥为 X.509 编码的 base64 字符串
 */
public class RsaEncrypt {

    private final PublicKey publicKey;

    public RsaEncrypt(String base64PublicKey) {
        try {
            // Bad base64 or a key that is not an X.509 RSA key surfaces here as
            // IllegalArgumentException, so a wrong key fails at construction rather than at
            // encrypt.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decodeBase64(base64PublicKey)));
        } catch (Exception e) {
            throw new IllegalArgumentException("公钥错误", e);
        }
    }

    public byte[] encrypt(byte[] bts, int pos, int len) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        try {
            // A fresh Cipher on each call means no cipher state is shared between calls. PKCS#1
            // padding caps len at the key size in bytes minus 11, for example 245 for a 2048-bit
            // key; anything longer throws IllegalBlockSizeException.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(bts, pos, len);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (javax.crypto.NoSuchPaddingException e) {
            throw new IllegalStateException(e);
        }
    }
}
