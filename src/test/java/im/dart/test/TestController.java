/*
 * Defines a controller under /demo that exists only for the tests and exercises mapping options
 * and AbsController's request helpers. Its handlers return what reached them, so the tests can see
 * how a request was transformed on the way in and out. Each mapping sets different options, from a
 * content type to encryption flags, marks and cmd values.
 */
package im.dart.test;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;

import im.dart.boot.common.data.Result;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.controller.AbsController;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The tests' own controller: a second /demo/all, the encryption flags, a JSON error and AbsController's
 * request helpers. It lies outside im.dart.boot, so only the tests register it.
 */
@Controller
@UrlMapping(value = "/demo", cmd = 1)
public class TestController extends AbsController {

    /**
     * Shares the all path with the inherited data endpoints and is told apart only by consuming
     * text/plain.
     */
    @UrlMapping(value = "all", consumes = "text/plain")
    @ResponseBody
    public Result<String> all() {
        return Result.of("second");
    }

    @UrlMapping("echo")
    @ResponseBody
    public Result<String> echo(@RequestBody String body) {
        // Returns the body text untouched, so the tests see exactly what reached the handler after
        // any unsealing.
        return Result.of(body);
    }

    @UrlMapping(value = "plain", mark = "明文", cmd = 2, requestEncrypted = false, responseEncrypted = false)
    @ResponseBody
    public Result<String> plain(@RequestBody String body) {
        // The same echo as above, but both encryption flags are off, so neither the body nor the
        // answer is changed.
        return Result.of(body);
    }

    @UrlMapping("json-error")
    @ResponseBody
    public Result<Void> jsonError() throws JsonProcessingException {
        // Thrown with no parser, so the exception carries only the message "broken".
        throw new JsonParseException(null, "broken");
    }

    @UrlMapping("request")
    @ResponseBody
    public Result<Map<String, Object>> request() {
        // Stores first, then reads back, so the session and cache values in the answer are the
        // ones this same request wrote.
        putSession("session", getRequest("param"));
        putCache("cache", getHeader("header"));
        Map<String, Object> data = new LinkedHashMap<>();
        // Collected into a LinkedHashMap so the JSON answer lists the values in this order.
        data.put("param", getRequest("param"));
        data.put("header", getRequest("header"));
        data.put("cookie", getCookie("cookie"));
        data.put("session", getSession("session"));
        data.put("cache", getCache("cache"));
        data.put("body", readRequestBody());
        data.put("ip", getRequestIP());
        return Result.of(data);
    }
}
