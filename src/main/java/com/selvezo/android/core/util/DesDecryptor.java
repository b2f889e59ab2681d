/*
 * Decodes Base64 text and decrypts it with DES in CBC mode with PKCS5 padding, using a key and an
 * IV that the constructor builds once and that every decrypt call shares.
 */
package com.selvezo.android.core.util;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDecryptor {
	
	private Key secretKey;	
	private byte[] keyBytes;
	private byte[] ivBytes;
	private AlgorithmParameterSpec ivSpec = null;
	
	public DesDecryptor() {
		try {
			keyBytes = "".getBytes("UTF-8");
			ivBytes = "".getBytes("UTF-8");
			DESKeySpec keySpec = new DESKeySpec(keyBytes);
			ivSpec = new IvParameterSpec(ivBytes);
			secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private byte[] decryptBytes(byte[] textBytes) {
		byte[] encryTText = null;
		try {
			// Creates a new Cipher on each call; any failure returns null, and decrypt turns that
			// null into an empty string.
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			encryTText = cipher.doFinal(textBytes);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return encryTText;
	}	
	
	public String decrypt(String encryted) {
		String decryted = "";
		try {
			byte[] base64decode = Base64.decode(encryted.getBytes(), Base64.DEFAULT);
			decryted = new String(decryptBytes(base64decode), "UTF8");
		} catch(Exception e) {
			
		}
		// Line breaks are removed from the plaintext; on any error, including null input, the
		// result is an empty string and never null.
		return decryted.replace("\n", "");
	}	
}
