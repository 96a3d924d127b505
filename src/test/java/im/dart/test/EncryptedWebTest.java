/*
 * Runs the example over HTTP with request and response encryption on, a per-login AES key, an RSA
 * key pair and the /api context path. The properties are registered before the context starts. The
 * RSA pair is generated at that point and kept static so the tests can check RsaConfig's output
 * against it. The tests cover URL lookup under the context path, encrypted saving, per-login keys,
 * the cases where bodies pass through untouched, and RSA splitting into pieces.
 */
package im.dart.test;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.common.util.AES2Utils;
import im.dart.boot.common.util.RSAUtils;
import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.config.RsaConfig;
import im.dart.boot.spring.web.config.ScanUrlMapping;
import im.dart.boot.spring.web.constant.WebConst;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The example with the AES key on, a key per login, an RSA key pair and a context path.
 */
class EncryptedWebTest extends HttpTest {
    /**
     * Fixed once at class load, so the property source and every test use the same shared key.
     */
    static final String KEY = AES2Utils.getKey();
    static KeyPair pair;

    @Autowired
    ScanUrlMapping scanUrlMapping;
    @Autowired
    RsaConfig rsaConfig;

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws Exception {
        // Generated here because the DynamicPropertySource method runs while the context is being
        // built, before any test method.
        pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        registry.add("server.servlet.context-path", () -> "/api");
        registry.add("im.dart.mapping.aes-key-enable", () -> "true");
        registry.add("im.dart.mapping.aes-key", () -> KEY);
        registry.add("im.dart.mapping.aes-key-login", () -> "true");
        registry.add("im.dart.mapping.public-key", () -> Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        registry.add("im.dart.mapping.private-key", () -> Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
    }

    private static String encrypted(String json, String key) {
        // The ciphertext goes in as the value of field _d, the shape the tests send whenever a
        // body is encrypted.
        return "{\"_d\":\"" + AES2Utils.encrypt(json, key) + "\"}";
    }

    private static JsonNode opened(JsonNode result, String key) throws Exception {
        // An encrypted answer must carry null data, so the plain payload never travels next to the
        // ciphertext.
        assertTrue(result.get("data").isNull());
        return JSON.readTree(AES2Utils.decrypt(result.get("encrypt").asText(), key));
    }

    @Test
    void composedUrlCarriesTheContextPath() {
        // Registered URLs include the context path, so the bare path without /api finds nothing.
        assertEquals("/api/demo/add", scanUrlMapping.fetchByUrL("/api/demo/add").componentValue());
        assertNull(scanUrlMapping.fetchByUrL("/demo/add"));
    }

    @Test
    void encryptedAddAnswersEncrypted() throws Exception {
        // The body is sealed with the shared key, and the saved entity comes back sealed with the
        // same key, carrying a new positive id.
        JsonNode saved = opened(post("/api/demo/add", encrypted("{\"name\":\"secret\"}", KEY)), KEY);
        assertEquals("secret", saved.get("name").asText());
        assertTrue(saved.get("id").asLong() > 0);
    }

    @Test
    void loginUsesItsOwnKey() throws Exception {
        // Before any login only the shared key exists, and the test opens the login answer with
        // it.
        JsonNode login = opened(post("/api/demo/login", "{\"id\":5}"), KEY);
        String own = login.get("aesKey").asText();
        // Once the token header is sent, the body must be sealed with the key that login returned.
        JsonNode res = post("/api/demo/add", encrypted("{\"name\":\"mine\"}", own), "token", login.get("token").asText());
        JsonNode saved = opened(res, own);
        assertEquals("mine", saved.get("name").asText());
        // The test expects the login id 5 as the saved entity's updater.
        assertEquals(5, saved.get("updater").asInt());
        // The shared key cannot open this answer, which shows the login key really replaced it.
        assertThrows(IllegalStateException.class, () -> AES2Utils.decrypt(res.get("encrypt").asText(), KEY));
        // a key that cannot encrypt answers an error, never the plain data
        SessionCache.put(WebConst.CACHE_AES_KEY("broken"), "short");
        // The body is sent unsealed under the token broken, whose stored key cannot be used to
        // encrypt.
        JsonNode failed = post("/api/demo/add", "{\"name\":\"plain\"}", "token", "broken");
        assertEquals(500, failed.get("code").asInt());
        // Checks the whole answer text, so the name must appear neither in data nor anywhere else.
        assertFalse(failed.toString().contains("plain"));
    }

    @Test
    void requestsAndAnswersLeftAsTheyAre() throws Exception {
        String sealed = encrypted("{}", KEY);
        // With the ask header set as shown, echo receives the sealed body unchanged, yet the
        // answer is still sealed. The encrypted value holds only the data, here a JSON string, so
        // asText yields the echoed body.
        assertEquals(sealed, opened(post("/api/demo/echo", sealed, "ask", "ASK_FALSE"), KEY).asText());
        // A plain body is accepted as well and reaches echo exactly as sent.
        assertEquals("{\"a\":1}", opened(post("/api/demo/echo", "{\"a\":1}"), KEY).asText());
        // plain turns both encryption flags off, so the sealed text comes back as ordinary data
        // and encrypt is null.
        JsonNode plain = post("/api/demo/plain", sealed);
        assertEquals(sealed, plain.get("data").asText());
        assertTrue(plain.get("encrypt").isNull());
        // del answers with no data, and the test expects no encrypt value then.
        JsonNode noData = post("/api/demo/del", "{\"id\":0}");
        assertEquals(0, noData.get("code").asInt());
        assertTrue(noData.get("encrypt").isNull());
    }

    @Test
    void rsaEncodesInPiecesAndDecodes() throws Exception {
        // hasKey needs both keys; an instance with only the public string set reports false.
        assertTrue(rsaConfig.hasKey());
        RsaConfig onlyPublic = new RsaConfig();
        ReflectionTestUtils.setField(onlyPublic, "publicKeyStr", "key");
        assertFalse(onlyPublic.hasKey());
        // 450 one-byte characters come back as three pieces joined by "|". The assertions fix the
        // pieces at 200, 200 and 50 bytes.
        String text = "x".repeat(200) + "y".repeat(200) + "z".repeat(50);
        String[] pieces = rsaConfig.encode(text).split("\\|");
        assertEquals(3, pieces.length);
        assertEquals("z".repeat(50), new String(RSAUtils.decrypt(pieces[2], pair.getPublic())));
        assertEquals("y".repeat(200), new String(RSAUtils.decrypt(pieces[1], pair.getPublic())));
        StringBuilder opened = new StringBuilder();
        // 300 three-byte characters plus a four-byte emoji. Each piece is decoded on its own, so
        // joining must restore the text, which holds only if no piece splits a character's bytes.
        for (String piece : rsaConfig.encode("中".repeat(300) + "😀").split("\\|")) {
            opened.append(new String(RSAUtils.decrypt(piece, pair.getPublic()), StandardCharsets.UTF_8));
        }
        assertEquals("中".repeat(300) + "😀", opened.toString());
        // decode opens text that was sealed with the pair's public key.
        assertEquals("hello", rsaConfig.decode(RSAUtils.encrypt("hello", pair.getPublic())));
    }
}
