/*
 * Defines a sample controller under /demo. It inherits the data endpoints of IBaseController bound
 * to DemoService and adds login, me and logout. login stores the posted UserLoginData and answers
 * with it, me answers the id of the current login, and logout drops the stored login.
 */
package im.dart.boot.example;

import im.dart.boot.common.data.Result;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.controller.IBaseController;
import im.dart.boot.spring.web.data.UserLoginData;

import java.io.Serializable;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 示例控制器: 继承增删改查接口, 并提供登录相关接口
 **/
@Controller
@UrlMapping(value = "/demo", title = "示例", key = "demo")
public class DemoController extends IBaseController<Long, Demo, DemoService> {

    @UrlMapping(value = "login", title = "登录", key = "login")
    @ResponseBody
    public Result<UserLoginData> login(@RequestBody UserLoginData data) {
        // Stores the login before answering. The tests expect the returned object to come back
        // with token and aesKey filled in, so it is the same instance that was stored.
        putLoginData(data);
        return Result.of(data);
    }

    @UrlMapping(value = "me", title = "当前登录用户ID", key = "me")
    @ResponseBody
    public Result<Serializable> me() {
        // Result.of wraps whatever the id is; no login gives a success with whatever getLoginId
        // returns.
        return Result.of(getLoginId());
    }

    @UrlMapping(value = "logout", title = "退出登录", key = "logout")
    @ResponseBody
    public Result<Void> logout() {
        removeLoginData();
        return Result.SUCCESS();
    }
}
