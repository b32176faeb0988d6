/*
 * Wraps BlockEncryptor and BlockDecryptor for text. encrypt encrypts the UTF-8 bytes of data,
 * keyed by the UTF-8 bytes of key, and returns Base64. decrypt undoes the Base64 step, decrypts
 * with the same key and builds a String.
 */
package cn.draritro.gamesdk.k3.crypto;

import cn.draritro.gamesdk.k3.crypto.key.BlockDecryptor;
import cn.draritro.gamesdk.k3.crypto.key.BlockEncryptor;
import cn.draritro.tools.encryption.Base64Utils;

import java.io.UnsupportedEncodingException;

public class CipherHelper {

	public static String encrypt(String key, String data) throws UnsupportedEncodingException {
		byte[] keyBytes = key.getBytes("utf-8");
		byte[] rawBytes = data.getBytes("utf-8");
		byte[] encryptedBytes = new BlockEncryptor(keyBytes).encrypt(rawBytes, 0, rawBytes.length);
		return Base64Utils.encode(encryptedBytes);
	}


	public static String decrypt(String key, String data) throws UnsupportedEncodingException {
		byte[] keyBytes = key.getBytes("utf-8");
		byte[] rawBytes = Base64Utils.decode(data);
		byte[] encryptedBytes = new BlockDecryptor(keyBytes).decrypt(rawBytes, 0, rawBytes.length);
		return new String(encryptedBytes);
	}
}
