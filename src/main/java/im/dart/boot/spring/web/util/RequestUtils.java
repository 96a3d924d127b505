/*
 * Provides static helpers that pull values out of a servlet request: a header or parameter, the
 * client address, the user agent, the body, a session attribute and a cookie. Absent values come
 * back as null.
 */
package im.dart.boot.spring.web.util;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.util.Checker;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.Serializable;

import org.springframework.util.StreamUtils;

/**
 * 请求数据读取
 **/
public final class RequestUtils {

    /**
     * 先取请求头, 没有时取请求参数
     */
    public static String getRequest(HttpServletRequest request, String key) {
        String value = request.getHeader(key);
        // An empty header counts as missing, so a header sent as "" falls back to the parameter of
        // the same name.
        return Checker.isEmpty(value) ? request.getParameter(key) : value;
    }

    public static String getHeader(HttpServletRequest request, String key) {
        return request.getHeader(key);
    }

    /**
     * X-Forwarded-For 的第一个地址, 没有时取连接地址
     */
    public static String getRequestIP(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (Checker.isEmpty(forwarded)) return request.getRemoteAddr();
        // Only the left-most entry is kept: for "a, b" splitting gives "a" and " b", and trim
        // returns "a".
        return forwarded.split(",")[0].trim();
    }

    public static String getUserAgent(HttpServletRequest request) {
        return request.getHeader("User-Agent");
    }

    /**
     * 请求为 ReadHttpServletRequestWrapper 时可重复读取
     */
    public static String readRequestBody(HttpServletRequest request) {
        try {
            // On a plain request this drains the stream, so a second call reads nothing; an
            // IOException gives null.
            return StreamUtils.copyToString(request.getInputStream(), Charsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSession(HttpServletRequest request, String key) {
        // Passing false means no new session is created just to look up a value.
        HttpSession session = request.getSession(false);
        // The unchecked cast means a wrong type fails at the caller's assignment.
        return session == null ? null : (T) session.getAttribute(key);
    }

    public static String getCookie(HttpServletRequest request, String key) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) return null;
        for (Cookie cookie : cookies) {
            // The first cookie with a matching name wins, and names are compared case-sensitively.
            if (cookie.getName().equals(key)) return cookie.getValue();
        }
        return null;
    }
}
