/*
 * Computes the MD5 digest of a string and writes it as 32 uppercase hexadecimal characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/** 用于获取如何做散列算法的信息。<br> */
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支撑MD5Util。");

		}
	}

	/** 计算mes的md5值 */
	public static String md5(String mes) {

		String md5_string = "";
		try {
			// Each call builds its own MessageDigest rather than the shared static field, so calls
			// never share digest state. Any exception, including a null input, yields the empty
			// string.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(mes.getBytes());
			md5_string = toHexString(md.digest());

		} catch (Exception e) {
		}

		return md5_string;
	}

	private static String toHexString(byte[] b) {
		// byte to hex String
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Each byte gives two characters, high nibble first; a byte 0x3C becomes "3C".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
}
