/*
 * Checks that DesCipher.encrypt changes its input and decrypts back to it, and that decrypt
 * returns null for plain text, a short string and a hex-looking string.
 */
package org.telvivo.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DesCipherTest {

	@Test
	public void encryptedTextDecryptsBack() {
		String text = "21@2@biu_0a@12345678@@@3@1024";
		String cipher = DesCipher.encrypt(text);
		assertNotEquals(text, cipher);
		assertEquals(text, DesCipher.decrypt(cipher));
	}

	@Test
	public void noCipherTextGivesNull() {
		assertNull(DesCipher.decrypt("hello world"));
		assertNull(DesCipher.decrypt("ABC"));
		assertNull(DesCipher.decrypt("00112233"));
	}
}
