/*
 * Supplies the OpenAPI bean whose Info block sets the title, version, contact, description and
 * terms of service shown on the generated API documentation. These are fixed values, not read from
 * configuration.
 */
package im.dart.boot.spring.web.config;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SwaggerConfig {

    @Bean
    public OpenAPI customOpenAPI() {
        return new OpenAPI()
                .info(new Info().title("系统API").version("1.0.0.0-SNAPSHOT").contact(new Contact().name("Example Maintainer").email("maintainer@mail.example").url("http://docs.example")).description("系统自动生成API").termsOfService("http://localhost"));
    }

}
