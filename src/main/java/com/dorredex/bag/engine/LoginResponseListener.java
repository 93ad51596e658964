/*
 * Handles a login reply. A parsed result code of 1 passes the returned token to
 * BagApplication.getSPAccount().setToken; a null result or any other code shows an error toast. A
 * parse exception is printed, and neither branch runs.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.util.ToastUtils;

class LoginResponseListener implements Response.Listener {
    final RequestManager owner;

    LoginResponseListener(RequestManager owner) {
        this.owner = owner;
    }

    public void parseLoginResponse(String loginResponse) {
        try {
            LoginResult loginResult = JSON.parseObject(loginResponse, LoginResult.class);

            if (loginResult == null || loginResult.getResult() != 1) {
                ToastUtils.showToast(BagApplication.getInstance(), "身份验证出错，请重新登录");
            } else {
                BagApplication.getSPAccount().setToken(loginResult.getToken());
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        parseLoginResponse((String) response);
    }
}
