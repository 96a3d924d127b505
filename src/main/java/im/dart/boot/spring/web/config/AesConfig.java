/*
 * Wraps AES encryption with settings from the im.dart.mapping properties. hasKey reports whether
 * encryption is switched on and a key is set, and encode/decode use the caller's key or fall back
 * to the configured one.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.common.util.AES2Utils;
import im.dart.boot.common.util.Checker;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AesConfig {

    @Value("${im.dart.mapping.aes-key:}")
    private String aesKey;

    @Value("${im.dart.mapping.aes-key-enable:false}")
    private Boolean aesKeyEnable;

    @Value("${im.dart.mapping.aes-key-login:false}")
    private Boolean useLoginAesKey;

    public boolean hasKey() {
        // Counts as available only when aes-key-enable is true and aes-key is non-empty. By
        // default the flag is false and the key is empty.
        if (!Checker.isTrue(aesKeyEnable)) return false;
        return Checker.isNotEmpty(aesKey);
    }

    public String getAesKey() {
        return aesKey;
    }

    public boolean isLoginAesKey() {
        return Checker.isTrue(useLoginAesKey);
    }

    public String encode(String data, String key) {
        if (Checker.isEmpty(data)) return data;
        // An empty per-call key falls back to the configured aes-key. Empty data is returned
        // unchanged without being encrypted.
        return AES2Utils.encrypt(data, Checker.isEmpty(key) ? aesKey : key);
    }

    public String decode(String data, String key) {
        if (Checker.isEmpty(data)) return data;
        return AES2Utils.decrypt(data, Checker.isEmpty(key) ? aesKey : key);
    }
}
