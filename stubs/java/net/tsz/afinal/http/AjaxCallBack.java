package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (the afinal library is not served). FinalHttp calls these on
 * the main thread: onStart before the request, onLoading while the reply is read (every rate ms
 * when progress is on, and once when it is complete), then onSuccess or onFailure.
 */
public abstract class AjaxCallBack<T> {
	private boolean progress = false;
	private int rate = 1000;

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
