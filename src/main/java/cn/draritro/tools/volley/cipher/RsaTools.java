/*
 * Wraps RSAUtils with one fixed public key held as Base64 text. Decryption takes Base64 ciphertext
 * and returns UTF-8 text. Encryption takes text and returns Base64 ciphertext. No state is kept
 * between calls.
 */
package cn.draritro.tools.volley.cipher;

import cn.draritro.tools.encryption.Base64Utils;
import cn.draritro.tools.encryption.RSAUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaTools {

    protected static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Decoded from Base64 into key bytes afresh on every call to either method.
     */
    public static final String RSA_PUBLIC_1024_X509_PEM = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37PjwuvRG5WwDO3scCNuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLWq7bPV2Sgp8iLmPXsD062P8pXPdzdwBAm0jH8X8gsVVf2TBGOjYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIqJfHJn6iPGlu3G/C55OwaffMRGhgvQIDAQAB";

    /**
     * Used only to turn decrypted bytes back into a String.
     */
    public static final Charset UTF8 = Charset.forName("utf-8");

    /**
     * RSA公钥解密
     * @param content 要解密的内容
     * @return 解密后的字符串
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decryptByPublicKey(String content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = Base64Utils.decode(RSA_PUBLIC_1024_X509_PEM);
        // The input must be Base64 text; it is decoded to ciphertext bytes before RSAUtils is
        // called with the key.
        byte[] bytes = RSAUtils.decryptByPublicKey(Base64Utils.decode(content), key);
        return new String(bytes, UTF8);
    }

    /**
     * RSA公钥加密
     * @param content 要加密的内容
     * @return 加密后的字符串
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encryptByPublicKey(String content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = Base64Utils.decode(RSA_PUBLIC_1024_X509_PEM);
        // getBytes() without a charset uses the platform default, which on Android is UTF-8. The
        // ciphertext is Base64-encoded so it can be returned as a String.
        byte[] bytes = RSAUtils.encryptByPublicKey(content.getBytes(), key);
        return Base64Utils.encode(bytes);
    }


    public static void main(String[] args){
    }
}
