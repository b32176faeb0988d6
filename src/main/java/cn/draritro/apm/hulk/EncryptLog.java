/*
 * Hybrid-encrypts log bytes. Each call draws a fresh 16-byte AES key from a SecureRandom, encrypts
 * the data with AesEncrypt under that key, and encrypts the key itself with RsaEncrypt under a
 * public key fixed at construction. encryptLog returns both results as raw bytes, and
 * encryptLogForBase64 Base64-encodes each one with newlines removed. The constructor takes the
 * static DEMO_PUBLIC_KEY if it is set and otherwise one of two built-in keys, so setting
 * DEMO_PUBLIC_KEY only affects instances built afterwards.
 */
package cn.draritro.apm.hulk;

import cn.draritro.apm.hulk.aes.AesEncrypt;
import cn.draritro.apm.hulk.base64.Base64Utils;
import cn.draritro.apm.hulk.rsa.RsaEncrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptLog {
    private final RsaEncrypt rsaEncrypt;
    /**
     * Length in bytes of each generated AES key; 16 bytes gives a 128-bit key.
     */
    private final int blockSize=16;
    /**
     * demo 环境（host 1）的服务器公钥，取自 fuse_cfg.properties；设置后两个构造方法都使用它
     */
    public static String DEMO_PUBLIC_KEY = null;

    /**
     * isRealCollection picks one of two RSA public keys; the no-argument constructor uses the same
     * key as isRealCollection false.
     */
    public EncryptLog(boolean isRealCollection) {
        // A non-null DEMO_PUBLIC_KEY takes precedence, and isRealCollection is then ignored.
        if (DEMO_PUBLIC_KEY != null) {
            rsaEncrypt = new RsaEncrypt(DEMO_PUBLIC_KEY);
        } else if(isRealCollection){
            rsaEncrypt = new RsaEncrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37PjwuvRG5WwDO3scCNuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLWq7bPV2Sgp8iLmPXsD062P8pXPdzdwBAm0jH8X8gsVVf2TBGOjYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIqJfHJn6iPGlu3G/C55OwaffMRGhgvQIDAQAB");
        }else{
            rsaEncrypt = new RsaEncrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPLMIJKomZKZ2zk/uE9o+L6TLOq7QyKEBHEKTfrhhX34XKpl9eXzJOBPlY6S1d6cCC37bvX0rx0bcabc3f4eprzLIDI8DYl99+Uy8d39/UYLFOX6u7P0dhROl9BIPhiWDLJ0zrDVkIiMDUz3O9Td1qsTyi7pmAueAr0c6Q5u/tZwIDAQAB");
        }
    }

    public EncryptLog() {
        rsaEncrypt = new RsaEncrypt(DEMO_PUBLIC_KEY != null ? DEMO_PUBLIC_KEY : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPLMIJKomZKZ2zk/uE9o+L6TLOq7QyKEBHEKTfrhhX34XKpl9eXzJOBPlY6S1d6cCC37bvX0rx0bcabc3f4eprzLIDI8DYl99+Uy8d39/UYLFOX6u7P0dhROl9BIPhiWDLJ0zrDVkIiMDUz3O9Td1qsTyi7pmAueAr0c6Q5u/tZwIDAQAB");
    }

    /**
     * Shared by every call on this instance; randomBytes draws each key byte from it.
     */
    private Random random=new SecureRandom();

    /**
     * 加密数据为byte[]输出
     */
    public Object[] encryptLog(byte[] bts, int pos, int len) throws InvalidKeyException, BadPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException {
        // AES密钥
        byte[] keyBytes = randomBytes(blockSize);
        // 对明文进行AES加密，获得密文数据串
        byte[] dataBytes = aesEncrypt(keyBytes, bts, pos, len);
        // 采用RSA对AES密钥进行加密，获得密文密钥
        keyBytes = rsaEncrypt.encrypt(keyBytes, 0, keyBytes.length);
        // Index 0 holds the RSA-encrypted key and index 1 the AES ciphertext; encryptLogForBase64
        // casts each back to byte[].
        return new Object[]{keyBytes, dataBytes};
    }

    /**
     * 数据转换为base64字符串返回
     */
    public String encryptLog2Base64(byte[] bts) throws IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        // Only Base64-encodes bts, with no key or cipher involved; any newlines the encoder
        // inserts are removed so the result is a single line.
        String str = Base64Utils.encodeBase64(bts);
        str = str.replace("\n", "");
        return str;
    }

    /**
     * 加密数据转换为base64字符串数组返回，数组[0]为加密密钥，数组[1]为密文数据
     */
    public String[] encryptLogForBase64(byte[] bts, int pos, int len) throws IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        // Only bytes pos to pos+len of bts are encrypted, and each call uses a new AES key.
        Object[] objs = encryptLog(bts, pos, len);
        byte[] keyBytes = (byte[]) objs[0];
        byte[] dataBytes = (byte[]) objs[1];
        String key=Base64Utils.encodeBase64(keyBytes);
        String data=Base64Utils.encodeBase64(dataBytes);
        key = key.replace("\n", "");
        data = data.replace("\n", "");
        String[] strs={key,data};
        return strs;
    }
    /**
     * AES加密数据
     */
    private byte[] aesEncrypt(byte[] keyBytes, byte[] plainBytes, int pos, int len) throws IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        AesEncrypt aes=new AesEncrypt(keyBytes);
        return aes.encrypt(plainBytes, pos, len);
    }

    /**
     * 生成length位的随机byte[]
     */
    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // nextInt(256) yields 0 to 255, which the byte cast maps onto -128 to 127; for example
            // 200 becomes -56.
            bytes[i] = (byte) random.nextInt(256);
        }
        return bytes;
    }
}
