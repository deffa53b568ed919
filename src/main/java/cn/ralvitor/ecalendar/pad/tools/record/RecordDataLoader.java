/*
 * Runs record loads on one background thread. The request methods put tasks on a blocking queue,
 * and the worker thread takes them in arrival order and runs each one. The resulting list goes to
 * the LoadCallback on the worker thread, not on the caller's thread. Nothing is processed until
 * start is called, but requests made before that wait in the queue. stop queues a stop marker
 * behind any pending tasks, so those tasks still run first.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.os.Process;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class RecordDataLoader {
	/**
	 * Shared between the public request methods, which add tasks, and the single LoaderThread,
	 * which takes them. The queue is unbounded, so put does not wait for capacity.
	 */
	private LinkedBlockingQueue<Task> taskQueue;
	private Context context;
	private LoaderThread loaderThread;
	private LoadCallback callback;
	/**
	 * Set by requestDay and read only when a task runs, so every day task still in the queue uses
	 * the source from the most recent requestDay call.
	 */
	private RecordDataSource recordSource;

	public interface LoadCallback {
		void onMonthLoaded(ArrayList<EcalendarTableDataBean> list);

		void onRangeLoaded(ArrayList<EcalendarTableDataBean> list);

		void onListLoaded(ArrayList<EcalendarTableDataBean> list);
	}

	public RecordDataLoader(Context ctx, LoadCallback cb) {
		this.context = ctx;
		this.taskQueue = new LinkedBlockingQueue<Task>();
		this.callback = cb;
	}

	private interface Task {
		void execute(RecordDataLoader worker);
	}

	public void start() {
		loaderThread = new LoaderThread(taskQueue, this);
		loaderThread.start();
	}

	public void stop() {
		if (loaderThread != null) {
			loaderThread.enqueueStop();
		}
	}

	/**
	 * Queues a two-argument LoadTask. The year and month travel as first and second to
	 * RecordPageManager.loadRecords, and the result arrives through onRangeLoaded.
	 */
	public void requestMonth(int year, int month) {
		LoadTask task = new LoadTask(year, month);
		try {
			ViewUtils.logVerbose("refreshList····onContentChanged··········");
			taskQueue.put(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestDay(int year, int month, int n, int d, String reserve, RecordDataSource source) {
		recordSource = source;
		// n is passed as the target day and d as the direction. Direction 0 (past months, the
		// future-records view) reports through onRangeLoaded; any other value through onListLoaded.
		LoadTask task = new LoadTask(year, month, n, d);
		try {
			taskQueue.put(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** <p>
	 * 加载任务：按月读取或按区间读取 </p>
	 */
	private class LoadTask implements Task {
		public int year;
		public int month;
		public int first;
		public int second;
		public int direction;
		/**
		 * type picks the branch in execute: the four-argument constructor yields typeRequest and
		 * the two-argument one yields typeList.
		 */
		private final int typeRequest = 0;
		private final int typeList = 1;
		private int type = 0;

		private LoadTask(int year, int month, int targetDay, int direction) {
			this.year = year;
			this.month = month;
			this.first = targetDay;
			this.direction = direction;
			type = typeRequest;
		}

		private LoadTask(int startPos, int endPos) {
			this.first = startPos;
			this.second = endPos;
			type = typeList;
		}

		@Override
		public void execute(RecordDataLoader task) {
			if (type == typeRequest) {
				if (direction == 0) {
					ArrayList<EcalendarTableDataBean> list = recordSource.loadMonths(year, month, first, direction, true, false);
					if (callback != null) {
						callback.onRangeLoaded(list);
					}
				} else {
					ArrayList<EcalendarTableDataBean> list = recordSource.loadMonths(year, month, first, direction, true, false);
					if (callback != null) {
						callback.onListLoaded(list);
					}
				}
			} else if (type == typeList) {
				ArrayList<EcalendarTableDataBean> list = RecordPageManager.getInstance(context).loadRecords(first, second);
				if (callback != null) {
					callback.onRangeLoaded(list);
				}
			}
		}
	}

	/** 停止线程的消息 */
	private static class StopTask implements Task {
		/**
		 * Never executed, because run returns as soon as it takes this marker.
		 */
		@Override
		public void execute(RecordDataLoader task) {
		}
	}

	/** 工作线程 */
	private static class LoaderThread extends Thread {
		LinkedBlockingQueue<Task> queue;
		RecordDataLoader owner;

		public LoaderThread(LinkedBlockingQueue<Task> queue, RecordDataLoader owner) {
			this.queue = queue;
			this.owner = owner;
		}

		public void enqueueStop() {
			try {
				ViewUtils.log("往队列塞消息····结束线程消息··········");
				queue.put(new StopTask());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// Lowers this thread to background priority so loading competes less with the UI
			// thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			ViewUtils.log("DataLoader working...");

			while (true) {
				try {
					ViewUtils.logVerbose("---refreshList---runLoaderThread");
					Task task = queue.take();

					if (task instanceof LoadTask) {
						ViewUtils.log("取消息，LoadUGC");
					}

					if (task instanceof StopTask) {
						ViewUtils.log("DataLoader stop working");
						return;
					}

					task.execute(owner);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
