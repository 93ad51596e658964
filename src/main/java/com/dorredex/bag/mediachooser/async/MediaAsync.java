package com.dorredex.bag.mediachooser.async;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 媒体选择器的异步任务，缩略图任务在自己的线程池里运行，不占用应用的其他异步任务
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
}
