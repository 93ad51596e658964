/*
 * Encrypts and decrypts bytes and strings with DES. The constructor turns the key string into an
 * 8-byte key and prepares one encrypting and one decrypting Cipher, which every later call reuses.
 * Strings are encrypted from their default-charset bytes and carried as lowercase hex.
 * decryptString reverses that path, turning the hex back into bytes before decrypting.
 */
package com.dorredex.bag.util;

import android.annotation.SuppressLint;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	// 日常使用时，最好指定一下 key
	private static String defaultKey = "CHANGEME";
	// 加密器和解密器
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;
	// 产生默认密钥的加密器和解密器
	public DesCipher() {
		this(defaultKey);// 调用当前类中的具有一个参数的构造方法
	}
	// 产生一个与密码相关的加密或解密算法
	@SuppressLint("TrulyRandom")
	public DesCipher(String key) {
		try {
			Key mKey = buildKey(key.getBytes());
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, mKey);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, mKey);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 把字节数组中的数据转成16进制
	public static String bytesToHex(byte[] bArray) {
		int len = bArray.length; //获得bArray这个字节数组具体位数
		StringBuffer sb = new StringBuffer(len * 2); //构建一个指定容量的StringBuffer对象，
		//即 StringBuffer的大小为原字节数组的2倍大小
		for (int i = 0; i < len; i++) {
			int intTmp = bArray[i];
			// Adds 256 to a negative signed byte to bring it into 0..255, so -1 becomes 255 and
			// prints ff, while 10 prints 0a.
			while (intTmp < 0)
				intTmp = intTmp + 256;
			if (intTmp < 16) //对于十六进制中小于16的，要在十六进制的前面
				// 补一个零，否则只有一位。
				sb.append("0");
			sb.append(Integer.toString(intTmp, 16));// 把一个值转成16进制，
		}

		return sb.toString();

	}

	public static byte[] hexToBytes(String hex) {
		// Reads the hex text two characters at a time, so "0aff" gives {10, -1}. An odd number of
		// characters makes the loop read past the end of bts at i + 1.
		byte[] bts = hex.getBytes();
		//存储字节数组的长度
		int len = bts.length;
		byte bt = 0;// 定义每次取得的字节
		byte[] array = new byte[len / 2];// 构建一个字节数组，表示读取的密码的字节数组
		//如果字符串是中文，那么len就变大了
		//循环读取获得的字节数组
		for (int i = 0; i < len; i += 2) {// 2个byte保存一个字符
			//构建一个指定大小的新字节数组
			byte[] array2 = new byte[2];
			//从bts[i]的位置拷贝2个数据到array2
			array2[0] = bts[i];
			array2[1] = bts[i + 1];
			//构建一个字符串
			String mStr = new String(array2);// 使用临时字符创存储一个字节数组
			bt = (byte) Integer.parseInt(mStr, 16);// 返回字符mStr的整数值
			//将bt存入array数组中
			array[i / 2] = bt;
		}
		return array;
	}
	/**
	 * 生成密钥
	 */
	private Key buildKey(byte[] keyStr) {
		// Copies at most 8 key bytes: a shorter key is padded with zero bytes and bytes after the
		// eighth are ignored, so keys sharing their first 8 bytes produce the same cipher.
		byte[] key = new byte[8];
		for (int i = 0; i < keyStr.length && i < key.length; i++) {
			key[i] = keyStr[i];
		}
		return new SecretKeySpec(key, "DES");
	}

	// 对字符串加密
	public String encryptString(String passsWord)
			throws BadPaddingException, IllegalBlockSizeException {
		byte[] res = encryptBytes(passsWord.getBytes());
		return bytesToHex(res);//加密后16进制字节数据转化为string
	}

	// 对字符byte数组加密
	public byte[] encryptBytes(byte[] pass)
			throws BadPaddingException, IllegalBlockSizeException {
		// doFinal returns the cipher to its initialised state, which lets the same Cipher object
		// serve repeated calls.
		return encryptCipher.doFinal(pass);// 返回对字符数据加密好的字节数组
	}

	// 对字符串解密
	public String decryptString(String password)
			throws BadPaddingException, IllegalBlockSizeException {
		byte[] res = decryptBytes(hexToBytes(password));
		return new String(res);
	}

	// 对字字节节数组解密
	public byte[] decryptBytes(byte[] pass)
			throws BadPaddingException, IllegalBlockSizeException {
		return decryptCipher.doFinal(pass);//返回经过解密后的字节数组
		//该函数表现由密码的加密类型决定
	}

}
