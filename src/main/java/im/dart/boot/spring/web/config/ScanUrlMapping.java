/*
 * Builds a lookup table of every @UrlMapping controller method. init walks the public methods of
 * each @Controller bean and combines each method's annotation with its class's annotation and the
 * servlet context path into UrlMappingData, stored under its componentValue. The map is filled
 * only by init and afterwards read through urlMappings and fetchByUrL, so init must run before any
 * lookup.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.common.util.Checker;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.data.UrlMappingData;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Controller;

public class ScanUrlMapping {
    private static final Logger log = LoggerFactory.getLogger(ScanUrlMapping.class);

    private ApplicationContext applicationContext;

    private Map<String, UrlMappingData> mappingCache = new HashMap<>();

    public ScanUrlMapping(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    private String getContextPath() {
        Environment env = applicationContext.getEnvironment();

        String path = env.getProperty("server.servlet.context-path");

        // An unset, empty or root "/" context path becomes "". For example, "/api" is kept as is,
        // while "/" yields "" just like an unset property.
        if (Checker.isEmpty(path) || Objects.equals("/", path)) {
            return "";
        }

        return path;
    }

    public void init() {
        String path = getContextPath();

        Collection<Object> handlers = applicationContext.getBeansWithAnnotation(Controller.class).values();

        for (Object handler : handlers) {
            // getMethods returns public methods only, including inherited ones, so non-public
            // handler methods are never collected.
            Method[] methods = handler.getClass().getMethods();

            for (Method method : methods) {
                // findAnnotation also finds the annotation on a superclass or interface method
                // that this method overrides, and through meta-annotations.
                UrlMapping mapping = AnnotationUtils.findAnnotation(method, UrlMapping.class);

                if (mapping != null) {
                    // The class-level annotation is null when only the methods carry @UrlMapping,
                    // and it is passed on as is.
                    UrlMapping clsMapping = AnnotationUtils.findAnnotation(handler.getClass(), UrlMapping.class);

                    UrlMappingData data = UrlMappingData.of(handler, method, clsMapping, mapping, path);

                    // The first method registered under a key wins. A later method with the same
                    // key is logged and dropped, so which one survives depends on the bean and
                    // method iteration order.
                    if (!mappingCache.containsKey(data.componentValue())) {
                        log.info("Path: {} add by : {} => {}", data.componentValue(), handler.getClass().getName(), method.getName());
                        mappingCache.put(data.componentValue(), data);
                    } else {
                        log.warn("Path: {} is duplicate at: {} => {}", data.componentValue(), handler.getClass().getName(), method.getName());
                    }
                }
            }
        }
    }

    public Collection<UrlMappingData> urlMappings() {
        // Returns the map's live values view, not a copy.
        return mappingCache.values();
    }

    public UrlMappingData fetchByUrL(String url) {
        // Returns null when no mapping has exactly this key.
        return mappingCache.get(url);
    }
}
