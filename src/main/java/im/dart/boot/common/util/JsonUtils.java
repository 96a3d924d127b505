/*
 * Shares one Jackson ObjectMapper for writing objects and reading JSON trees, and the safe methods
 * return null on any failure.
 */
package im.dart.boot.common.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具, safe 方法失败时返回 null
 **/
public final class JsonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String safeToJson(Object obj) {
        return Runner.safeRun(() -> MAPPER.writeValueAsString(obj));
    }

    public static JsonNode safeToObj(String json) {
        return Runner.safeRun(() -> MAPPER.readTree(json));
    }

    public static String getStringValue(JsonNode node, String field) {
        JsonNode value = node.get(field);
        // A missing field gives null, while a field holding JSON null gives the text "null" from
        // asText.
        return value == null ? null : value.asText();
    }
}
