/*
 * Calls the page's img_choose_app_post function with the activity's current imagePath as its
 * string argument, escaped so the value stays inside a single-quoted script literal.
 */
package com.dorredex.bag.activity;

/**
 * Image post calls in js side.
 */
class WebGroupImagePostRunnable implements Runnable {
    final WebGroupActivity activity;

    WebGroupImagePostRunnable(WebGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // String.valueOf turns a null imagePath into the text "null" instead of failing.
        activity.webView.loadUrl("javascript:actBean.img_choose_app_post('"
                + escapeJsString(String.valueOf(activity.imagePath)) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
