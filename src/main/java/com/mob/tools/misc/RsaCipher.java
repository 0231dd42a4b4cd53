/*
 * Encrypts a byte array with raw modular exponentiation, splitting it into chunks that each become
 * one padded block. encrypt cuts the message into chunks. modPowBlock copies each chunk out, pads
 * it with padBlock, reads it as a BigInteger and raises it to exponent mod modulus. Each result is
 * written with a 4-byte length prefix.
 */
package com.mob.tools.misc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;

/** 模仿JAVA中关于RSA加密/解密中的BigInteger使用方法
 */
public class RsaCipher {
	/** 数据块的bit数 */
	private int keySize;
	
	/** 构造方法
	 * @param keySize 公私钥的bit数
	 */
	public RsaCipher(int keySize) {
		this.keySize = keySize;
	}
	
	/** 根据规范填充符合规范的数据块
	 * @param block 要填充的数据块
	 * @param paddedBlock 填充后长度
	 * @return 填充后数据块
	 * @throws Throwable 抛出异常
	 */
	private byte[] padBlock(byte[] block, int paddedBlock) throws Throwable {
		if (block.length > paddedBlock - 1) {
			throw new Throwable("Message too large");
		}

		// Block layout: byte 0 is 1, bytes 1 to 4 hold the length big-endian, the data is
		// right-aligned at the end, and zeros fill the gap. For example, 3 bytes in a 16-byte
		// block give 1,0,0,0,3, eight zeros, then the data.
		byte[] newBlock = new byte[paddedBlock];
		// 块的第一个字节固定为1
		newBlock[0] = 0x1;
		// 接下来四个字节是数据的长度
		int length = block.length;
		newBlock[1] = (byte) (length >> 24);
		newBlock[2] = (byte) (length >> 16);
		newBlock[3] = (byte) (length >> 8);
		newBlock[4] = (byte) length;
		// 数据放在块的末尾
		System.arraycopy(block, 0, newBlock, newBlock.length - length, length);
		return newBlock;
	}

	/** 根据规范的RSA加密解密算法加密解密数据块
	 * @param message 要加密,解密的数据
	 * @param offset 要加密,解密的数据的开始位置
	 * @param length 要加密,解密的数据的长度
	 * @param exponent 要加密,解密的数据的公私钥
	 * @param modulus 要加密,解密的数据的模块
	 * @param keySize 块大小
	 * @return 加密,解密后的数据块
	 * @throws Throwable 抛出异常
	 */
	private byte[] modPowBlock(byte[] message, int offset, int length, BigInteger exponent,
			BigInteger modulus, int keySize) throws Throwable {
		byte[] postFix;
		if (message.length != length || offset != 0) {
			postFix = new byte[length];
			System.arraycopy(message, offset, postFix, 0, length);
		} else {
			postFix = message;
		}
		byte[] test = padBlock(postFix, keySize);
		// The leading byte 1 makes the number positive and keeps the zero bytes of the length
		// header from vanishing as leading zeros.
		BigInteger n = new BigInteger(test);
		if (n.compareTo(modulus) > 0) {
			throw new Throwable("the message must be smaller than the modulue");
		} else {
			// toByteArray gives the minimal two's-complement form, so result lengths vary, which
			// is why encrypt writes a length before each one.
			return n.modPow(exponent, modulus).toByteArray();
		}
	}

	/** 根据以上的规范来加密解密
	 * @param message 要加密,解密的数据
	 * @param exponent 要加密,解密的数据的公私钥
	 * @param modulus 要加密,解密的数据的模块
	 * @return 加密,解密后的数据块
	 * @throws Throwable 抛出异常
	 */
	public byte[] encrypt(byte[] message, BigInteger exponent, BigInteger modulus) throws Throwable {
		byte[] result = null;
		// Converts the key size from bits to bytes: 1024 bits give 128-byte blocks, and chunks of
		// at most 128 - 10 - 1 = 117 bytes.
		int keySize = this.keySize / 8;
		int padSize = 10;
		int bytesLeft = keySize - padSize - 1;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		int cryptedBlockSize = 0;
		// An empty message runs no iterations and yields an empty array. The last chunk may be
		// shorter than bytesLeft.
		for (int startOffset = 0; message.length > startOffset; startOffset += cryptedBlockSize) {
			cryptedBlockSize = Math.min(message.length - startOffset, bytesLeft);
			byte[] crypted = modPowBlock(message, startOffset, cryptedBlockSize, exponent, 
					modulus, keySize);
			// writeInt emits the block length as 4 big-endian bytes ahead of the block.
			out.writeInt(crypted.length);
			out.write(crypted);
		}
		out.close();
		result = os.toByteArray();

		return result;
	}
	
}
