/*
 * AES helpers that encrypt a string with a freshly generated 128-bit key and decrypt Base64 text
 * given a Base64 key. Each encrypt call replaces the static secretKey, and getAESKey exports
 * whichever key is current. The key for a ciphertext must therefore be read after its encrypt call
 * and before the next one. Decryption builds its own key from the supplied text and leaves
 * secretKey alone.
 */
package com.wg.framework.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AESEncryption for encrypting and decrypt string using AES algorithm
 */
public class AESEncryption {

    /**
     * Shared by every caller; it stays null until the first getAESSecrateKey call, so getAESKey
     * throws NullPointerException before any encryption.
     */
    public static SecretKey secretKey;
    private static final String AES_ALGORITHM = "AES";
    

    /**
     * to createSecrate key for AES algorithm
     *
     * @throws Throwable
     */
    public static void getAESSecrateKey() throws Throwable{
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM);
        keyGenerator.init(128, secureRandom);
        secretKey = keyGenerator.generateKey();
    }
    
    /**
     * Get AES encrypted String text
     *
     * @param plainText
     * @return
     * @throws Throwable 
     */
    public static String getAECEncryptedTextAsString(String plainText) throws Throwable {
        if (plainText == null || plainText.isEmpty())
            throw new Throwable("Plain text is null or empty");

       //Key Generation
       getAESSecrateKey();

        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        // Passing only "AES" takes the provider's default mode and padding, so decryption must use
        // the same transformation string, as both decrypt methods do.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // getBytes here and new String in decryption both use the platform default charset, so
        // round trips match only under the same charset.
        byte[] cipherText = cipher.doFinal(plainText.getBytes());
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    /**
     * Get AES encrypted bytes text
     *
     * @param plainText
     * @return
     * @throws Throwable 
     */
    public static byte[] getAECEncryptedTextAsBytes(String plainText) throws Throwable {
    	if (plainText == null || plainText.isEmpty())
            throw new Throwable("Plain text is null or empty");
    	
        //Key Generation
        getAESSecrateKey();

        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        byte[] cipherData = cipher.doFinal(plainText.getBytes());
        return cipherData;
    }

    /**
     * Get original decrypt text
     *
     * 
     * @return
     */
    public static String decryptAESTextAsString(String secretKeyText, String encryptedText) throws Throwable {
    	// A null argument fails here with NullPointerException, not with the thrown message.
    	if (secretKeyText.isEmpty() || encryptedText.isEmpty())
            throw new Throwable("Secret key and Encrypted text is null or empty");
    	byte[] encodedKey = Base64.decode(secretKeyText, Base64.DEFAULT);
        // The decoded key must be 16, 24 or 32 bytes or cipher.init rejects it; a key from
        // getAESKey decodes to 16.
        SecretKey originalKey = new SecretKeySpec(encodedKey, 0, encodedKey.length,
                AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, originalKey);
        byte[] decodedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
        return new String(decodedBytes);
    }

    
    /**
     * Get original decrypt text
     *
     * 
     * @return
     * @throws Throwable 
     */
    byte[] decryptAESTextAsBytes(String secretKeyText, String encryptedText) throws Throwable {
    	// Unlike the String variant, this is a package-access instance method, and it returns the
    	// raw plaintext bytes.
    	if (secretKeyText.isEmpty() || encryptedText.isEmpty()){
            throw new Throwable("Secret key and Encrypted text is null or empty");
    	}
        byte[] encodedKey = Base64.decode(secretKeyText, Base64.DEFAULT);
        SecretKey originalKey = new SecretKeySpec(encodedKey, 0, encodedKey.length,
                AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, originalKey);
        byte[] decodedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
        return decodedBytes;
    }

    public static String getAESKey() {
        byte[] encoded = secretKey.getEncoded();
        return new String(Base64.encode(encoded, Base64.DEFAULT));
    }
}
