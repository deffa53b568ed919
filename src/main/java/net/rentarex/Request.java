package net.rentarex;

/**
 * A download: the dispatcher saves the body to the cache file named by {@link #getCacheKey()},
 * then {@link #parse(String)} reads that file on the worker thread.
 */
public abstract class Request<T> {
	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	/** AUTO: a file already in the cache is used without a download. */
	public enum CacheMode {
		AUTO
	}

	/** Told when a request is done, delivered or not. */
	public interface Listener {
		void onRequestFinished(Request<?> request);
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private RetryPolicy retryPolicy;
	private volatile boolean canceled;
	private boolean delivered;
	private String lastMarker;

	protected Listener listener;
	protected boolean skipGif;
	protected boolean skipDecode;

	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public String getCacheKey() {
		return url;
	}

	public int getTrafficTag() {
		return url == null ? 0 : url.hashCode();
	}

	public void addMarker(String tag) {
		lastMarker = tag;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void markDelivered() {
		delivered = true;
	}

	void finish(String tag) {
		addMarker(tag);
		if (listener != null) {
			listener.onRequestFinished(this);
		}
	}

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	public Response<T> parseNetworkResponse(String path) {
		return parse(path);
	}

	protected abstract Response<T> parse(String path);

	protected abstract void deliverResponse(T response);

	protected void deliverError(RequestError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}

	@SuppressWarnings("unchecked")
	void deliver(Response<?> response) {
		if (response.isSuccess()) {
			deliverResponse(((Response<T>) response).result);
		} else {
			deliverError(response.error);
		}
	}
}
