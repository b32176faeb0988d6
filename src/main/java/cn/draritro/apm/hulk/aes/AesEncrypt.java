package cn.draritro.apm.hulk.aes;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥和 IV 均为密钥字节倒序取 16 位（不足补 1），与接口请求的 AES 形式相同
 */
public class AesEncrypt {

    private final byte[] keyBytes;

    public AesEncrypt(byte[] keyBytes) {
        this.keyBytes = padKey(keyBytes);
    }

    public byte[] encrypt(byte[] bts, int pos, int len) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(bts, pos, len);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] padKey(byte[] key) {
        byte[] iv = new byte[16];
        int i = 0;
        for (int j = key.length - 1; j >= 0 && i < 16; j--, i++) {
            iv[i] = key[j];
        }
        for (; i < 16; i++) {
            iv[i] = 1;
        }
        return iv;
    }
}
