// Stand-in for the afinal library (net.tsz.afinal), written for this project from its callers.
// Receives the outcome of a FinalHttp request on the main thread; the callers override what they need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count = total bytes (-1 when unknown), current = bytes so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status for an error answer, 0 for a failure with no answer. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
