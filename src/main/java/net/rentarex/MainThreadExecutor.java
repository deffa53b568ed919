/*
 * Runs each submitted Runnable by posting it to the Handler passed in, so tasks execute on that
 * Handler's thread in the order they were posted.
 */
package net.rentarex;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * <p>
 * Description: 将任务投递到给定的 Handler 执行
 * </p>
 */
class MainThreadExecutor implements Executor {
	final Handler handler;
	final ResponseDelivery delivery;

	MainThreadExecutor(ResponseDelivery delivery, Handler handler) {
		this.delivery = delivery;
		this.handler = handler;
	}

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}
