/*
 * Registers DecodeRequestInterceptor with Spring MVC for every request path except the error
 * paths.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.spring.web.interceptor.DecodeRequestInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class UrlMappingConfig implements WebMvcConfigurer {

    private static final Logger log = LoggerFactory.getLogger(UrlMappingConfig.class);

    @Autowired
    private DecodeRequestInterceptor decodeRequestInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {

        // With no include patterns, the interceptor applies to all paths. "/error" and its
        // variants are excluded so that the error dispatch made after a failure does not pass
        // through request decoding.
        registry.addInterceptor(decodeRequestInterceptor).excludePathPatterns("/error", "/error/**", "/error.*");
    }
}
