/*
 * Wraps a BlockEncryptor built from the raw key bytes and forwards the array, offset and length
 * arguments of encrypt to it unchanged.
 */
package cn.draritro.apm.hulk.aes;

import cn.draritro.gamesdk.k3.crypto.key.BlockEncryptor;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 与接口请求相同的 AES 形式（BlockEncryptor）
 */
public class AesEncrypt {

    private final BlockEncryptor encryptor;

    public AesEncrypt(byte[] keyBytes) {
        this.encryptor = new BlockEncryptor(keyBytes);
    }

    public byte[] encrypt(byte[] bts, int pos, int len) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptor.encrypt(bts, pos, len);
    }
}
