/*
 * Describes one handler method annotated with UrlMapping, merging the class-level and method-level
 * annotations into one record. of copies each annotation's attributes into the parallel cls*
 * fields and the plain fields. The component* and self* methods then combine them into the full
 * path, numeric command, key, title and mark, with method values winning for auth and side. match
 * tests a request URL against componentUri, which leaves out the context path.
 */
package im.dart.boot.spring.web.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.Convert;
import im.dart.boot.common.util.Sets;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.util.UrlMatch;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * 接口访问路径信息
 **/
public class UrlMappingData {
    /**
     * These three reflective fields are left out of JSON, so only the descriptive mapping data is
     * serialized.
     */
    @JsonIgnore
    private Object    object;
    @JsonIgnore
    private Method    method;
    @JsonIgnore
    private Class<?>[] parameterTypes;
    private String    clsValue;// 自身的接口地址在类上
    private Set<UrlMapping.AuthType>  clsAuth;// 认证权限
    private Set<UrlMapping.Side>  clsSide;// 用于标记API接口是暴露到客户端还是服务端
    /**
     * 0 is the default, and componentCmd treats it as having no class prefix.
     */
    private short     clsCmd = 0;// 资源唯一标识
    private String    clsTitle;// 自定义接口标识-描述标题
    private String    clsMark;// 自定义接口标识-描述
    private String    clsKey;
    private int       clsPower;//用于权限校验
    private String    contextPath;
    private String    value;// 自身的接口地址在方法上
    private Set<UrlMapping.AuthType>  auth;// 认证权限
    private Set<UrlMapping.Side>  side;// 用于标记API接口是暴露到客户端还是服务端
    private short     cmd;// 资源唯一标识
    private String    key;
    private String    title;// 自定义接口标识-描述标题
    private String    mark;// 自定义接口标识-描述
    private int       power;
    private String    header;// 自定义Header处理
    private String    agent; // 客户端声明类型
    private String    cus;// 自定义接口处理
    private boolean   requestEncrypted;
    private boolean   responseEncrypted;

    /**
     * @param url url地址
     * @return 是否匹配
     */
    public boolean match(final String url) {
        // componentUri leaves out contextPath, so url is compared without the context path.
        return UrlMatch.match(componentUri(), url);
    }

    /**
     * Either annotation may be null; the fields of a missing one keep their defaults, so value
     * stays null when there is no method annotation.
     */
    public static UrlMappingData of(final Object object, final Method method, final UrlMapping classUrlMapping
            , final UrlMapping methodUrlMapping, final String contextPath) {
        UrlMappingData data = new UrlMappingData();
        data.setObject(object);
        data.setMethod(method);
        data.setParameterTypes(method.getParameterTypes());
        data.setContextPath(contextPath);
        if (Checker.isNotEmpty(classUrlMapping)) {
            data.setClsValue(classUrlMapping.value());
            // An empty auth array becomes null rather than an empty set, so selfAuth can fall back
            // to the class value.
            data.setClsAuth(Checker.isEmpty(classUrlMapping.auth()) ? null : Sets.of(classUrlMapping.auth()));
            data.setClsSide(Checker.isEmpty(classUrlMapping.side()) ? null : Sets.of(classUrlMapping.side()));
            data.setClsCmd(classUrlMapping.cmd());
            data.setClsTitle(classUrlMapping.title());
            data.setClsMark(classUrlMapping.mark());
            data.setClsPower(classUrlMapping.power());
            data.setClsKey(classUrlMapping.key());
        }
        if (Checker.isNotEmpty(methodUrlMapping)) {
            data.setValue(methodUrlMapping.value());
            data.setAuth(Checker.isEmpty(methodUrlMapping.auth()) ? null : Sets.of(methodUrlMapping.auth()));
            data.setCmd(methodUrlMapping.cmd());
            data.setKey(methodUrlMapping.key());
            // An empty side array also becomes null, which makes selfSide fall back to clsSide.
            data.setSide(Checker.isEmpty(methodUrlMapping.side()) ? null : Sets.of(methodUrlMapping.side()));
            data.setTitle(methodUrlMapping.title());
            data.setMark(methodUrlMapping.mark());
            data.setPower(methodUrlMapping.power());
            // The annotation's cusHeaders is stored under the shorter name header.
            data.setHeader(methodUrlMapping.cusHeaders());
            data.setCus(methodUrlMapping.cus());
            data.setAgent(methodUrlMapping.agent());
            data.setRequestEncrypted(methodUrlMapping.requestEncrypted());
            data.setResponseEncrypted(methodUrlMapping.responseEncrypted());
        }
        return data;
    }

    public Set<UrlMapping.AuthType> selfAuth() {
        // A non-empty method auth set wins; otherwise the class set is returned, and that may
        // itself be null.
        return Checker.isEmpty(auth) ? clsAuth : auth;
    }

    public Set<UrlMapping.Side> selfSide() {
        return Checker.isEmpty(side) ? clsSide : side;
    }

    public int componentCmd() {
        // The parts are joined as digits, not added, then parsed by Convert.toInt. Example: clsCmd
        // 12 and cmd 5 give "125", so 125. A clsCmd of 0 or below gives just "5".
        String c = String.format("%s%s", clsCmd > 0 ? clsCmd : "", cmd);
        return Convert.toInt(c);
    }

    public String componentValue() {
        String cv = Checker.isEmpty(clsValue) ? "" : clsValue;
        // Example: contextPath "/api", clsValue "user" and value "/add" join to "/api/user//add",
        // and replace turns the "//" into "/", giving "/api/user/add". Unlike componentUri, no
        // slash check is made on value here.
        return String.format("%s%s%s%s%s", contextPath
                , cv.startsWith("/") ? "" : "/", cv
                , cv.endsWith("/") ? "" : "/", value).replace("//", "/");
    }

    public String componentUri() {
        String cv = Checker.isEmpty(clsValue) ? "" : clsValue;
        // Same join as componentValue but without contextPath, and the slash before value is
        // skipped when value already starts with one. value must be set, because startsWith is
        // called on it. Example: empty clsValue and value "find/id" give "//find/id", which
        // collapses to "/find/id".
        return String.format("%s%s%s%s"
                , cv.startsWith("/") ? "" : "/", cv
                , value.startsWith("/") ? "" : "/", value).replace("//", "/");
    }

    public String componentKey() {
        String cv = Checker.isEmpty(clsKey) ? "" : clsKey;
        // The dot is always written. Example: clsKey "user" and key "add" give "user.add", and an
        // empty clsKey gives ".add".
        return String.format("%s.%s", cv, key);
    }

    public String componentTitle() {
        // The " - " separator appears only when both parts are non-empty. Example: "User" and
        // "Add" give "User - Add", and an empty clsTitle gives just "Add".
        return String.format("%s%s%s", (Checker.isEmpty(clsTitle) ? "" : clsTitle)
                , Checker.hasEmpty(clsTitle, title) ? "" : " - ", title);
    }

    public String componentMark() {
        // Same joining rule as componentTitle, applied to the class and method marks.
        return String.format("%s%s%s", (Checker.isEmpty(clsMark) ? "" : clsMark)
                , Checker.hasEmpty(clsMark, mark) ? "" : " - ", mark);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public void setParameterTypes(Class<?>[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public String getClsKey() {
        return clsKey;
    }

    public void setClsKey(String clsKey) {
        this.clsKey = clsKey;
    }

    public String getClsValue() {
        return clsValue;
    }

    public void setClsValue(String clsValue) {
        this.clsValue = clsValue;
    }

    public Set<UrlMapping.AuthType> getClsAuth() {
        return clsAuth;
    }

    public void setClsAuth(Set<UrlMapping.AuthType> clsAuth) {
        this.clsAuth = clsAuth;
    }

    public Set<UrlMapping.Side> getClsSide() {
        return clsSide;
    }

    public void setClsSide(Set<UrlMapping.Side> clsSide) {
        this.clsSide = clsSide;
    }

    public Set<UrlMapping.AuthType> getAuth() {
        return auth;
    }

    public void setAuth(Set<UrlMapping.AuthType> auth) {
        this.auth = auth;
    }

    public Set<UrlMapping.Side> getSide() {
        return side;
    }

    public void setSide(Set<UrlMapping.Side> side) {
        this.side = side;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public short getClsCmd() {
        return clsCmd;
    }

    public void setClsCmd(short clsCmd) {
        this.clsCmd = clsCmd;
    }

    public String getClsTitle() {
        return clsTitle;
    }

    public void setClsTitle(String clsTitle) {
        this.clsTitle = clsTitle;
    }

    public String getClsMark() {
        return clsMark;
    }

    public void setClsMark(String clsMark) {
        this.clsMark = clsMark;
    }

    public int getClsPower() {
        return clsPower;
    }

    public void setClsPower(int clsPower) {
        this.clsPower = clsPower;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getCus() {
        return cus;
    }

    public void setCus(String cus) {
        this.cus = cus;
    }

    public boolean isRequestEncrypted() {
        return requestEncrypted;
    }

    public void setRequestEncrypted(boolean requestEncrypted) {
        this.requestEncrypted = requestEncrypted;
    }

    public boolean isResponseEncrypted() {
        return responseEncrypted;
    }

    public void setResponseEncrypted(boolean responseEncrypted) {
        this.responseEncrypted = responseEncrypted;
    }
}
