/*
 * Encrypts 70 bytes with RsaCipher and then opens each output block by hand with the private
 * exponent. The output is a series of length-prefixed blocks. Each opened block must be 64 bytes:
 * a leading 1, a 4-byte big-endian data length, and the data right-aligned at the end.
 */
package com.mob.tools.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaCipherTest {
	@Test
	public void encryptsInLengthPrefixedBlocksThatThePrivateKeyOpens() throws Throwable {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		// A 512-bit modulus makes each opened block 64 bytes long.
		g.initialize(512);
		KeyPair kp = g.generateKeyPair();
		BigInteger n = ((RSAPublicKey) kp.getPublic()).getModulus();
		BigInteger e = ((RSAPublicKey) kp.getPublic()).getPublicExponent();
		BigInteger d = ((RSAPrivateKey) kp.getPrivate()).getPrivateExponent();
		byte[] msg = new byte[70]; // 512-bit key: 53 bytes per block, so two blocks
		for (int i = 0; i < msg.length; i++) msg[i] = (byte) (i + 1);

		// DataInputStream reads the 4-byte big-endian prefix that comes before each encrypted
		// block.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(new RsaCipher(512).encrypt(msg, e, n)));
		// 70 bytes split as 53 in the first block and the remaining 17 in the second.
		int[] sizes = {53, 17};
		int off = 0;
		for (int size : sizes) {
			byte[] block = new byte[in.readInt()];
			in.readFully(block);
			// Raising the block to d mod n undoes the public-exponent step. Because the first byte
			// is 1, not 0, toByteArray returns all 64 bytes with no sign byte.
			byte[] padded = new BigInteger(block).modPow(d, n).toByteArray();
			assertEquals(64, padded.length);
			assertEquals(1, padded[0]);
			// Bytes 1 to 4 hold the data length; for the second block they give 17.
			assertEquals(size, ((padded[1] & 0xff) << 24) | ((padded[2] & 0xff) << 16) | ((padded[3] & 0xff) << 8) | (padded[4] & 0xff));
			// The data sits at the block's end, bytes 64 − size to 63, and is compared with the
			// matching part of the message.
			assertArrayEquals(Arrays.copyOfRange(msg, off, off + size), Arrays.copyOfRange(padded, 64 - size, 64));
			off += size;
		}
		// Nothing may follow the second block.
		assertEquals(0, in.available());
	}
}
