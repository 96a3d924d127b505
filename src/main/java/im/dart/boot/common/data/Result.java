/*
 * Serves as the response envelope: an immutable code and message, plus data that can later be
 * cleared and replaced by an encrypted string. Only the code's number is stored, not the Code
 * object.
 */
package im.dart.boot.common.data;

import im.dart.boot.common.constant.DartCode;

/**
 * 接口统一返回: 结果码, 信息, 数据, 以及加密后的数据
 **/
public class Result<T> extends Base {
    private final int    code;
    private final String message;
    private T            data;
    private String       encrypt;

    public Result(Code code, String message, T data) {
        this.code = code.getCode();
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> of(Code code) {
        return new Result<>(code, code.getMessage(), null);
    }

    /**
     * Wraps any payload as a success with code 0, and a null payload is still a success. Passing a
     * Code picks the of(Code) overload instead, so a Code never becomes the data.
     */
    public static <T> Result<T> of(T data) {
        return new Result<>(DartCode.SUCCESS, DartCode.SUCCESS.getMessage(), data);
    }

    public static <T> Result<T> SUCCESS() {
        return of(DartCode.SUCCESS);
    }

    /**
     * 数据加密后清除明文数据
     */
    public void clearData() {
        // Only the data is dropped; code, message and any encrypt value stay as they were.
        this.data = null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
