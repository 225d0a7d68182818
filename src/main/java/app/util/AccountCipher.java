/*
 * AES and MD5 helpers for account strings. encrypt Base64-encodes the text's bytes, encrypts them
 * with AES in ECB mode with PKCS5 padding under a key built from a fixed string, and
 * Base64-encodes the result. decrypt runs those steps in reverse. Both methods prefer the "BC"
 * provider, fall back to the default provider when it is missing, and return null when cipher
 * setup or processing fails. md5 hashes a string and renders the digest as 32 hex digits or as a
 * 16-digit middle slice.
 */
package app.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AccountCipher {

    // Decrypts Base64 AES data whose plain text was itself Base64-encoded before encryption
    public static String decrypt(String encryptedContent) {
        // Only cipher errors are caught below, so a null argument fails here rather than returning
        // null.
        byte[] encryptedBytes = Base64.decode(encryptedContent.getBytes(), Base64.DEFAULT);
        Cipher cipher;
        try {
            // Only a missing provider leads to the fallback; a missing algorithm or padding
            // returns null at once.
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            return null;
        } catch (NoSuchProviderException e) {
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (Exception e2) {
                return null;
            }
        }
        // encrypt builds the key from the same literal, so the two must stay identical for a value
        // to round-trip.
        SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            return null;
        }
        byte[] decryptedBytes;
        try {
            // A wrong key or truncated input usually surfaces here as BadPaddingException or
            // IllegalBlockSizeException, giving null.
            decryptedBytes = cipher.doFinal(encryptedBytes);
        } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedOperationException e) {
            return null;
        }
        // The decrypted bytes are themselves Base64 text, so they are decoded once more before
        // becoming a String in the platform default charset.
        return new String(Base64.decode(decryptedBytes, Base64.DEFAULT));
    }

    // Base64-encodes the text, encrypts it with AES and returns the result as Base64
    public static String encrypt(String text) {
        // The inner Base64 layer is what decrypt strips after decryption; DEFAULT mode line breaks
        // become part of the encrypted bytes.
        byte[] plainBytes = Base64.encode(text.getBytes(), Base64.DEFAULT);
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            return null;
        } catch (NoSuchProviderException e) {
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (Exception e2) {
                return null;
            }
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            return null;
        }
        byte[] encryptedBytes;
        try {
            encryptedBytes = cipher.doFinal(plainBytes);
        } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedOperationException e) {
            return null;
        }
        // Encoded with the same DEFAULT flag that decrypt uses to decode its input.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * Writes each byte as two lowercase hex digits, padding single digits with 0, so byte 0x0A
     * gives "0a". When hex32 is false it keeps characters 8 to 23; for a 16-byte MD5 digest that
     * is the middle 16 of the 32 digits, covering bytes 4 to 11.
     */
    private static String toHex(byte[] digest, boolean hex32) {
        if (digest == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes "ff" rather
            // than "-1".
            String tmp = Integer.toString(digest[i] & 0xFF, 16);
            if (tmp.length() == 1)
                tmp = "0" + tmp;
            sb.append(tmp);
        }
        String result = sb.toString();
        return hex32 ? result : result.substring(8, 24);
    }

    public static String md5(String text, boolean hex32) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            digest.update(text.getBytes());
            return toHex(digest.digest(), hex32);
        } catch (NoSuchAlgorithmException e) {
            // The stack trace is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
