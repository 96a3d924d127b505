/*
 * Serves as the base for tests that start the example plus TestController on a random port and
 * call it with the JDK HttpClient. send builds a request with any method and an optional body.
 * post adds a JSON content type and parses the answer as a JSON tree. One ObjectMapper and one
 * client are shared by every test.
 */
package im.dart.test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import im.dart.boot.example.ExampleApplication;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * Starts the example with the tests' own controller on a random port and calls it over HTTP.
 */
@SpringBootTest(classes = {ExampleApplication.class, TestController.class}, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class HttpTest {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    @LocalServerPort
    int port;

    HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // builder.headers takes alternating names and values and rejects an empty array, hence the
        // length check.
        if (headers.length > 0) builder.headers(headers);
        return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
    }

    JsonNode post(String path, String body, String... headers) throws Exception {
        // Content-Type goes first, then the caller's name-value pairs; for example ("token", "t")
        // gives an array of four entries.
        String[] all = new String[headers.length + 2];
        all[0] = "Content-Type";
        all[1] = "application/json";
        System.arraycopy(headers, 0, all, 2, headers.length);
        // Every answer is parsed as JSON, so a non-JSON body makes readTree throw.
        return JSON.readTree(send("POST", path, body, all).body());
    }
}
