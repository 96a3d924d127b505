/*
 * Boots the example as a Spring Boot application, scanning all of im.dart.boot so the library's
 * own components load beside the example classes.
 */
package im.dart.boot.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用: 扫描 im.dart.boot 以注册本库的组件
 **/
@SpringBootApplication(scanBasePackages = "im.dart.boot")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
