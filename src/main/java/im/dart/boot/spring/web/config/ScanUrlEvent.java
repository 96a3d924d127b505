package im.dart.boot.spring.web.config;

import org.springframework.context.ApplicationEvent;

/**
 * Application event that carries the filled ScanUrlMapping, which is also its source, so listeners
 * can read the collected mappings once scanning has finished.
 */
public class ScanUrlEvent extends ApplicationEvent {

    private ScanUrlMapping mapping;

    public ScanUrlEvent(ScanUrlMapping mapping) {
        super(mapping);
        this.mapping = mapping;
    }

    public ScanUrlMapping getMapping() {
        return mapping;
    }
}
