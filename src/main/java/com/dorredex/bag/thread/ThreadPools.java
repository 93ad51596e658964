/*
 * Shared executors for I/O, network and serialized work, created once when the class loads. Each
 * uses an unbounded LinkedBlockingDeque, so a pool only grows to its core size of 3, 2 or 1
 * threads and extra tasks wait in the queue; serialExecutor therefore runs tasks one at a time, in
 * submission order.
 */
package com.dorredex.bag.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPools {

	public static final ThreadPoolExecutor ioExecutor;
	public static final ThreadPoolExecutor networkExecutor;
	public static final ThreadPoolExecutor serialExecutor;
	
	static{
		ioExecutor = new ThreadPoolExecutor(3, 5, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque());
		networkExecutor = new ThreadPoolExecutor(2, 5, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque());
		serialExecutor = new ThreadPoolExecutor(1, 5, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque());
	}
}
