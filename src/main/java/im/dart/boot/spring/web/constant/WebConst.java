/*
 * Holds the header names the web layer shares, builds the comma-joined list of allowed request
 * headers, and builds the cache key under which a login token's AES key is stored.
 */
package im.dart.boot.spring.web.constant;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.Checker;

/**
 * Web模块常量定义
 **/
public class WebConst {
    /**
     * 登录图形验证
     */
    public static final String LOGIN_VERIFY_CODE = "LOGIN_VERIFY_CODE";
    /**
     * 自定义请求头Api安全标记-Key
     */
    public static final String HEADER_API_SAFE_KEY = "ask";
    /**
     * 自定义请求头Api安全标记-Api非安全值
     */
    public static final String HEADER_API_NOT_SAFE_VALUE = "ASK_FALSE";
    /**
     * 自定义请求头Token-Key
     */
    public static final String HEADER_TOKEN = "token";
    /**
     * 自定义请求头Did-Key
     */
    public static final String HEADER_DID = "didKey";
    public static final String HEADER_WEB_FINGER = "webFinger";
    private static final String TOKEN_AES_KEY_TEMPLATE = "%s_TOKEN_AES_KEY";
    /**
     * allowHeaders appends these after its fixed names, in this order.
     */
    public static final String[] CUS_HEADERS = new String[]{HEADER_API_SAFE_KEY, HEADER_API_NOT_SAFE_VALUE
            , HEADER_TOKEN, HEADER_DID
            , HEADER_WEB_FINGER};

    /**
     * 允许的自定义请求头
     *
     * @return 允许的自定义请求头
     */
    public static String allowHeaders() {
        StringBuilder headers = new StringBuilder("Authorization,Origin, X-Requested-With, Content-Type,Accept,Access-Token,"
                + "token,id,tid,aid,pid,did,uid,uuid,rid");
        // Each name is added with a leading comma, so the result never ends with a separator.
        for (String h : CUS_HEADERS) {
            headers.append(",").append(h);
        }
        return headers.toString();
    }

    /**
     * @param token 令牌
     * @return Web安全AES密钥—缓存Key
     */
    public static String CACHE_AES_KEY(String token) {
        // An empty token would give every caller the same key, so it fails with
        // RECEIVED_DATA_EMPTY instead.
        if (Checker.isEmpty(token)) {
            throw DartCode.RECEIVED_DATA_EMPTY.exception("Token can not be empty");
        }
        // Example: token "abc" gives "abc_TOKEN_AES_KEY", which AbsController.putLoginData writes
        // next to the entry stored under "abc" itself.
        return String.format(TOKEN_AES_KEY_TEMPLATE, token);
    }
}
