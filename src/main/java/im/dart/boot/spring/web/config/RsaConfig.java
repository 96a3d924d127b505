/*
 * Encrypts and decrypts strings with an RSA key pair taken from the im.dart.mapping properties.
 * The keys are parsed from their configured strings on first use and then kept in fields. encode
 * splits long text into chunks that each fit one RSA block and joins the encrypted chunks. decode
 * passes its whole input to RSAUtils.decrypt in one call.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.RSAUtils;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RsaConfig {

    @Value("${im.dart.mapping.public-key:}")
    private String publicKeyStr;

    @Value("${im.dart.mapping.private-key:}")
    private String privateKeyStr;

    private PrivateKey privateKey;
    private PublicKey publicKey;

    /**
     * Plaintext is cut into chunks of at most 200 UTF-8 bytes, never inside a character, so each fits
     * one RSA block: 450 ASCII chars give 3 chunks (200, 200, 50), each encrypted on its own and joined
     * with '|'.
     */
    private static final int SPLIT_SIZE = 200;

    public boolean hasKey() {
        // Reports a key pair only when both the private and the public key strings are configured.
        return !Checker.hasEmpty(privateKeyStr, publicKeyStr);
    }

    /**
     * Parsed on the first call and reused afterwards, so a malformed key string throws here, at
     * first use, rather than at startup.
     */
    public PrivateKey getPrivateKey() throws Exception {
        if (privateKey == null) {
            privateKey = RSAUtils.getPrivateKey(privateKeyStr);
        }
        return privateKey;
    }

    public PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            publicKey = RSAUtils.getPublicKey(publicKeyStr);
        }
        return publicKey;
    }

    public String encode(String data) throws Exception {
        if (Checker.isEmpty(data)) return data;

        PrivateKey key = getPrivateKey();
        StringBuilder sb = new StringBuilder();

        int len = data.length();

        for (int i = 0, end; i < len; i = end) {
            end = Math.min(i + SPLIT_SIZE, len);
            // Shrinks the chunk one char at a time until its UTF-8 size is at most 200 bytes and
            // it does not end between the two halves of a surrogate pair. For example, 100 CJK
            // chars take 300 bytes, so end steps back to 66 chars (198 bytes).
            while (data.substring(i, end).getBytes(Charsets.UTF_8).length > SPLIT_SIZE
                    || (end < len && Character.isSurrogatePair(data.charAt(end - 1), data.charAt(end)))) {
                end--;
            }

            if (i != 0) {
                sb.append("|");
            }

            // The separator is added only before the second and later chunks, so text of at most
            // 200 bytes yields a single chunk with no '|'.
            sb.append(RSAUtils.encrypt(data.substring(i, end), key));
        }

        return sb.toString();
    }

    public String decode(String data) throws Exception {

        // Decryption also uses the private key, the same key encode uses.
        PrivateKey key = getPrivateKey();

        byte[] bytes = RSAUtils.decrypt(data, key);

        return new String(bytes, Charsets.UTF_8);
    }
}
