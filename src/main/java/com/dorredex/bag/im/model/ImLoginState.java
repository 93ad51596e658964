/*
 * Holds the chat login settings and the current login flags as one mutable object shared between
 * the login code and the screens. Two groups of setters write the same fields: the plain setters
 * by name, and the configuration setters by the mapping described on setUsername. So a getter may
 * return a value written under a different meaning. LoginTask writes the password and serverHost
 * fields and sets loggedIn after a successful login. The booleans start false and the Strings and
 * userId start null.
 */
package com.dorredex.bag.im.model;

/**
 * 保存登陆状态
 */
public class ImLoginState {
    private String account;//登陆帐号
    private String password;//登陆密码
    private String serverHost;//服务器地址
    private boolean connected;//是否连接
    private boolean loggedIn;//是否已经登陆
    private boolean rememberPassword;//保存密码？
    private String nickname;//用户昵称——对应姓名
    /**
     * Boxed, so getUserId returns null until a setter runs; unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer userId;//用户ID
    private boolean autoLogin;//自动登陆
    private boolean firstLogin;//是否第一次登陆

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public String getAccount() {
        return this.account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setConnected(boolean _connected) {
        this.connected = _connected;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getServerHost() {
        return serverHost;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    /**
     * The setters below fill the same fields as ActivitySupport.loadLoginConfig: the XMPP user name
     * goes into password, host into account, port into userId, domain into nickname and the
     * service name (resource) into serverHost.
     */
    public void setUsername(String username) {
        this.password = username;
    }

    public void setOpenfireIp(String openfireIp) {
        this.account = openfireIp;
    }

    public void setOpenfirePort(String openfirePort) {
        // Integer.valueOf parses the text, so "123" stores 123, while null or non-numeric text
        // throws NumberFormatException and leaves userId unchanged.
        this.userId = Integer.valueOf(openfirePort);
    }

    public void setOpenfireDomain(String openfireDomain) {
        this.nickname = openfireDomain;
    }

    public void setResource(String resource) {
        this.serverHost = resource;
    }

    /**
     * Writes rememberPassword, so isRememberPassword returns this flag.
     */
    public void setNovisible(boolean novisible) {
        this.rememberPassword = novisible;
    }

    /**
     * Writes connected, so isConnected returns this flag rather than a live connection status.
     */
    public void setRemember(boolean remember) {
        this.connected = remember;
    }

    /**
     * Writes firstLogin, so isFirstLogin returns this flag.
     */
    public void setFirstStart(boolean firstStart) {
        this.firstLogin = firstStart;
    }
}
