/*
 * Turns the status code in /error/{code} into a DartCode result written as the response body.
 */
package im.dart.boot.spring.web.controller;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Result;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring内部错误控制器
 **/
@Controller
public class ErrorController {

    /**
     * code is bound as an int, so a segment that is not numeric never reaches this method.
     */
    @RequestMapping("/error/{code}")
    @ResponseBody
    public Result errorHtml(@PathVariable("code") final int code) {
        // Only 400, 401, 403 and 404 have their own result; any other code, such as 500 or 418,
        // falls through to SERVER_ERROR.
        switch (code) {
            case 400:
                return DartCode.BAD_REQUEST.result();
            case 401:
                return DartCode.UNAUTHORIZED.result();
            case 403:
                return DartCode.FORBIDDEN.result();
            case 404:
                return DartCode.NOT_FOUND.result();
            default:
                break;
        }
        return DartCode.SERVER_ERROR.result();
    }
}
