// Stand-in for the Google Play Licensing library: an Obfuscator that encrypts each value with AES
// under a key derived from the salt, the application id and the device id, and checks on reading
// that the value was stored under the same preference key.
package com.google.android.vending.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes the salt, then the application id and device id, with SHA-256 and takes the first 16
 * bytes as the AES key and the last 16 as the IV; the library instead derives its key by
 * password-based key derivation and uses a fixed IV.
 */
public class AESObfuscator implements Obfuscator {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String SEPARATOR = "\n";

    private final SecretKeySpec secretKey;
    private final IvParameterSpec iv;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            byte[] hash = digest.digest((applicationId + SEPARATOR + deviceId).getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String obfuscate(String original, String key) {
        if (original == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] data = cipher.doFinal((key + SEPARATOR + original).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            String plain = new String(cipher.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)),
                    StandardCharsets.UTF_8);
            if (!plain.startsWith(key + SEPARATOR)) {
                throw new ValidationException("value stored under another key: " + key);
            }
            return plain.substring(key.length() + SEPARATOR.length());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
