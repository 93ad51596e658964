/*
 * Volley error callback for a delete request. Whatever the error is, it closes the activity's
 * progress dialog and then shows a fixed toast text on the application context.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorredex.bag.util.ToastUtils;

class DeleteErrorListener
    implements Response.ErrorListener
{
    final SharedListActivity activity;

    DeleteErrorListener(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.dismissProgress();
        ToastUtils.showToast(activity.getApplicationContext(), "\u4ece\u670d\u52a1\u5668\u5220\u9664\u5931\u8d25~");
    }
}
