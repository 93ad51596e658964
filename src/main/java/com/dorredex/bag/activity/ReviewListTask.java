/*
 * Fetches one page of reviews off the UI thread through the fragment's knowledgeEngine, sized to
 * the screen width. The list is handed to ReviewFragment.dispatchRefreshResult on the UI thread.
 * The fragment is held weakly and checked before use; if it is gone, nothing is fetched or
 * dispatched.
 */
package com.dorredex.bag.activity;

import android.os.AsyncTask;

import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.util.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

class ReviewListTask extends AsyncTask<Integer, Void, List<ReviewItem>> {

    WeakReference<ReviewFragment> fragmentRef;

    public ReviewListTask(ReviewFragment fragment) {
        this.fragmentRef = new WeakReference<ReviewFragment>(fragment);
    }

    @Override
    protected List<ReviewItem> doInBackground(Integer... params) {
        List<ReviewItem> reviews = null;
        try {
            // With no argument, or an empty array, page 1 is loaded.
            Integer page = (params == null || params.length == 0) ? 1 : params[0];
            if (fragmentRef.get() != null) {
                reviews = fragmentRef.get().knowledgeEngine.getReviewList(page, DeviceUtil.getScreenWidth(fragmentRef.get().getActivity()));
            }
            // The task pauses one second after the fetch before the result is delivered.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null when the fragment was gone or the fetch threw, and
        // dispatchRefreshResult receives that null.
        return reviews;
    }

    @Override
    protected void onPostExecute(List<ReviewItem> result) {
        super.onPostExecute(result);
        try {
            ReviewFragment fragment = fragmentRef.get();
            if (fragment != null) {
                ReviewFragment.dispatchRefreshResult(fragment, result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
