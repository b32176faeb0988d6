package cn.draritro.gamesdk.base.cipher;

import cn.draritro.tools.encryption.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * 类描述: AES加密、解密工具类<br>
 * AES/CBC/PKCS5Padding，密钥和 IV 均为 key 的 UTF-8 字节倒序取 16 位（不足补 1），密文为 base64
 */
public class AesTools {

    private static byte[] padKey(byte[] source) {
        byte[] padded = new byte[16];
        int i = 0;
        for (int j = source.length - 1; j >= 0 && i < 16; j--, i++) {
            padded[i] = source[j];
        }
        for (; i < 16; i++) {
            padded[i] = 1;
        }
        return padded;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = padKey(key.getBytes("utf-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    public static String encrypt(String key, String data) throws Exception {
        return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("utf-8")));
    }

    public static String decrypt(String key, String data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Utils.decode(data)), "utf-8");
    }
}
