/*
 * Encrypts and decrypts strings with AES-GCM. Each encryption draws a fresh 12-byte IV from one
 * shared SecureRandom, puts it before the ciphertext and tag, and Base64-encodes the whole.
 * Decryption splits that same layout apart again. Keys travel as Base64 strings and are decoded on
 * every call. Any failure, whether a wrong key, altered data or a key of bad length, is rethrown
 * as IllegalStateException.
 */
package im.dart.boot.common.util;

import im.dart.boot.common.constant.Charsets;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM 加解密: 密钥为 16 个随机字节的 Base64, 密文为 Base64(12 字节 IV + 密文)
 **/
public final class AES2Utils {
    private static final String ALGORITHM = "AES/GCM/NoPadding";
    private static final int IV_SIZE = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getKey() {
        // 16 random bytes make an AES-128 key.
        return Base64.getEncoder().encodeToString(random(16));
    }

    public static String encrypt(String data, String key) {
        try {
            byte[] iv = random(IV_SIZE);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(Charsets.UTF_8));
            // Output layout: IV first, then the ciphertext with GCM's 16-byte tag appended.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_SIZE + encrypted.length).put(iv).put(encrypted).array());
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * 密钥错误或数据损坏时抛出异常
     */
    public static String decrypt(String data, String key) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            // The first 12 bytes are the IV, and the cipher reads only the bytes after them.
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(bytes, IV_SIZE));
            return new String(cipher.doFinal(bytes, IV_SIZE, bytes.length - IV_SIZE), Charsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // A 128-bit tag; decryption checks it and throws on any mismatch.
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
