package net.rentarex;

/** Hands parsed responses and errors back to the requester. */
public interface Delivery {
	void postResponse(Request<?> request, Response<?> response);

	void postError(Request<?> request, RequestError error);
}
