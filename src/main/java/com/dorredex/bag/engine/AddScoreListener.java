/*
 * Handles the server's reply to a score-adding request. It parses the reply as a ScoreState, and
 * only when its result code is 1 it adds the returned value to the user's stored score through
 * UserDao and shows a short toast built from a format string resource. Any other result code is
 * ignored. Any Exception or Error raised while parsing or storing is printed and swallowed, so the
 * network callback never throws.
 */
package com.dorredex.bag.engine;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ScoreState;
import com.dorredex.bag.database.UserDao;

public class AddScoreListener implements Response.Listener {

    public void showAddedScore(String result) {
        try {
            ScoreState scoreState = JSON.parseObject(result, ScoreState.class);
            switch (scoreState.getResult()) {
                default:
                    break;
                case 1:
                    try {
                        Float addValue = scoreState.getAddValue();
                        UserDao userDao = new UserDao();
                        userDao.addScore(addValue);
                        String toastTip = String.format(
                                BagApplication.getInstance().getResources().getString(R.string._add_score), addValue);
                        Toast.makeText(BagApplication.getInstance(), toastTip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes the reply as an Object, and the cast requires the request to yield a
        // String.
        showAddedScore((String) response);
    }
}
