/*
 * Base for the Volley listeners in this package. It keeps the target Handler in a WeakReference
 * together with the message code, the optional session-expired and failure callbacks, and a
 * Context. Volley's untyped onResponse casts the reply to String and passes it to
 * onResponse(String), which subclasses override to parse the reply and post a Message. On a
 * network error it first calls the failure callback; then, if a Context was set, it gathers
 * package and Build details and writes them with the stack trace to a crash log on external
 * storage. writeDiskCache lets subclasses store a raw reply in the application's DiskLruCache.
 */
package com.dorredex.bag.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorredex.bag.application.BagApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class HandlerResponseListener implements Response.ErrorListener, Response.Listener {
    /**
     * Weak, so a pending request does not keep the Handler alive; get() returns null once the
     * Handler is collected.
     */
    protected WeakReference<Handler> handlerRef;
    protected int messageWhat;
    protected SessionExpiredCallback sessionListener;
    protected FailureCallback failureListener;
    /**
     * Used only for crash logging. While it is null, network errors skip both the device info and
     * the log file.
     */
    protected Context context;
    /**
     * Filled by collectDeviceInfo and written at the top of each crash log. Entries are
     * overwritten by key on each error and never cleared.
     */
    private Map<String, String> extraInfo = new HashMap<>();
    /**
     * Produces a time stamp with underscores instead of colons so it can appear in a file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.CHINA);

    public HandlerResponseListener(Handler handler, int what) {
        handlerRef = new WeakReference<>(handler);
        messageWhat = what;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds the log text from the extraInfo key=value lines followed by the stack trace of ex and
     * of each of its causes. It writes this to bag/exception/ under external storage when media is
     * mounted. It returns null if writing threw; otherwise it returns the name, even when storage
     * was not mounted and nothing was written.
     */
    private String saveCrashLog(Throwable ex) {

        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key + "=" + value + "\n");
        }

        String fileName = null;

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already prints the "Caused by" chain, so each cause appears a second
        // time here on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        stringBuffer.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            // The name is "crash", the formatted time, "-", the millisecond timestamp and ".log".
            // The timestamp keeps two errors within the same second in separate files.
            fileName = "crash" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/bag/exception/");
                if (!file.exists()) {
                    // The result of mkdirs is not checked. If the directory is still missing, the
                    // FileOutputStream below throws and the name becomes null.
                    file.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(
                        Environment.getExternalStorageDirectory()
                                + "/bag/exception/" + fileName);
                fos.write(stringBuffer.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Bag_Error", "存储异常日志出错：" + e);
            // A null return means no file was written.
            fileName = null;
        }

        return fileName;
    }

    /**
     * 收集设备参数信息
     *
     * @param context
     */
    private void collectDeviceInfo(Context context) {
        try {
            // Version name and code come from this app's own package entry; a missing versionName
            // is stored as the text "null".
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Bag_Error", "捕获异常时发生异常:" + e);
        }

        // Reads each declared field of android.os.Build, such as MODEL, by reflection and stores
        // its string form. A field that cannot be read or whose value is null throws, and that
        // field is only logged.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extraInfo.put(field.getName(), field.get(null).toString());
                Log.i("Bag_Error", field.getName() + ":" + field.get(null));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Bag_Error", "捕获异常时发生异常:" + e);
            }
        }
    }

    /**
     * Volley delivers the reply here; subclasses override either this or onResponse(String).
     */
    @Override
    public void onResponse(Object response) {
        // The cast requires the request to yield a String.
        onResponse((String) response);
    }

    /**
     * The default does nothing, so a subclass that does not override it ignores replies.
     */
    public void onResponse(String response) {
    }

    public void setFailureListener(FailureCallback callback) {
        failureListener = callback;
    }

    public void setSessionListener(SessionExpiredCallback listener) {
        sessionListener = listener;
    }

    /**
     * Stores result under the key imgUri in stream 0 of a cache entry, commits the edit and
     * flushes the cache. Any IOException propagates to the caller.
     */
    protected void writeDiskCache(String result, String imgUri) throws
            IOException {
        BufferedOutputStream bufios;
        DiskLruCache diskLruCache = BagApplication.getInstance().getDiskLruCache();
        String key = imgUri;
        CacheEditor editor = BagApplication.getDiskCacheEditor(diskLruCache, key);
        OutputStream os = editor.newOutputStream(0);
        bufios = new BufferedOutputStream(os, 8 * 1024);

        os.write(result.getBytes());
        // Closing the buffered wrapper also closes os before the edit is committed.
        bufios.close();
        editor.commit();
        diskLruCache.flush();
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // The failure callback runs first, so the UI hears of the error even if gathering device
        // info or writing the log throws.
        try {
            if (failureListener != null) {
                failureListener.onFailure();
            }

            // Device info is collected again on every error, overwriting the same extraInfo keys.
            if (context != null) {
                collectDeviceInfo(context);
                saveCrashLog(volleyerror);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
