/*
 * Encrypts and decrypts text with two keys derived by PBKDF2 from a key and a salt: the first half
 * of the derived bytes keys the cipher, the second half keys HMAC-SHA256. encryptOrNull writes a
 * fresh random IV, the cipher text and a MAC over both; decryptOrNull checks that MAC before it
 * decrypts. Failures are logged and returned as null, and getDefault lazily builds one shared
 * instance from the built-in key and salt.
 */
package app.pelrolor.com.utils;

import android.util.Base64;

import app.pelrolor.com.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (Constants.CIPHER_ALGORITHM) with keys derived from a key and a salt by PBKDF2. The text
 * form is Base64 of IV (16 bytes) + cipher text + HMAC-SHA256 of both (32 bytes); anything that
 * does not carry a matching HMAC, such as text made with another key, decrypts to null.
 */
public class Encryption {

    private static final String TAG = Encryption.class.getSimpleName();

    /**
     * The app's own default key and salt (the QR attendance payload uses them).
     */
    private static final String DEFAULT_KEY = "pelrolor.app.attendance.qr";
    private static final String DEFAULT_SALT = "pelrolor.salt.v1";
    /**
     * Part of the key derivation: changing it, the key or the salt makes earlier cipher text fail
     * the MAC check and decrypt to null.
     */
    private static final int ITERATION_COUNT = 1000;
    private static final int IV_LENGTH = 16;
    private static final int MAC_LENGTH = 32;
    private static final String MAC_ALGORITHM = "HmacSHA256";

    private static Encryption defaultInstance;

    private SecretKeySpec secretKey;
    private SecretKeySpec macKey;

    /**
     * A null or empty key or salt leaves the instance without keys: every call then gives null.
     */
    public Encryption(String key, String salt) {
        try {
            // Twice the key length is derived and split in two; for a 256-bit length, bytes 0 to
            // 31 key the cipher and bytes 32 to 63 the HMAC.
            int keyBytes = Constants.OUTPUT_KEY_LENGTH / 8;
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                    ITERATION_COUNT, Constants.OUTPUT_KEY_LENGTH * 2);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            secretKey = new SecretKeySpec(derived, 0, keyBytes, Constants.KEY_SPEC_ALGORITHM);
            macKey = new SecretKeySpec(derived, keyBytes, keyBytes, MAC_ALGORITHM);
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger.Logger_e(TAG, "no key: " + e.getMessage());
        }
    }

    public static synchronized Encryption getDefault() {
        if (defaultInstance == null)
            defaultInstance = new Encryption(DEFAULT_KEY, DEFAULT_SALT);
        return defaultInstance;
    }

    public String encryptOrNull(String data) {
        if (secretKey == null || data == null)
            return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call, so the same text encrypts differently each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(Constants.CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

            byte[] out = new byte[IV_LENGTH + encrypted.length + MAC_LENGTH];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            // The MAC covers the IV and the cipher text, so both must already be copied into out
            // before it is computed.
            System.arraycopy(mac(out, IV_LENGTH + encrypted.length), 0, out, IV_LENGTH + encrypted.length, MAC_LENGTH);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Logger.Logger_e(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    public String decryptOrNull(String data) {
        if (secretKey == null || data == null)
            return null;
        try {
            // Bad Base64 throws IllegalArgumentException, caught below, and so returns null.
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            int length = in.length - MAC_LENGTH;
            // Needs at least one IV plus 16 bytes of cipher text before the MAC: 64 decoded bytes
            // give length 32 and pass, 63 give 31 and return null.
            if (length < IV_LENGTH + IV_LENGTH)
                return null;
            // The MAC is compared before any decryption, so altered text or text made with other
            // keys never reaches the cipher.
            if (!MessageDigest.isEqual(mac(in, length), Arrays.copyOfRange(in, length, in.length)))
                return null;
            Cipher cipher = Cipher.getInstance(Constants.CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.Logger_e(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * Plain Base64 to text; null when the input is not Base64.
     */
    public String decodeToStringBase64(String data) {
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void printEncryptDecryptString() {
        Logger.Logger_i(TAG, Constants.CIPHER_ALGORITHM + ", PBKDF2 key of " + Constants.OUTPUT_KEY_LENGTH + " bits");
    }

    /**
     * Only the first length bytes are signed, which lets decryptOrNull check a buffer that ends
     * with the stored MAC.
     */
    private byte[] mac(byte[] data, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(macKey);
        mac.update(data, 0, length);
        return mac.doFinal();
    }
}
