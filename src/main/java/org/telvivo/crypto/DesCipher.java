/*
 * Encrypts and decrypts strings with DES under a key built into the code. encrypt turns text into
 * an uppercase hex string of the cipher bytes, and decrypt parses that hex back to bytes before
 * decrypting. Both methods rebuild the key and cipher on every call and return null if any step
 * throws, including on malformed hex.
 */
package org.telvivo.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
	/**
	 * A null argument also lands in the catch, so the result is null rather than an exception.
	 */
	public static final String decrypt(String data) {
		String result = null;
		try {
			byte[] src = hexToBytes(data.getBytes());
			SecureRandom sr = new SecureRandom();
			// 创建一个DESKeySpec对象
			DESKeySpec desKey = new DESKeySpec("changeme".getBytes());
			// 创建一个密钥工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// 将RawKeyData转换为SecretKey对象
			SecretKey securekey = keyFactory.generateSecret(desKey);
			// 创建一个Cipher对象
			Cipher cipher = Cipher.getInstance("DES");
			// 初始化Cipher对象，设置为解密模式
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
			// 执行解密操作
			byte[] des = cipher.doFinal(src);
			// Decoded with the platform default charset, matching the getBytes call in encrypt, so
			// a round trip on one platform restores the text.
			result = new String(des);
		} catch (Exception e) {
		}
		return result;
	}

	private static String toHex(byte[] buf) {
		String result = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xff maps the signed byte to 0–255, e.g. byte -1 gives "ff" rather than
			// "ffffffff"; a single digit gets a leading zero, so 5 becomes "05" and every byte
			// yields exactly two characters.
			String hex = Integer.toHexString(buf[i] & 0xff);
			if (hex.length() == 1)
				result = result + "0" + hex;
			else
				result = result + hex;
		}
		// Integer.parseInt with radix 16 accepts either case, so the uppercase form still parses
		// in hexToBytes.
		return result.toUpperCase();
	}

	public static final String encrypt(String data) {
		String result = null;
		try {
			byte[] src = data.getBytes();
			SecureRandom sr = new SecureRandom();
			// 创建一个DESKeySpec对象
			DESKeySpec desKey = new DESKeySpec("changeme".getBytes());
			// 创建一个密钥工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// 将RawKeyData转换为SecretKey对象
			SecretKey securekey = keyFactory.generateSecret(desKey);
			// 创建一个Cipher对象
			Cipher cipher = Cipher.getInstance("DES");
			// 初始化Cipher对象，设置为加密模式
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			// 执行加密操作
			byte[] des = cipher.doFinal(src);
			result = toHex(des);
		} catch (Exception e) {
		}
		return result;
	}

	private static byte[] hexToBytes(byte[] data) {
		// An odd length throws IllegalArgumentException, which decrypt catches and turns into
		// null.
		if ((data.length % 2) != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] d = new byte[data.length / 2];
		for (int i = 0; i < data.length; i += 2) {
			// Each pair of digits becomes one byte, e.g. "0A1F" gives {10, 31}; values above 7F
			// wrap negative through the cast, so "FF" gives -1.
			String tmp = new String(data, i, 2);
			d[i / 2] = (byte) Integer.parseInt(tmp, 16);
		}
		return d;
	}

}
