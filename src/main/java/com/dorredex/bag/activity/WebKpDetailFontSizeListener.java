/*
 * Applies the WebView text size chosen in WebKpDetailActivity's font-size dialog, saves it as a
 * preference code, and closes the dialog. The codes are large 0, middle 1 and small 2.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.webkit.WebSettings;

import com.jallevan.bag.R;

/**
 * The font size click listener.
 *
 */
class WebKpDetailFontSizeListener implements View.OnClickListener {
    final WebKpDetailActivity activity;

    WebKpDetailFontSizeListener(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    // Close the settings dialog.
    private void closeSettingsDialog() {
        // Dismisses the dialog only when it exists and is showing; the selection state is
        // refreshed either way so that it matches the saved size.
        if (activity.fontSizeDialog != null && activity.fontSizeDialog.isShowing()) {
            activity.fontSizeDialog.dismiss();
        }
        activity.updateFontSizeSelection();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.setting_font_size_large:
                activity.webSettings.setTextSize(WebSettings.TextSize.LARGER);
                activity.normalPrefs.setFontSize(0);
                break;
            case R.id.setting_font_size_middle:
                activity.webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                activity.normalPrefs.setFontSize(1);
                break;
            case R.id.setting_font_size_small:
                activity.webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                activity.normalPrefs.setFontSize(2);
                break;
        }
        // Runs for every click, including an unmatched view, which changes no setting but still
        // closes the dialog.
        closeSettingsDialog();
    }

}
