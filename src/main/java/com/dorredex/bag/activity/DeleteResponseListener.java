/*
 * Volley success callback for a delete request that reads the response body as a status string and
 * acts on it.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.dorredex.bag.util.ToastUtils;

class DeleteResponseListener implements Response.Listener
{
    final SharedListActivity activity;

    DeleteResponseListener(SharedListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Closes the progress dialog first, then branches on the status. "1" deletes the local log row
     * for activity.deleteId, "2" shows a fixed toast, and "-1" shows a toast with the status
     * appended. Any other value, null included, does nothing more, because each check calls equals
     * on the literal.
     */
    public void handleDeleteResult(String s)
    {
        activity.dismissProgress();
        if ("1".equals(s))
        {
            activity.deleteLog(activity.deleteId);
        } else
        {
            if ("2".equals(s))
            {
                ToastUtils.showToast(activity.getApplicationContext(), "\u8fd9\u4e2a\u77e5\u8bc6\u70b9\u4e0d\u53ef\u4ee5\u5220\u9664\u54e6~");
                return;
            }
            if ("-1".equals(s))
            {
                ToastUtils.showToast(activity.getApplicationContext(), (new StringBuilder()).append("\u4ece\u670d\u52a1\u5668\u5220\u9664\u5931\u8d25!\u72b6\u6001:").append(s).toString());
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // The cast assumes a string body, so any other body type throws ClassCastException here.
        handleDeleteResult((String)obj);
    }
}
