/*
 * Carries the fields of a login reply: a result code, a session token, the user's identifiers, a
 * notice count and the openfire host, domain and port. It is a plain mutable holder with getters
 * and setters, no validation and no serialization of its own, so filling it from a response
 * happens outside it.
 */
package com.dorredex.bag.bean;

public class LoginResult {
    private int result;
    private String token;
    private String phoneNum;
    /**
     * openfireIP, openfireDomain and openfirePort are all Strings, so the port is not parsed here.
     * A caller that needs a number must convert it and handle a bad or null value.
     */
    private String openfireIP;
    private String openfireDomain;
    private String openfirePort;
    /**
     * userID and id are two separate int fields with no link between them in this class. Each
     * stays 0 until its setter is called.
     */
    private int userID;
    private int id;
    /**
     * companyID is a String while the other identifiers are ints.
     */
    private String companyID;
    private int noticCount;

    public String getCompanyID() {
        return companyID;
    }

    public int getId() {
        return id;
    }

    public int getNoticCount() {
        return noticCount;
    }

    public String getOpenfireDomain() {
        return openfireDomain;
    }

    public String getOpenfireIP() {
        return openfireIP;
    }

    public String getOpenfirePort() {
        return openfirePort;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public int getUserID() {
        return userID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNoticCount(int noticCount) {
        this.noticCount = noticCount;
    }

    public void setOpenfireDomain(String openfireDomain) {
        this.openfireDomain = openfireDomain;
    }

    public void setOpenfireIP(String openfireIP) {
        this.openfireIP = openfireIP;
    }

    public void setOpenfirePort(String openfirePort) {
        this.openfirePort = openfirePort;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
