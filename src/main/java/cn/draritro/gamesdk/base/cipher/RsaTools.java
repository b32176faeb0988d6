/*
 * Encrypts and decrypts strings with an RSA public key, passing keys and results around as Base64
 * text. initHost chooses which embedded Base64 key the static field holds, and the one-argument
 * methods read that field, so initHost must run before them. The two-argument encrypt takes its
 * key from the caller instead. Each method Base64-decodes the key, hands raw bytes to RSAUtils,
 * then Base64-encodes or UTF-8-decodes the result.
 */
package cn.draritro.gamesdk.base.cipher;

import cn.draritro.tools.encryption.Base64Utils;
import cn.draritro.tools.encryption.RSAUtils;

import java.nio.charset.Charset;

/**
 * <p>
 * 类描述: RSA加密、解密工具类<br>
 */
public class RsaTools {

    // 由 initHost 按主机类型设置
    public static String RSA_PUBLIC_1024_X509_PEM;
    public static final String RSA_PUBLIC_SHARE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBV5PXzLuosh9IRqMu+i/ZOWq"
            + "7JfXgW/3Aj7wnoGO5temaXOkGfaBJp0qtfWfh3Y0Bn1wRRPTYFT80i3q" + "/tlVgkB9q6dsTnpD6lMEG8Ls+hl7gD7c+pwcEJFH6eRaKPNxUpi62l99"
            + "PQSNHpGis3SnM2mR8YU9WKGOo9+lY2UbQ3wIDAQAB";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Hosts 1, 3 and 4 share one key and host 2 gets another. Any other value leaves the field as
     * it was, which is null if no earlier call set it.
     */
    public static void initHost(int host) {
        switch (host) {
            case 1:
            case 3:
            case 4:
                RSA_PUBLIC_1024_X509_PEM = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37PjwuvRG5WwDO3scC"
                        + "NuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLWq7bPV2Sgp8iLmPXsD062P8"
                        + "pXPdzdwBAm0jH8X8gsVVf2TBGOjYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIq"
                        + "JfHJn6iPGlu3G/C55OwaffMRGhgvQIDAQAB";
                break;
            case 2:
                RSA_PUBLIC_1024_X509_PEM = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbi0FQS2gKhDIiYeU8+E7e"
                        + "jNFxDyF4FFrSFbnJ5ns7bXCTS2VBzlrgSOKyBxy0hmce8lCMkbhr7e9/2aU2n"
                        + "3yp7CdVEGE88765VQqCjW3APsYi6Ev/pG3Jhn+JTyYwlCkEl9qC5O/oI+RCAU"
                        + "vj0wc7n0zwlgczOeQkG6ccqWAW1wIDAQAB";
                break;
            default:
                break;
        }
    }

    public static void main(String[] args) {

    }

    public static String encryptByPublicKey(String data) throws Exception {
        byte[] key;
        String result = "";

        key = Base64Utils.decode(RSA_PUBLIC_1024_X509_PEM);

        byte[] ret;
        // data.getBytes() encodes with the platform default charset. The RSA output is raw bytes,
        // so it is Base64-encoded to return text.
        ret = RSAUtils.encryptByPublicKey(data.getBytes(), key);

        result = Base64Utils.encode(ret);

        return result;
    }
    /**
     * The parameter shadows the static field of the same name, so this overload ignores initHost
     * and uses the key the caller passes.
     */
    public static String encryptByPublicKey(String data,String RSA_PUBLIC_1024_X509_PEM) throws Exception {
        byte[] key;
        String result = "";

        key = Base64Utils.decode(RSA_PUBLIC_1024_X509_PEM);

        byte[] ret;
        ret = RSAUtils.encryptByPublicKey(data.getBytes(), key);

        result = Base64Utils.encode(ret);

        return result;
    }
    /**
     * 通过公钥解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decryptByPublicKey(String data) throws Exception {
        byte[] key;

        key = Base64Utils.decode(RSA_PUBLIC_1024_X509_PEM);

        // The input must be Base64 text; it is decoded to bytes before RSAUtils sees it, and the
        // resulting bytes are read back as UTF-8.
        byte[] ret = RSAUtils.decryptByPublicKey(Base64Utils.decode(data), key);
        return new String(ret, UTF8);
    }
}
