/*
 * Creates the ScanUrlMapping bean, runs its scan, and then publishes a ScanUrlEvent so listeners
 * receive mappings that are already filled.
 */
package im.dart.boot.spring.web.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SpringAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(SpringAutoConfiguration.class);

    @Autowired
    private ApplicationContext applicationContext;

    @Bean
    public ScanUrlMapping scanUrlMapping() {
        ScanUrlMapping scanUrlMapping = new ScanUrlMapping(applicationContext);
        // init must run before the event is published and before the bean is returned; otherwise
        // listeners and injected users would see an empty map.
        scanUrlMapping.init();

        log.info("ScanUrlMapping init completed");

        applicationContext.publishEvent(new ScanUrlEvent(scanUrlMapping));

        return scanUrlMapping;
    }
}
