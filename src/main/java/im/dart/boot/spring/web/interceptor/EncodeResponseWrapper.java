/*
 * Response-body advice for @Controller-annotated classes that passes every returned body through
 * HttpCodeUtils.encode. Encode decides from the handler method's @UrlMapping annotation whether to
 * encrypt, and whatever it returns replaces the body before conversion.
 */
package im.dart.boot.spring.web.interceptor;

import im.dart.boot.spring.web.util.HttpCodeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice(annotations = {Controller.class})
@Component
public class EncodeResponseWrapper implements ResponseBodyAdvice {
    private static final Logger log = LoggerFactory.getLogger(EncodeResponseWrapper.class);
    @Autowired
    private HttpCodeUtils httpCodeUtils;

    @Override
    public boolean supports(MethodParameter returnType, Class converterType) {
        // Accepts every return type and converter; the choice to encrypt is left wholly to encode.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType selectedContentType,
                                  Class selectedConverterType, ServerHttpRequest request, ServerHttpResponse response) {
        // The handler method is passed so encode can read its @UrlMapping annotation.
        return httpCodeUtils.encode(body, methodParameter.getMethod(), request);
    }

}
