/*
 * Lists the result codes shared by responses and exceptions. Each constant pairs a number with a
 * default message and can build either a Result carrying that code or a DartException to throw.
 * SUCCESS is 0, the request and server failures reuse HTTP status numbers, and the 1000s cover
 * serialization and received-data checks.
 */
package im.dart.boot.common.constant;

import im.dart.boot.common.data.Code;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.exception.DartException;

/**
 * 通用结果码
 **/
public enum DartCode implements Code {
    SUCCESS(0, "Success"),
    BAD_REQUEST(400, "Bad request"),
    UNAUTHORIZED(401, "Unauthorized"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not found"),
    SERVER_ERROR(500, "Server error"),
    SERIALIZE_ERROR(1001, "Serialize error"),
    RECEIVED_DATA_EMPTY(1002, "Received data is empty"),
    RECEIVED_FIELD_INVALID(1003, "Received field is invalid");

    private final int    code;
    private final String message;

    DartCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public <T> Result<T> result() {
        return Result.of(this);
    }

    /**
     * Keeps this constant's number but replaces its default message; the data stays null.
     */
    public <T> Result<T> result(String message) {
        return new Result<>(this, message, null);
    }

    /**
     * Uses the constant's own default message as the exception message.
     */
    public DartException exception() {
        return new DartException(this, message);
    }

    public DartException exception(String message) {
        return new DartException(this, message);
    }
}
