/*
 * Encrypts text to a base64 string and back, using the UTF-8 bytes of the given key for both block
 * ciphers. getDesString reverses getEncString when given the same key, and any failure is thrown
 * to the caller.
 */
package cn.draritro.gamesdk.k3.util;

import cn.draritro.gamesdk.k3.crypto.key.BlockDecryptor;
import cn.draritro.gamesdk.k3.crypto.key.BlockEncryptor;
import cn.draritro.tools.encryption.Base64Utils;

/**
 * 用户文件加解密，与接口请求相同的 AES 形式（BlockEncryptor / BlockDecryptor），密文为 base64
 */
public class AesUtil {

    public String getEncString(String content, String key) throws Exception {
        byte[] raw = content.getBytes("utf-8");
        return Base64Utils.encode(new BlockEncryptor(key.getBytes("utf-8")).encrypt(raw, 0, raw.length));
    }

    public String getDesString(String content, String key) throws Exception {
        byte[] raw = Base64Utils.decode(content);
        return new String(new BlockDecryptor(key.getBytes("utf-8")).decrypt(raw, 0, raw.length), "utf-8");
    }
}
