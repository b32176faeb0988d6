/*
 * Encrypts and decrypts strings with an RSA public key held as Base64 text, and carries the cipher
 * bytes as Base64 in both directions. Both methods choose the key the same way:
 * ApiConfig.demoPublicKey when ApiConfig.environment is 1, and the built-in key otherwise.
 */
package cn.draritro.gamesdk.k3.crypto;

import cn.draritro.gamesdk.sdk.http.ApiConfig;
import cn.draritro.tools.encryption.Base64Utils;
import cn.draritro.tools.encryption.RSAUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaHelper {

	public static final Charset utf8Charset = Charset.forName("UTF-8");
	public static  String encryptRsa(String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

		// The key is chosen on every call, so a change to ApiConfig.environment takes effect at
		// the next call.
		String publicKey = ApiConfig.environment == 1 ? ApiConfig.demoPublicKey : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37Pjwuv"+
		"RG5WwDO3scCNuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLW"+
		"q7bPV2Sgp8iLmPXsD062P8pXPdzdwBAm0jH8X8gsVVf2TBGO"+
		"jYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIqJfHJn6iPGlu3G/C"+
		"55OwaffMRGhgvQIDAQAB";

		byte[] publicBytes= Base64Utils.decode(publicKey);

		// RSAUtils encrypts with the decoded key bytes, and the cipher bytes are returned as
		// Base64 text.
		byte[] bytes = RSAUtils.encryptByPublicKey(data.getBytes(),publicBytes);


		return Base64Utils.encode(bytes);
	}

	public static String decryptRsa(String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		String publicKey = ApiConfig.environment == 1 ? ApiConfig.demoPublicKey : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37Pjwuv"+
				"RG5WwDO3scCNuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLW"+
				"q7bPV2Sgp8iLmPXsD062P8pXPdzdwBAm0jH8X8gsVVf2TBGO"+
				"jYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIqJfHJn6iPGlu3G/C"+
				"55OwaffMRGhgvQIDAQAB";

		byte[] publicBytes= Base64Utils.decode(publicKey);
		byte[] decryMessage = Base64Utils.decode(data);
		// Decrypting with the public key undoes encryption done with the matching private key; the
		// resulting bytes are read as UTF-8.
		byte[] message = RSAUtils.decryptByPublicKey(decryMessage, publicBytes);

		return new String(message,utf8Charset);
	}
}
