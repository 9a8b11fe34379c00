/*
 * Decrypts Base64 text with DES in ECB mode without padding and returns the plaintext as a string.
 * decryptBase64Des decodes the text, calls decryptDes and turns any failure into an empty string.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {

	public static byte[] decryptDes(String key, byte[] data) throws Exception {
		try {
			// DESKeySpec uses the first 8 bytes of the key's default-charset bytes and throws for
			// keys shorter than 8 bytes.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);

			// With NoPadding the input must be a multiple of 8 bytes, otherwise doFinal throws,
			// and any padding bytes added before encryption stay in the output.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

			cipher.init(Cipher.DECRYPT_MODE, securekey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Every failure is rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}
	}

	public static String decryptBase64Des(String key, String encoded) {
		String result = "";
		try {
			byte[] retByte = null;
			if(System.getProperty("os.name") != null && 
					(System.getProperty("os.name").equalsIgnoreCase("sunos") || System.getProperty("os.name").equalsIgnoreCase("linux"))){
				retByte = decryptDes(key, Base64.decode(encoded, Base64.NO_PADDING|Base64.NO_WRAP));
			}else{
				retByte = decryptDes(key, Base64.decode(encoded, Base64.NO_PADDING|Base64.NO_WRAP));
			}
			// Bytes are turned into a String with the platform default charset.
			result = new String(retByte);
		} catch (Exception e) {
		}
		// Stays empty when decoding or decryption failed.
		return result;

	}

}
