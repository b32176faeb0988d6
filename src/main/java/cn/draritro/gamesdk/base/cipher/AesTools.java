/*
 * encrypt turns the UTF-8 bytes of the data into BlockEncryptor output, keyed by the UTF-8 bytes
 * of key, and Base64-encodes the result. decrypt reverses those steps with BlockDecryptor. Both
 * methods process the whole buffer and pass on any exception unchanged.
 */
package cn.draritro.gamesdk.base.cipher;

import cn.draritro.gamesdk.k3.crypto.key.BlockDecryptor;
import cn.draritro.gamesdk.k3.crypto.key.BlockEncryptor;
import cn.draritro.tools.encryption.Base64Utils;

/**
 * <p>
 * 类描述: AES加密、解密工具类<br>
 * 与 BlockEncryptor / BlockDecryptor 相同的 AES 形式，密文为 base64
 */
public class AesTools {

    public static String encrypt(String key, String data) throws Exception {
        byte[] raw = data.getBytes("utf-8");
        return Base64Utils.encode(new BlockEncryptor(key.getBytes("utf-8")).encrypt(raw, 0, raw.length));
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] raw = Base64Utils.decode(data);
        return new String(new BlockDecryptor(key.getBytes("utf-8")).decrypt(raw, 0, raw.length), "utf-8");
    }
}
