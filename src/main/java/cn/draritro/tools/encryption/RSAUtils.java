/*
 * Wraps the JDK Cipher for RSA with PKCS#1 v1.5 padding. The key is always a public key parsed
 * from X.509 bytes, so one key can both encrypt and open data made with its private half.
 */
package cn.draritro.tools.encryption;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA/ECB/PKCS1Padding 公钥加解密，公钥为 X.509 编码字节；服务器用私钥加密的数据用公钥解开
 */
public class RSAUtils {

    private static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Parses X.509 SubjectPublicKeyInfo bytes. Bytes in another format fail with
     * InvalidKeySpecException, and each call builds a new key.
     */
    private static Key publicKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptByPublicKey(byte[] data, byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(RSA_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(keyBytes));
        // One doFinal handles a single RSA block. With PKCS#1 padding the input can be at most the
        // key size in bytes minus 11: for example, 128 - 11 = 117 bytes with a 1024-bit key.
        return cipher.doFinal(data);
    }

    public static byte[] decryptByPublicKey(byte[] data, byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(RSA_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, publicKey(keyBytes));
        // Decrypting with a public key undoes encryption made with the matching private key. A
        // wrong key or altered data surfaces as BadPaddingException.
        return cipher.doFinal(data);
    }
}
