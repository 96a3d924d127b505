/*
 * Base for controllers that gives subclasses short access to the current request, its session,
 * cookies and body, and to SessionCache. Login state lives in SessionCache under the token itself,
 * and the token's AES key lives under a second key built by WebConst.CACHE_AES_KEY. putLoginData
 * writes both entries. getUserLoginData and removeLoginData find the token through getRequest with
 * the key WebConst.HEADER_TOKEN. getUserLoginDataOrThrow and getLoginId build on getUserLoginData,
 * so every lookup starts from that request value.
 */
package im.dart.boot.spring.web.controller;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.AES2Utils;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.UUID;
import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.constant.WebConst;
import im.dart.boot.spring.web.data.UserLoginData;
import im.dart.boot.spring.web.util.RequestUtils;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 控制层抽象类
 **/
public abstract class AbsController {
    private static final Logger log = LoggerFactory.getLogger(AbsController.class);

    @Resource
    protected HttpServletRequest request;

    /**
     * 添加数据到缓存
     *
     * @param key   数据key
     * @param value 数据value
     */
    protected void putCache(String key, Serializable value) {
        SessionCache.put(key, value);
    }

    /**
     * 查询缓存中的数据
     *
     * @param key   数据key
     * @param <T>   泛型
     * @return 缓存中的数据
     */
    protected <T extends Serializable> T getCache(String key) {
        return SessionCache.get(key);
    }

    /**
     * 添加参数到Session
     *
     * @param key   参数key
     * @param value 参数value
     */
    protected void putSession(String key, Serializable value) {
        // getSession(true) creates a session when none exists yet, so a write never fails for lack
        // of one.
        request.getSession(true).setAttribute(key, value);
    }

    /**
     * 获取Session中的参数
     *
     * @param key 参数key
     * @param <T> 泛型
     * @return Session中的参数
     */
    protected <T extends Serializable> T getSession(String key) {
        return RequestUtils.getSession(request, key);
    }

    /**
     * 获取前端请求参数
     *
     * @param key 请求参数key
     * @return 请求参数值
     */
    protected String getRequest(String key) {
        return RequestUtils.getRequest(request, key);
    }

    /**
     * 获取HTTP请求头中的参数
     *
     * @param key 参数key
     * @return 参数value
     */
    protected String getHeader(String key) {
        return request.getHeader(key);
    }

    /**
     * 从 Cookie 获取请求参数值
     *
     * @param key 参数key
     * @return 参数value
     */
    protected String getCookie(String key) {
        return RequestUtils.getCookie(request, key);
    }

    /**
     * 获取请求体数据
     *
     * @return 请求体数据
     */
    public String readRequestBody() {
        return RequestUtils.readRequestBody(request);
    }

    /**
     * 获取请求客户端IP地址
     *
     * @return 请求客户端IP地址
     */
    protected String getRequestIP() {
        return RequestUtils.getRequestIP(request);
    }

    /**
     * 移除当前用户的登录数据
     */
    public void removeLoginData() {
        String token = getRequest(WebConst.HEADER_TOKEN);
        // Without a token there is no login entry to clear, so return quietly.
        if (Checker.isEmpty(token)) {
            return;
        }
        putCache(token, null);
    }

    /**
     * 登录用户数据绑定到Token上
     *
     * @param data 登录用户数据
     */
    public void putLoginData(final UserLoginData data) {
        // Null or empty data is ignored and nothing is written.
        if (Checker.isEmpty(data)) {
            return;
        }
        String token = data.getToken();
        // A missing token gets a fresh ULID, and it is written back into data so the caller sees
        // the token that was used.
        if (Checker.isEmpty(token)) {
            token = UUID.ulid();
            data.setToken(token);
        }
        String aesKey = data.getAesKey();
        // A missing AES key is also generated and stored on data. Existing values are kept, so
        // calling again with the same data reuses both the token and the key.
        if (Checker.isEmpty(aesKey)) {
            aesKey = AES2Utils.getKey();
            data.setAesKey(aesKey);
        }
        // Both entries are keyed from the same token, so a later lookup by token finds the data
        // and its key together.
        putCache(WebConst.CACHE_AES_KEY(token), aesKey);// 将AES解密密钥绑定到Token
        putCache(token, data);
    }

    /**
     * 读取登录用户数据
     *
     * @return 登录用户数据
     */
    public <T extends UserLoginData> T getUserLoginData() {
        String token = getRequest(WebConst.HEADER_TOKEN);
        // A request without a token gives null, not an exception; callers that need a user go
        // through getUserLoginDataOrThrow.
        if (Checker.isEmpty(token)) {
            return null;
        }
        return getCache(token);
    }

    /**
     * 读取登录用户数据，如果没有数据则抛出异常
     *
     * @return 登录用户数据
     */
    protected UserLoginData getUserLoginDataOrThrow() {
        UserLoginData data = getUserLoginData();
        // A missing token and a missing cache entry both end here as NOT_FOUND.
        if (Checker.isEmpty(data)) {
            throw DartCode.NOT_FOUND.exception();
        }
        return data;
    }

    /**
     * 读取登录用户ID
     *
     * @return 登录用户ID
     */
    protected Serializable getLoginId() {
        // Throws NOT_FOUND rather than returning null when no login data is bound to the request's
        // token.
        UserLoginData data = getUserLoginDataOrThrow();
        return data.getId();
    }
}
