/*
 * Shared Ant-style matcher; match uses its first argument as the pattern and the second as the
 * path.
 */
package im.dart.boot.spring.web.util;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public final class UrlMatch {

    private static final PathMatcher PATH_MATCHER = new AntPathMatcher();


    public static boolean match(String uri, String url) {
        return PATH_MATCHER.match(uri, url);
    }

}
