/*
 * Loads one page of KnowledgeFocus entries off the main thread and passes them to
 * FocusListActivity.refreshList on the main thread.
 */
package com.dorredex.bag.activity.more;

import android.os.AsyncTask;

import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.util.DeviceUtil;

import java.util.ArrayList;

class FocusListTask extends AsyncTask<Integer, Void, ArrayList<KnowledgeFocus>> {
   final FocusListActivity activity;

   FocusListTask(FocusListActivity activity) {
      this.activity = activity;
   }

   protected ArrayList<KnowledgeFocus> loadFocusList(Integer... params) {
      ArrayList<KnowledgeFocus> list = null;

      Integer page;
      try {
         // A missing or empty argument list falls back to page 1.
         if(params != null && params.length != 0) {
            page = params[0];
         } else {
            page = Integer.valueOf(1);
         }

         // The current screen width from DeviceUtil is passed along with the page number.
         list = this.activity.engine.getFocusList(page, DeviceUtil.getScreenWidth(this.activity.getApplicationContext()));
         // The 1.5-second pause delays every result, whether the fetch succeeded or not.
         Thread.sleep(1500L);
      } catch (Exception e) {
         e.printStackTrace();
         // Any failure yields whatever list was already fetched, which is null if getFocusList
         // itself threw, and refreshList still receives it.
         return list;
      }

      return list;
   }

   protected void showFocusList(ArrayList<KnowledgeFocus> list) {
      super.onPostExecute(list);

      try {
         // Exceptions from refreshList are logged and swallowed.
         FocusListActivity.refreshList(this.activity, list);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   protected ArrayList<KnowledgeFocus> doInBackground(Integer... params) {
      return loadFocusList(params);
   }

   @Override
   protected void onPostExecute(ArrayList<KnowledgeFocus> list) {
      showFocusList(list);
   }
}
