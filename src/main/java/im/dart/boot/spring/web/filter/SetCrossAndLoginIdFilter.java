/*
 * Servlet filter, ordered to run ahead of other ordered filters, that prepares every request
 * before the rest of the chain sees it. It first writes CORS headers, then ends CORS preflight
 * OPTIONS requests without passing them on. Other requests are logged, and the caller's user id,
 * found through the token's session, is stored under the thread-local key "updater". Requests
 * whose content type is set and not multipart are then handed on inside a
 * ReadHttpServletRequestWrapper, which HttpCodeUtils.decode needs in order to swap a decrypted
 * body in later.
 */
package im.dart.boot.spring.web.filter;

import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.Runner;
import im.dart.boot.common.util.ThreadLocalUtils;
import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.constant.WebConst;
import im.dart.boot.spring.web.context.ReadHttpServletRequestWrapper;
import im.dart.boot.spring.web.data.UserLoginData;
import im.dart.boot.spring.web.util.RequestUtils;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
@Order(Integer.MIN_VALUE)
public class SetCrossAndLoginIdFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(SetCrossAndLoginIdFilter.class);
    /**
     * Computed once when the class loads and appended to every Access-Control-Allow-Headers value.
     */
    private final static String ALLOW_HEADERS = WebConst.allowHeaders();
    /**
     * Only these origins are echoed back, so no other site reads answers sent with the user's cookies.
     */
    @Value("${im.dart.cross.allow-origins:}")
    private List<String> allowOrigins;


    @Override
    public void doFilter(final ServletRequest req, final ServletResponse res,
                         final FilterChain filterChain)
            throws IOException, ServletException {
        var response = (HttpServletResponse) res;
        var request = (HttpServletRequest) req;
        originCross(request, response);
        // 跨域的时候，OPTIONS发起一个请求，询问服务器是否支持修改的请求头参数
        if (request.getMethod().equals(RequestMethod.OPTIONS.toString())) {
            // The chain is not called, so preflight requests get only the CORS headers set above
            // and reach no controller, logging or login lookup.
            return;
        }

        log(request);
        setLoginInfo(request);

        ReadHttpServletRequestWrapper wrapper = null;
        // A null content type, as on most GET requests, or a multipart one leaves the request
        // unwrapped; HttpCodeUtils.decode only replaces the body of a wrapped request.
        if (req.getContentType() != null && !req.getContentType().contains("multipart/form-data")) {
            log.debug("Convert request to ReadHttpServletRequestWrapper");
            wrapper = new ReadHttpServletRequestWrapper(request);
        }
        filterChain.doFilter(Checker.isEmpty(wrapper) ? request : wrapper, response);

    }

    private void log(HttpServletRequest request) {
        String uri = request.getRequestURI();
        String ip = RequestUtils.getRequestIP(request);
        String userAgent = RequestUtils.getUserAgent(request);
        String token = RequestUtils.getRequest(request, WebConst.HEADER_TOKEN);
        String did = RequestUtils.getRequest(request, WebConst.HEADER_DID);
        String apiSafe = RequestUtils.getRequest(request, WebConst.HEADER_API_SAFE_KEY);
        String webFinger = RequestUtils.getRequest(request, WebConst.HEADER_WEB_FINGER);
        // the token value is masked so it never reaches the logs
        log.info("Request=> URI: [{}] => IP : [{}] => DID: [{}] => Finger: [{}] => token: [{}] => Safe: [{}] =>  agent: [{}]",
                uri, ip, did, webFinger, Checker.isEmpty(token) ? token : "******", apiSafe, userAgent);
    }

    private void setLoginInfo(HttpServletRequest request) {
        ThreadLocalUtils.put("updater", null); // threads are pooled: no id is left from an earlier request
        var token = RequestUtils.getRequest(request, WebConst.HEADER_TOKEN);
        // Without a token, or when the session has no user or the user has no id, "updater" stays
        // null for this request.
        if (Checker.isEmpty(token)) {
            return;
        }

        UserLoginData data = Runner.safeRun(() -> SessionCache.get(token));
        if (Checker.isEmpty(data)) {
            return;
        }

        Serializable id = data.getId();
        if (Checker.isEmpty(id)) {
            return;
        }
        log.debug("Login User ID : {}", id);
        ThreadLocalUtils.put("updater", data.getId());
    }

    private void originCross(HttpServletRequest req, HttpServletResponse response) {
        String requestHeaders = req.getHeader("Access-Control-Request-Headers");
        // The browser's requested headers are echoed with the fixed list appended: a request
        // asking for "X-A" gets "X-A," plus ALLOW_HEADERS, and one asking for none gets a value
        // that starts with a comma.
        requestHeaders = (Checker.isEmpty(requestHeaders) ? "" : requestHeaders)
                + "," + ALLOW_HEADERS;
        // Allow-Origin is set to the exact requesting origin, not a wildcard, because CORS forbids
        // a wildcard when credentials are allowed; unlisted origins get no Allow-Origin header, so
        // browsers block reading the response.
        if (allowOrigins.contains(req.getHeader("Origin"))) {
            response.setHeader("Access-Control-Allow-Origin", req.getHeader("Origin"));
        }
        response.setHeader("Access-Control-Allow-Headers", requestHeaders);
        response.setHeader("Access-Control-Allow-Methods", "GET, HEAD, POST, PUT, DELETE, TRACE, OPTIONS, PATCH");
        response.setHeader("Access-Control-Allow-Credentials", "true");
    }

}
