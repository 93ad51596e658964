/*
 * A ListView that, on its first scroll change, looks up its adapter as a SearchKeywordAdapter and
 * caches that adapter's HotWordViewHolder, logging the horizontal direction of that scroll. Later
 * scroll changes skip the lookup because both fields are already set.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

import com.dorredex.bag.view.adapter.HotWordViewHolder;
import com.dorredex.bag.view.adapter.SearchKeywordAdapter;

public class KeyWordScrollList extends ListView {
    private HotWordViewHolder keyWordHelper;
    private SearchKeywordAdapter keyWordAdapter;
    public KeyWordScrollList(Context context) {
        super(context);
    }

    public KeyWordScrollList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyWordScrollList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Both fields are filled lazily on the first scroll. The adapter must be a
        // SearchKeywordAdapter and must already be set, or the cast or getHolder call throws.
        if (keyWordAdapter == null || keyWordHelper == null) {
            keyWordAdapter = (SearchKeywordAdapter)this.getAdapter();
            keyWordHelper = keyWordAdapter.getHolder();

            // l and oldl are horizontal scroll offsets, so a negative difference means the offset
            // decreased. The direction is logged only on the call that fills the cache.
            if ((l - oldl) < 0) {
                Log.i("GSD", "向上");
            } else if ((l - oldl) > 0) {
                Log.i("GSD", "向下");
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    public void setMinimumHeight(int minHeight) {
        // Only passes the value to View.setMinimumHeight.
        super.setMinimumHeight(minHeight);
    }

}
