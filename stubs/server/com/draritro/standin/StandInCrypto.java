// Stand-in server part (test source root, never in the app): the server side of the code's wire scheme.
package com.draritro.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mirrors the client's cipher scheme: AES/CBC/PKCS5Padding with key and IV both = the key bytes reversed
 * (last 16, padded with 1), RSA/ECB/PKCS1Padding with the private key matching SERVER_PUBLIC_KEY in
 * src/main/assets/fuse_cfg.properties.
 */
final class StandInCrypto {

    /** PKCS#8, base64; its public half is SERVER_PUBLIC_KEY in fuse_cfg.properties. */
    static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJIC+cBB83OWbxMgtTWvjqEpPNlxgcNrm3DuttBkW5mkbjx2UhVyrxa5e4g5R0UQcDdEAYGiSBH3NrpToTeg2EPI4x2R4F3m7SEBFFE4Yp/u2J5Not8bD1eZwKWvvTqDpj0vLh+IjPC7MuEDCxSf0HGxdWg5O/YaTpPQrCryQ+mNAgMBAAECgYAvk4WitjqoBrQRtP4mzJn6fG/l4FzqesUvArGR7KmGQjRjQiCT+YcArhaI+DT3VZhjAadGAMVgCUANbZOiByiAS0L0wF0qJEDz9/RuixGm6346Ut+k7LncvzY1ahk9MsWMJAJnkB8NjUHGaqfceC8wu8/xQvitCTpMqfctoSgBhwJBANSt7uijITJxAX8f178LwgGVxWOG3x3LJZaTGgd393OTKj6dYOQtX+d2d1HalkKR+8gavyhLvZy8yATjDo5x+6MCQQCvwK6EMmx9lxZwksuia5OUsPRLSpUIcqZL0Hr44HHGOY6N67Wmk+XRrRWAIXodKN75qvfE5H8HmLbqYxpcI9kPAkBzcNnOMsXRMF/Elg8wZvxuidIzvMCc1mjXu48UYLzTYh07EYfHMw3sgHQx3PlUtxK4wjPidoI8cogLhweesCYLAkAXowRVhyqMIXvFHBkC+RDaGIpibd9pSXIQFDPVsOncTPVdJOxDQPTRpEOV/eqcbVi/nzy/YDOtY96F21o6NiAFAkEApxRbELzMlvzOo89UapNDxkhYl7IZYGy+yb+WOApClb38ttOtAFnbCJlM26PbxS2MOXRmEY7qgGlGq8I9e548Gw==";

    private static PrivateKey privateKey;

    private StandInCrypto() {
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        }
        return privateKey;
    }

    static byte[] padKey(byte[] source) {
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

    static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        byte[] k = padKey(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher.doFinal(data);
    }

    static byte[] rsa(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey());
        return cipher.doFinal(data);
    }

    static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /** Opens a request: ts = RSA(public key) of the AES key string, p = AES of the JSON. */
    static String openRequest(String p, String ts) throws Exception {
        byte[] key = rsa(Cipher.DECRYPT_MODE, b64(ts));
        return new String(aes(Cipher.DECRYPT_MODE, key, b64(p)), "UTF-8");
    }

    /** Seals an answer's data as {d, ts}: a random 16-character key, RSA with the private key. */
    static String[] sealAnswer(String json) throws Exception {
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(source.charAt(random.nextInt(source.length())));
        }
        byte[] keyBytes = key.toString().getBytes("UTF-8");
        return new String[]{b64(aes(Cipher.ENCRYPT_MODE, keyBytes, json.getBytes("UTF-8"))), b64(rsa(Cipher.ENCRYPT_MODE, keyBytes))};
    }

    /** Opens a data upload: ts = RSA of 16 random bytes, body = gzip(AES(URL-encoded JSON)). */
    static String openDataUpload(String ts, byte[] body) throws Exception {
        byte[] key = rsa(Cipher.DECRYPT_MODE, b64(ts));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return java.net.URLDecoder.decode(new String(aes(Cipher.DECRYPT_MODE, key, out.toByteArray()), "UTF-8"), "UTF-8");
    }

    /**
     * What the app sends for a signing certificate given as hex (Signature.toCharsString): the md5 of
     * that text and the upper-case SHA-1 of the certificate bytes; both "" when there is none.
     */
    static String[] signatureDigests(String hex) throws Exception {
        if (hex.isEmpty()) {
            return new String[]{"", ""};
        }
        byte[] certificate = new byte[hex.length() / 2];
        for (int i = 0; i < certificate.length; i++) {
            certificate[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        StringBuilder sha1 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA1").digest(certificate)) {
            sha1.append(String.format("%02X", b));
        }
        return new String[]{md5(hex), sha1.toString()};
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
