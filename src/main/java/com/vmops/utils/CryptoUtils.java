package com.vmops.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the portal keeps secret in its database: AES in counter mode with a fixed
 * counter start (the same value always gives the same cipher text, so that it can be looked up),
 * with a key derived from a seed, the cipher text written as upper-case hex. Bytes and text map one
 * to one (ISO-8859-1), so every decrypted value encrypts back to the same cipher text.
 */
public final class CryptoUtils {

    public static final String keyGenerationSeed = "cpbm-portal";

    private static final Charset TEXT = Charset.forName("ISO-8859-1");

    private CryptoUtils() {
    }

    public static String encrypt(String plainText, String seed) {
        byte[] bytes = run(Cipher.ENCRYPT_MODE, plainText.getBytes(TEXT), seed);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static String decrypt(String cipherText, String seed) {
        byte[] bytes = new byte[cipherText.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(run(Cipher.DECRYPT_MODE, bytes, seed), TEXT);
    }

    private static byte[] run(int mode, byte[] input, String seed) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt"), e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
