/*
 * Password-based AES encryption of strings into uppercase hex and back. The public encrypt draws a
 * random salt and stretches the key string into an AES key through getRawKey. The byte-level
 * encrypt then puts a fresh random IV in front of the CBC cipher text. decrypt takes the same
 * layout apart in reverse order. Both calls must use the same key string, and decrypt expects
 * exactly the hex that encrypt produced.
 */
package com.evtenix.designerassist.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    // The hex text is the random salt (16 bytes), the random IV (16 bytes), then the cipher text.
    public static String encrypt(String key, String clearText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException {
        // A new salt on each call gives a new derived key each time, so the same key and text
        // never give the same output twice.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // key.getBytes() and clearText.getBytes() use the platform default charset, and decrypt
        // rebuilds text with that same default, so both ends must share it.
        byte[] rawKey = getRawKey(key.getBytes(), salt);
        byte[] result = encrypt(rawKey, clearText.getBytes());
        // Only the salt is added here; result already starts with the IV from the byte-level
        // encrypt.
        return toHex(salt) + toHex(result);
    }

    public static String decrypt(String key, String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException {
        // toByte drops the last digit of odd-length hex, and non-hex characters make it throw
        // NumberFormatException.
        byte[] enc = toByte(encrypted);
        // The first 16 bytes are the salt; the rest, IV plus cipher text, goes to the byte-level
        // decrypt, and a wrong key typically ends in BadPaddingException.
        byte[] rawKey = getRawKey(key.getBytes(), Arrays.copyOf(enc, 16));
        byte[] result = decrypt(rawKey, Arrays.copyOfRange(enc, 16, enc.length));
        return new String(result);
    }

    /**
     * Two uppercase digits per byte, so 16 salt bytes become 32 characters; null gives an empty
     * string.
     */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * Reads two characters per byte in base 16; Integer.valueOf gives 0 to 255 and byteValue
     * wraps, so "FF" becomes -1.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    // derives a 128-bit AES key from the seed and the salt with PBKDF2
    private static byte[] getRawKey(byte[] seed, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 10000 PBKDF2 iterations and a 128-bit length give a 16-byte key; the seed bytes are
        // first turned back into chars with the default charset.
        byte[] raw = factory.generateSecret(new PBEKeySpec(new String(seed).toCharArray(), salt, 10000, 128)).getEncoded();
        return raw;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // getBlockSize is 16 for AES, so the IV is 16 bytes.
        byte[] iv = new byte[cipher.getBlockSize()];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));

        // PKCS5 padding always adds 1 to 16 bytes, so 5 clear bytes give 16 cipher bytes and 16
        // clear bytes give 32.
        byte[] result = cipher.doFinal(clear);
        // copyOf keeps the IV and pads with zeros to the full length, then arraycopy fills the
        // tail with the cipher text.
        byte[] ivAndResult = Arrays.copyOf(iv, iv.length + result.length);
        System.arraycopy(result, 0, ivAndResult, iv.length, result.length);
        return ivAndResult;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV length comes from the cipher, so it matches the length encrypt wrote in front.
        int ivLength = cipher.getBlockSize();
        // Input shorter than 16 bytes gives a zero-padded IV from copyOf, and copyOfRange then
        // throws because its start passes its end.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(Arrays.copyOf(encrypted, ivLength)));

        return cipher.doFinal(Arrays.copyOfRange(encrypted, ivLength, encrypted.length));
    }

    private static void appendHex(StringBuffer sb, byte b) {
        final String hexDigits = "0123456789ABCDEF";
        // The shift and mask take the high and low nibble, and the mask drops sign bits, so byte
        // -1 prints as FF.
        sb.append(hexDigits.charAt((b >> 4) & 0x0f)).append(hexDigits.charAt(b & 0x0f));
    }
}
