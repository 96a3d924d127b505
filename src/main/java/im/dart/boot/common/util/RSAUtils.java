/*
 * Turns Base64 key strings into RSA keys and encrypts or decrypts one block with PKCS#1 v1.5
 * padding. Encryption takes UTF-8 text and returns Base64. Decryption takes Base64 and returns raw
 * bytes, leaving the charset to the caller. Failures surface as checked exceptions.
 */
package im.dart.boot.common.util;

import im.dart.boot.common.constant.Charsets;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 加解密: 私钥为 Base64 PKCS#8, 公钥为 Base64 X.509; 一方密钥加密, 另一方解密
 **/
public final class RSAUtils {
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static PrivateKey getPrivateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    public static PublicKey getPublicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    public static String encrypt(String data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // A single doFinal means the UTF-8 bytes must fit one block: at most the key size in bytes
        // minus 11, for example 245 bytes with a 2048-bit key.
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(Charsets.UTF_8)));
    }

    public static byte[] decrypt(String data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Works with either key of a pair; the tests open pieces sealed with the private key by
        // using the public one.
        return cipher.doFinal(Base64.getDecoder().decode(data));
    }
}
