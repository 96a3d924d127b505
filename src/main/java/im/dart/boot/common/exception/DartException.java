/*
 * Defines an unchecked exception that carries a result Code next to its message, and the message
 * may differ from the code's default.
 */
package im.dart.boot.common.exception;

import im.dart.boot.common.data.Code;

/**
 * 携带结果码的运行时异常
 **/
public class DartException extends RuntimeException {
    private final Code errorCode;

    public DartException(Code errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public Code getErrorCode() {
        return errorCode;
    }
}
