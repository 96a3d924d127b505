/*
 * Buffers the whole request body at construction so it can be read any number of times. Every
 * getInputStream call opens a fresh stream over the current byte array, and getReader decodes that
 * stream as UTF-8. setBody swaps the array: streams opened later see the new content, while
 * streams already open keep reading the old array.
 */
package im.dart.boot.spring.web.context;

import im.dart.boot.common.constant.Charsets;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.springframework.util.StreamUtils;

/**
 * 请求体只读取一次, 之后每次 getInputStream / getReader 都返回这份数据, 可由 setBody 替换
 **/
public class ReadHttpServletRequestWrapper extends HttpServletRequestWrapper {
    private byte[] body;

    public ReadHttpServletRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        // Drains the original stream here, so after construction the wrapped request's own stream
        // has nothing left.
        this.body = StreamUtils.copyToByteArray(request.getInputStream());
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public ServletInputStream getInputStream() {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // Finished once the in-memory stream has no bytes left; an empty body is finished
                // at once.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
                // Async reading is not supported; isReady is always true because the data is
                // already in memory.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        return new BufferedReader(new InputStreamReader(getInputStream(), Charsets.UTF_8));
    }
}
