package net.rentarex;

/** The parsed result of a request, or its error. */
public class Response<T> {
	public interface SuccessListener<T> {
		void onSuccess(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(RequestError error);
	}

	public final T result;
	public final RequestError error;

	private Response(T result, RequestError error) {
		this.result = result;
		this.error = error;
	}

	/** {@code entry} is unused: the dispatcher keeps the downloaded file in the cache itself. */
	public static <T> Response<T> success(T result, Cache.CacheDefaults entry) {
		return new Response<T>(result, null);
	}

	public static <T> Response<T> error(RequestError error) {
		return new Response<T>(null, error);
	}

	public boolean isSuccess() {
		return error == null;
	}
}
