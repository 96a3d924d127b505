/*
 * Spring MVC interceptor that, before any handler runs, hands the request to HttpCodeUtils.decode
 * so an encrypted JSON body is replaced by its plaintext.
 */
package im.dart.boot.spring.web.interceptor;

import im.dart.boot.spring.web.util.HttpCodeUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class DecodeRequestInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(DecodeRequestInterceptor.class);
    @Autowired
    private HttpCodeUtils httpCodeUtils;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        httpCodeUtils.decode(request);
        // Always lets the handler run; a body that fails to decrypt stops the request only through
        // the exception that decode throws.
        return true;
    }
}
