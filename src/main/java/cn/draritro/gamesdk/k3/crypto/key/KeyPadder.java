package cn.draritro.gamesdk.k3.crypto.key;

public class KeyPadder {

	// Builds a 16-byte key from the source bytes in reverse order, filling the rest with 1
	public static byte[] padKey(byte[] sourceKey) {
		// Always returns exactly 16 bytes. Example: source {a,b,c} gives {c,b,a,1,1,...,1}; a
		// longer source keeps only its last 16 bytes, reversed.
		byte[] paddedKey = new byte[16];

		int i = 0;
		for (int j = sourceKey.length - 1; (j >= 0) && (i < 16); i++) {
			paddedKey[i] = sourceKey[j];

			j--;
		}

		while (i < 16) {
			paddedKey[i] = 1;
			i++;
		}

		return paddedKey;
	}
}
