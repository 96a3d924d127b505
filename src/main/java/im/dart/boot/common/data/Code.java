/*
 * Defines the result code used by Result and DartException: a number and a message.
 */
package im.dart.boot.common.data;

/**
 * 结果码: 编号与信息
 **/
public interface Code {

    int getCode();

    String getMessage();
}
