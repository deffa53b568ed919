package net.rentarex;

/** Why a request failed. */
public class RequestError extends Exception {
	public RequestError() {
	}

	public RequestError(Throwable cause) {
		super(cause);
	}
}
