/*
 * Declares a composed Spring MVC mapping annotation. Because it is meta-annotated with
 * @RequestMapping, a controller class or method carrying it is routed by Spring MVC. Its extra
 * attributes are kept at runtime and read through the annotation, as ScanUrlMapping does when it
 * builds UrlMappingData for every annotated controller method.
 */
package im.dart.boot.spring.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping
public @interface UrlMapping {

    // Aliased to @RequestMapping, so this is the path Spring MVC matches against the request.
    @AliasFor(annotation = RequestMapping.class)
    String value() default "";

    @AliasFor(annotation = RequestMapping.class)
    String[] consumes() default { "*/*" };

    @AliasFor(annotation = RequestMapping.class)
    String[] produces() default { "application/json;charset=UTF-8", "application/json" };

    // Plain @RequestMapping accepts every HTTP method when none is given, but this default limits
    // a mapping to POST unless the method attribute is set.
    @AliasFor(annotation = RequestMapping.class)
    RequestMethod[] method() default { RequestMethod.POST };

    AuthType[] auth() default { AuthType.NONE };

    Side[] side() default { Side.NONE };

    // Both encryption flags default to true, so a mapping must opt out of encryption rather than
    // opt in.
    boolean requestEncrypted() default true;

    boolean responseEncrypted() default true;

    short cmd() default 0;

    int power() default 0;

    String key() default "";

    String title() default "";

    String mark() default "";

    String agent() default "";

    String cus() default "";

    String cusHeaders() default "";

    enum Side { NONE, ADMIN, USER, SERVER, CLIENT }

    enum AuthType { NONE, REJECT, USER, ADMIN, IP, HEADER, AGENT, CUS }
}
