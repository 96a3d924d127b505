/*
 * Runs the example application over HTTP and checks the web layer end to end. It covers the URL
 * mapping table that is built from the controllers, CRUD and paging through the demo endpoints,
 * token login and logout, CORS headers, the cache helpers, the request helpers, error codes and
 * the API document. The post helper returns the parsed JSON answer, while send returns the raw
 * response. Extra string arguments to either helper are header name and value pairs. Code 0 is the
 * success answer throughout.
 */
package im.dart.test;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.common.cache.LocalCache;
import im.dart.boot.example.DemoController;
import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.config.ScanUrlMapping;
import im.dart.boot.spring.web.data.UrlMappingData;
import im.dart.boot.spring.web.util.HttpCodeUtils;
import im.dart.boot.spring.web.util.UrlMatch;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The example with the library's defaults: encryption off, no context path.
 */
@TestPropertySource(properties = "im.dart.cross.allow-origins=http://app.example")
class WebTest extends HttpTest {
    @Autowired
    ApplicationContext context;
    @Autowired
    ScanUrlMapping scanUrlMapping;

    @Test
    void startsAndHandsTheMappingTableToHttpCodeUtils() throws Exception {
        assertEquals(0, post("/demo/all", null).get("code").asInt());
        // Reads HttpCodeUtils' private mapping field by reflection and requires the very
        // ScanUrlMapping bean, not a copy or a second table.
        assertSame(scanUrlMapping, ReflectionTestUtils.getField(context.getBean(HttpCodeUtils.class), "mapping"));
    }

    @Test
    void mappingTableHoldsEachUrlMappingMethod() throws Exception {
        UrlMappingData add = scanUrlMapping.fetchByUrL("/demo/add");
        assertEquals("demo.add", add.componentKey());
        assertEquals("示例 - 添加数据", add.componentTitle());
        assertEquals("findById", scanUrlMapping.fetchByUrL("/demo/find/id").getKey());
        UrlMappingData plain = scanUrlMapping.fetchByUrL("/demo/plain");
        assertEquals("明文", plain.componentMark());
        assertEquals(12, plain.componentCmd());
        // A plain URL matches only itself, so an extra path segment fails. A double star spans
        // several segments, while a single star covers just one.
        assertTrue(add.match("/demo/add"));
        assertFalse(add.match("/demo/add/1"));
        assertTrue(UrlMatch.match("/demo/**", "/demo/find/id"));
        assertFalse(UrlMatch.match("/demo/*", "/demo/find/id"));
        // POST only: a GET is refused, and the handler answers the error
        assertEquals(500, JSON.readTree(send("GET", "/demo/all", null).body()).get("code").asInt());
    }

    @Test
    void secondHandlerWithTheSameUrlIsDropped() {
        List<Object> order = new ArrayList<>(context.getBeansWithAnnotation(Controller.class).values());
        Object kept = scanUrlMapping.fetchByUrL("/demo/all").getObject();
        // Picks whichever of the two controllers serving /demo/all lost the slot.
        Object other = kept instanceof TestController ? context.getBean(DemoController.class) : context.getBean(TestController.class);
        // The kept handler must come earlier in the order the context lists controllers, so the
        // first registration of a URL wins and later ones are dropped.
        assertTrue(order.indexOf(kept) < order.indexOf(other));
    }

    @Test
    void addFindUpdatePageAndDelete() throws Exception {
        JsonNode added = post("/demo/add", "{\"name\":\"a\"}").get("data");
        assertTrue(added.get("createTime").asLong() > 0);
        // Builds an unclosed JSON prefix that each request finishes. For id 5 and the update-field
        // call, it becomes {"id":5,"field":"name","value":"b"}.
        String id = "{\"id\":" + added.get("id").asLong();
        assertEquals("a", post("/demo/find/id", id + "}").at("/data/name").asText());
        assertEquals("a", post("/demo/find", id + "}").at("/data/name").asText());
        assertEquals("b", post("/demo/update-field", id + ",\"field\":\"name\",\"value\":\"b\"}").at("/data/name").asText());
        assertEquals("c", post("/demo/update", id + ",\"name\":\"c\"}").at("/data/name").asText());
        int total = post("/demo/all", null).get("data").size();
        // Size 1 caps items at one entry, yet total must still equal the full /demo/all count.
        JsonNode page = post("/demo/page", "{\"page\":0,\"size\":1,\"param\":{\"name\":\"c\"},\"sorts\":[{\"field\":\"name\",\"asc\":true}]}").get("data");
        assertEquals(total, page.get("total").asInt());
        assertEquals(1, page.get("items").size());
        // The start filter is set one millisecond after the record's createTime, for example 1000
        // becomes 1001. The new record then falls outside the page, and no stored record may be
        // that new.
        String later = "{\"page\":0,\"size\":1,\"start\":" + (added.get("createTime").asLong() + 1) + "}";
        assertEquals(0, post("/demo/page", later).at("/data/total").asInt());
        assertEquals(0, post("/demo/del", id + "}").get("code").asInt());
        assertTrue(post("/demo/find/id", id + "}").get("data").isNull());
        assertEquals(total - 1, post("/demo/all", null).get("data").size());
    }

    @Test
    void emptyBodyAndMissingIdAreRefused() throws Exception {
        int total = post("/demo/all", null).get("data").size();
        // A missing body fails with 500 before anything is stored, which the unchanged count
        // confirms.
        assertEquals(500, post("/demo/add", null).get("code").asInt());
        assertEquals(total, post("/demo/all", null).get("data").size());
        for (String path : new String[]{"/demo/find/id", "/demo/find", "/demo/del"}) {
            // An empty object is valid JSON, so code 1003 comes from the absent id rather than a
            // parse failure.
            assertEquals(1003, post(path, "{}").get("code").asInt(), path);
        }
    }

    @Test
    void loginMeAddAndLogout() throws Exception {
        JsonNode login = post("/demo/login", "{\"id\":7}").get("data");
        String token = login.get("token").asText();
        assertEquals(26, token.length());
        assertFalse(login.get("aesKey").asText().isEmpty());
        // Passing the token header makes the login id 7 visible to /demo/me and stamped as updater
        // on new records.
        assertEquals(7, post("/demo/me", null, "token", token).get("data").asInt());
        assertEquals(7, post("/demo/add", "{}", "token", token).at("/data/updater").asInt());
        // pooled threads keep no earlier login's id
        for (int i = 0; i < 12; i++) {
            // These requests carry no token, so their updater must be null. An id left on a reused
            // thread would show up here.
            assertTrue(post("/demo/add", "{}").at("/data/updater").isNull());
        }
        post("/demo/logout", null, "token", token);
        // After logout, the same token gets 404, the same code a request without any token gets.
        assertEquals(404, post("/demo/me", null, "token", token).get("code").asInt());
    }

    @Test
    void everyAnswerCarriesCorsHeadersAndOptionsAnswersAtOnce() throws Exception {
        for (String method : new String[]{"POST", "OPTIONS"}) {
            // The Origin matches the allow-origins property set on the class. x-own is a header
            // the browser asks to send.
            HttpResponse<String> res = send(method, "/demo/all", null, "Origin", "http://app.example", "Access-Control-Request-Headers", "x-own");
            assertEquals("http://app.example", res.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
            // The allowed headers begin with the requested x-own, followed by Authorization.
            assertTrue(res.headers().firstValue("Access-Control-Allow-Headers").orElse("").startsWith("x-own,Authorization"));
            assertEquals("true", res.headers().firstValue("Access-Control-Allow-Credentials").orElse(null));
            // OPTIONS is answered with an empty body, while POST reaches the handler and gets a
            // JSON body.
            assertEquals(method.equals("OPTIONS"), res.body().isEmpty());
        }
        HttpResponse<String> foreign = send("POST", "/demo/all", null, "Origin", "http://other.example");
        // An origin outside the property gets no Allow-Origin header.
        assertTrue(foreign.headers().firstValue("Access-Control-Allow-Origin").isEmpty());
    }

    @Test
    void cacheExpiresAndAnEmptyValueDeletes() throws Exception {
        LocalCache<String, String> cache = new LocalCache<>(100, TimeUnit.MILLISECONDS);
        cache.put("k", "v");
        assertEquals("v", cache.get("k"));
        // Sleeping for twice the 100 ms expiry leaves margin for timer slack.
        Thread.sleep(200);
        assertNull(cache.get("k"));
        SessionCache.put("k", "v");
        assertEquals("v", SessionCache.get("k"));
        // Putting an empty string removes the entry instead of storing it.
        SessionCache.put("k", "");
        assertNull(SessionCache.get("k"));
    }

    @Test
    void requestHelpersReadTheRequest() throws Exception {
        HttpResponse<String> res = send("POST", "/demo/request?param=P", "B", "Content-Type", "text/plain",
                "header", "H", "Cookie", "cookie=C", "X-Forwarded-For", "10.0.0.9, 10.0.0.1");
        // The session field repeats the query param and the cache field repeats the header value.
        // The ip field is the first X-Forwarded-For address, not the nearer proxy.
        assertEquals("{\"param\":\"P\",\"header\":\"H\",\"cookie\":\"C\",\"session\":\"P\",\"cache\":\"H\",\"body\":\"B\",\"ip\":\"10.0.0.9\"}",
                JSON.readTree(res.body()).get("data").toString());
    }

    @Test
    void errorsAnswerTheirCodeAsJson() throws Exception {
        assertEquals(404, post("/demo/me", null).get("code").asInt());
        assertEquals(1001, post("/demo/json-error", null).get("code").asInt());
        // A body that is not JSON fails the same way as a missing body.
        assertEquals(500, post("/demo/add", "no json").get("code").asInt());
    }

    @Test
    void errorPagesAnswerTheirCodes() throws Exception {
        for (int code : new int[]{400, 401, 403, 404}) {
            assertEquals(code, JSON.readTree(send("GET", "/error/" + code, null).body()).get("code").asInt());
        }
        // 418 is not among the mapped codes, so it falls back to 500.
        assertEquals(500, JSON.readTree(send("GET", "/error/418", null).body()).get("code").asInt());
    }

    @Test
    void apiDocumentListsTheEndpoints() throws Exception {
        String doc = send("GET", "/v3/api-docs", null).body();
        // The generated OpenAPI document must contain the configured title and list /demo/add as a
        // path.
        assertTrue(doc.contains("系统API"));
        assertTrue(doc.contains("\"/demo/add\""));
        assertEquals(200, send("GET", "/swagger-ui/index.html", null).statusCode());
    }
}
