/*
 * Turns exceptions thrown while handling requests into a JSON Result body. Spring picks the most
 * specific matching handler, so a DartException keeps its own error code, a Jackson
 * JsonProcessingException maps to SERIALIZE_ERROR, and any other exception maps to SERVER_ERROR.
 * Each handler logs first and then writes the body straight to the servlet response through the
 * shared write method.
 */
package im.dart.boot.spring.web.config;

import com.fasterxml.jackson.core.JsonProcessingException;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Code;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.exception.DartException;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.JsonUtils;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class ExceptionGlobalHandler {

    private static final Logger log = LoggerFactory.getLogger(ExceptionGlobalHandler.class);

    @ExceptionHandler(DartException.class)
    public void processException(HttpServletResponse response, DartException e) throws Throwable {
        Code code = e.getErrorCode();
        // Logs only the error code, serialized as JSON, at warn level and without the stack trace.
        log.warn("ExceptionConfigHandler DartException : {}", JsonUtils.safeToJson(code));
        write(response, code);
    }

    @ExceptionHandler(JsonProcessingException.class)
    public void handleJsonProcessingException(HttpServletResponse response, JsonProcessingException e) throws Throwable {
        log.error("Json convert error ：{}", e.getMessage(), e);
        write(response, DartCode.SERIALIZE_ERROR);
    }

    @ExceptionHandler(Exception.class)
    public void handleException(HttpServletResponse response, Exception e) throws Throwable {
        log.error("ExceptionConfigHandler HandleException", e);
        write(response, DartCode.SERVER_ERROR);
    }

    /**
     * Returns without writing anything when the code is empty. No HTTP status is set here, so the
     * response keeps whatever status it already had. The Content-Type with charset is set before
     * getWriter so the writer encodes the body as UTF-8.
     */
    private void write(HttpServletResponse response, Code code) throws Throwable {
        if (Checker.isEmpty(code)) return;
        response.setHeader("Content-Type", "application/json;charset=UTF-8");
        response.getWriter().write(Result.of(code).toString());
    }
}
