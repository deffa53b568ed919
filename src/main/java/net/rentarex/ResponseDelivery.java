/*
 * Moves parsed responses and errors onto a given Handler's thread through an executor, where each
 * request is either given its result or, if cancelled since posting, only finished. Errors are
 * wrapped as failed responses and take the same path, and both branches end in finish.
 */
package net.rentarex;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Delivers on the handler's thread; a request cancelled in between gets nothing. */
public class ResponseDelivery implements Delivery {
	private final Executor executor;

	public ResponseDelivery(Handler handler) {
		executor = new MainThreadExecutor(this, handler);
	}

	@Override
	public void postResponse(final Request<?> request, final Response<?> response) {
		request.addMarker("post-response");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Checked on the delivery thread, so a cancel made after posting still suppresses
				// delivery.
				if (request.isCanceled()) {
					request.finish("canceled-at-delivery");
					return;
				}
				request.deliver(response);
				request.finish("done");
			}
		});
	}

	@Override
	public void postError(Request<?> request, RequestError error) {
		request.addMarker("post-error");
		postResponse(request, Response.error(error));
	}
}
