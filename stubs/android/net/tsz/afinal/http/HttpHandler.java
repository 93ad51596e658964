// Stand-in for the afinal library (net.tsz.afinal), written for this project from its callers.
// Handle of a running FinalHttp download; stop() ends it, and the callback then gets onFailure.
package net.tsz.afinal.http;

public class HttpHandler<T> {
	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	/** For FinalHttp. */
	public boolean isStop() {
		return stopped;
	}
}
