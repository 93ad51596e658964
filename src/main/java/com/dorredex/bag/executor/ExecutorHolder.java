/*
 * Exposes one process-wide cached thread pool, created when the class loads and shared by every
 * caller.
 */
package com.dorredex.bag.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
	static final ExecutorService executor=Executors.newCachedThreadPool();

	public static ExecutorService getExecutor() {
		return executor;
	}
	
}
