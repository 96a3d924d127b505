/*
 * Holds what a login carries: the user id, the session token and the per-login AES key. In the
 * tests the client sends only the id and gets back token and aesKey filled in.
 */
package im.dart.boot.spring.web.data;

import im.dart.boot.common.data.Base;

import java.io.Serializable;

/**
 * 登录用户数据, 按 token 保存在 SessionCache
 **/
public class UserLoginData extends Base {
    /**
     * Kept as Serializable so any id type fits; the tests send a number.
     */
    private Serializable id;
    private String       token;
    private String       aesKey;

    public Serializable getId() {
        return id;
    }

    public void setId(Serializable id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }
}
