/*
 * Encrypts a slice of the input array. A new Cipher is created on every call, so no state carries
 * over between calls.
 */
package cn.draritro.gamesdk.k3.crypto.key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，密钥和 IV 均为 KeyPadder.padKey(key)
 */
public class BlockEncryptor {

    private final byte[] paddedKey;

    public BlockEncryptor(byte[] key) {
        this.paddedKey = KeyPadder.padKey(key);
    }

    public byte[] encrypt(byte[] data, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(paddedKey, "AES"), new IvParameterSpec(paddedKey));
            return cipher.doFinal(data, offset, length);
        } catch (Exception e) {
            // Any cipher or parameter error is wrapped in IllegalStateException, with the original
            // cause kept.
            throw new IllegalStateException("AES加密失败", e);
        }
    }
}
