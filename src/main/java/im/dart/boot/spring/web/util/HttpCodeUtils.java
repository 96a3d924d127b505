/*
 * Encrypts and decrypts JSON request and response bodies with AES for endpoints marked for it. On
 * the request side, decode finds the endpoint by matching the servlet path against the URL
 * mappings received in a ScanUrlEvent, then replaces a wrapped body with the plaintext of its "_d"
 * field. On the response side, encode reads the handler method's @UrlMapping annotation and moves
 * the result data into an encrypted field. Both pick their key through getLoginAesKey: either one
 * shared configured key or a per-session key found by the caller's token.
 */
package im.dart.boot.spring.web.util;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.config.AesConfig;
import im.dart.boot.spring.web.config.ScanUrlEvent;
import im.dart.boot.spring.web.config.ScanUrlMapping;
import im.dart.boot.spring.web.constant.WebConst;
import im.dart.boot.spring.web.context.ReadHttpServletRequestWrapper;
import im.dart.boot.spring.web.data.UrlMappingData;
import im.dart.boot.spring.web.data.UserLoginData;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.stereotype.Component;

@Component
public class HttpCodeUtils implements ApplicationListener<ScanUrlEvent> {
    private static final Logger log = LoggerFactory.getLogger(HttpCodeUtils.class);
    /**
     * Name of the JSON field whose string value holds the ciphertext in an encrypted request body.
     */
    private static final String ENCODE_FIELD = "_d";
    @Autowired
    private AesConfig aesConfig;
    /**
     * Set only by onApplicationEvent; it stays null until a ScanUrlEvent is published.
     */
    private ScanUrlMapping mapping;

    /**
     * In per-login key mode the key cached under CACHE_AES_KEY(token) wins, and the session's
     * UserLoginData key is the fallback; null is returned when there is no request, token or
     * session. Otherwise the one configured key serves every caller.
     */
    private String getLoginAesKey(HttpServletRequest request) {
        if (aesConfig.isLoginAesKey()) {
            if (Checker.isEmpty(request)) {
                return null;
            }
            String token = RequestUtils.getRequest(request, WebConst.HEADER_TOKEN);
            if (Checker.isEmpty(token)) {
                return null;
            }
            String key = SessionCache.get(WebConst.CACHE_AES_KEY(token));
            if (Checker.isNotEmpty(key)) {
                return key;
            }
            UserLoginData data = SessionCache.get(token);
            if (Checker.isEmpty(data)) {
                return null;
            }
            return data.getAesKey();
        }
        return aesConfig.getAesKey();
    }

    @Override
    public void onApplicationEvent(ScanUrlEvent event) {
        this.mapping = event.getMapping();
    }

    private UrlMappingData fetchInMapping(String path) {
        Collection<UrlMappingData> mappings = mapping.urlMappings();
        if (Checker.isEmpty(mappings)) {
            return null;
        }
        // findAny on a parallel stream means that when several mappings match the path, any one of
        // them may be returned.
        return mappings.parallelStream().filter(m -> m.match(path)).findAny().orElse(null);
    }

    public void decode(HttpServletRequest request) {
        if (!aesConfig.hasKey()) {
            return;
        }
        String safeKey = RequestUtils.getHeader(request, WebConst.HEADER_API_SAFE_KEY);
        // 如果客户端将 ASK 设置为 ASK_FALSE, 则表示客户端不需要对数据进行加密, 服务端就不需要解密
        if (Objects.equals(WebConst.HEADER_API_NOT_SAFE_VALUE, safeKey)) {
            return;
        }

        // Only JSON bodies are decrypted; form and multipart requests pass unchanged.
        String contentType = request.getContentType();
        if (Checker.isEmpty(contentType) || !contentType.contains("application/json")) {
            return;
        }
        UrlMappingData mapping = fetchInMapping(request.getServletPath());
        if (Checker.isEmpty(mapping)) {
            return;
        }
        if (!mapping.isRequestEncrypted()) {
            return;
        }
        // Example: a body {"_d":"<ciphertext>"} sent to an endpoint with request encryption has
        // its whole body replaced by the decrypted text as UTF-8 bytes; bodies without a non-empty
        // "_d" field are left as sent.
        String json = RequestUtils.readRequestBody(request);
        if (Checker.isEmpty(json)) {
            return;
        }
        JsonNode obj = JsonUtils.safeToObj(json);
        if (Checker.isEmpty(obj)) {
            return;
        }
        String fieldVal = JsonUtils.getStringValue(obj, ENCODE_FIELD);
        if (Checker.isEmpty(fieldVal)) {
            return;
        }
        // Only a ReadHttpServletRequestWrapper, as made by SetCrossAndLoginIdFilter, lets the body
        // be replaced; other requests keep the body as sent.
        if (request instanceof ReadHttpServletRequestWrapper) {
            try {
                log.debug("Decode Receive Data: {}", fieldVal);
                String key = getLoginAesKey(request);
                String data = aesConfig.decode(fieldVal, key);
                log.debug("Decode Receive Data Finished : {}", data);
                ((ReadHttpServletRequestWrapper) request).setBody(data.getBytes(Charsets.UTF_8));
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // Any decryption failure is logged and turned into a RECEIVED_FIELD_INVALID error
                // for the caller.
                throw DartCode.RECEIVED_FIELD_INVALID.exception();
            }
        }
    }


    public Object encode(Object body, Method method, ServerHttpRequest request) {

        // 如果 AES 密钥不存在, 则直接返回
        if (!aesConfig.hasKey()) {
            return body;
        }

        UrlMapping mapping = method.getAnnotation(UrlMapping.class);
        // 判断是否添加 @UrlMapping 注解
        if (Checker.isEmpty(mapping)) {
            return body;
        }

        if (!mapping.responseEncrypted()) {
            return body;
        }

        try {
            Result result;
            // A plain return value is wrapped with Result.of, so an endpoint returning a list
            // replies with a Result whose encrypted field holds the list's JSON and whose data is
            // cleared.
            if (body instanceof Result) {
                result = (Result) body;
            } else {
                result = Result.of(body);
            }

            if (Checker.isEmpty(result)) {
                return body;
            }
            Object data = result.getData();
            // Empty data leaves the original body as returned, unwrapped and unencrypted.
            if (Checker.isEmpty(data)) {
                return body;
            }
            String json = JsonUtils.safeToJson(data);
            String key = getLoginAesKey(((ServletServerHttpRequest) request).getServletRequest());
            String encodeData = aesConfig.encode(json, key);
            result.setEncrypt(encodeData);
            // the plain data is cleared once it is encrypted
            result.clearData();
            return result;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // the plain data is never sent where the answer must be encrypted
            body = Result.of(DartCode.SERVER_ERROR);
        }
        return body;
    }
}
