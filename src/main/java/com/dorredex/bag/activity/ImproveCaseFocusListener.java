/*
 * When the title field loses focus, sends its text to uploadImage, skipping empty text.
 */
package com.dorredex.bag.activity;

import android.view.View;

class ImproveCaseFocusListener implements View.OnFocusChangeListener {
    final ImproveCaseActivity activity;

    ImproveCaseFocusListener(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (!flag) {
            String s = activity.titleEdit.getText().toString();
            if (s != null && !"".equals(s)) {
                // When re-editing, a title still equal to kpTitle is not sent again; a new entry
                // always sends a non-empty title.
                if (activity.isReEdit) {
                    if (!s.equals(activity.kpTitle)) {
                        activity.uploadImage(s);
                    }
                } else {
                    activity.uploadImage(s);
                }
            }
        }
    }
}
