/*
 * Reverses BlockEncryptor for the same key. A new Cipher is created on every call, so no state
 * carries over between calls.
 */
package cn.draritro.gamesdk.k3.crypto.key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密，与 BlockEncryptor 相同的密钥和 IV
 */
public class BlockDecryptor {

    private final byte[] paddedKey;

    public BlockDecryptor(byte[] key) {
        this.paddedKey = KeyPadder.padKey(key);
    }

    public byte[] decrypt(byte[] data, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(paddedKey, "AES"), new IvParameterSpec(paddedKey));
            return cipher.doFinal(data, offset, length);
        } catch (Exception e) {
            // A wrong key, bad padding or invalid length all end up here as IllegalStateException,
            // with the cause kept.
            throw new IllegalStateException("AES解密失败", e);
        }
    }
}
