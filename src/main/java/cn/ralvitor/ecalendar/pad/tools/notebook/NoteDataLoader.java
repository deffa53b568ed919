/*
 * Loads pages of notebook records off the UI thread. enqueue puts a LoadRequest on a blocking
 * queue, and the thread started by startLoader takes requests in order. queryAndNotify reads the
 * database, sorts the rows, inserts month header items and marks dividers. Results go to the
 * LoadListener and, as a what-4 message, to the Handler. headerPending, lastYear and lastMonth
 * carry over between requests so a page continuing the previous month doesn't repeat its header.
 * stopLoader queues a stop task behind any pending requests.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;

public class NoteDataLoader {

	/**
	 * When requests go through enqueue, this is called on the loader thread, not the UI thread.
	 */
	public interface LoadListener {
		/**
		 * 数据加载完成后回调
		 * @param recordList 加载的数据
		 * @param isHasNextPage 是否有下一页
		 */
		void onDataLoaded(ArrayList<EcalendarTableDataBean> recordList, boolean isHasNextPage);
	}

	/**
	 * queryType -1 (the default) uses queryRecords, 10 uses queryNotes and 1 uses queryTodos. Any
	 * other value runs no query and yields an empty list with hasNextPage false.
	 */
	public static class LoadRequest {
		public int		year;
		public int		month;
		public boolean	forceRefresh;
		public String	keyword;
		public int		queryType	= -1;
	}

	/**
	 * A unit of work taken from the queue; execute runs on the loader thread.
	 */
	private interface LoaderTask {
		void execute(NoteDataLoader loader);
	}

	/**
	 * Consumer of the task queue; it holds the loader so each task can call back into it.
	 */
	private static class LoaderThread extends Thread {
		LinkedBlockingQueue<LoaderTask>	queue;
		NoteDataLoader					loader;

		public LoaderThread(LinkedBlockingQueue<LoaderTask> queue, NoteDataLoader loader) {
			super();
			this.queue = queue;
			this.loader = loader;
		}

		/** 生成一个特定的内部stop任务，通过消息列队传递，线程从列队获取此任务便会终止运行 */
		public void sendStopSignal() {
			try {
				ViewUtils.log("往队列塞消息····结束线程消息··········");
				// put on this unbounded queue does not block, so the stop task lands behind every
				// request already queued.
				this.queue.put(new StopTask());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// Background priority keeps database work from competing with the UI thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			ViewUtils.log("DataLoader working...");

			// 无限循环，试图从消息列队中读取任务，当读取不到任务时被阻塞
			while (true) {
				try {
					// take blocks until a task arrives. An interrupt is only printed and the loop
					// waits again, so the loop ends only on a StopTask.
					LoaderTask task = this.queue.take();
					if (task instanceof LoadRequestTask) {
						ViewUtils.log("取消息，LoadUGC");
					}
					if (task instanceof StopTask) {
						ViewUtils.log("DataLoader stop working");
						break;
					}
					// A RuntimeException thrown by a task leaves the loop and ends the thread, and
					// later requests then stay in the queue.
					task.execute(this.loader);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A marker only: the loop breaks on it before execute could be called.
	 */
	private static class StopTask implements LoaderTask {
		@Override
		public void execute(NoteDataLoader loader) {
		}
	}

	/**
	 * Non-static so it can call the outer queryAndNotify with the loader's context; the loader
	 * argument is not used.
	 */
	private class LoadRequestTask implements LoaderTask {
		private LoadRequest	request;

		public LoadRequestTask(LoadRequest request) {
			this.request = request;
		}

		@Override
		public void execute(NoteDataLoader loader) {
			NoteDataLoader.this.queryAndNotify(context, this.request);
		}
	}

	/**
	 * Pinned records come first (higher star), then the newest by year, month, date, hour and
	 * minute. Records that are equal on all of these compare as 0, and Collections.sort keeps
	 * their query order.
	 */
	private class EntryComparator implements Comparator<EcalendarTableDataBean> {
		/**
		 * Example: a star-1 record with an older year sorts before a star-0 record with a newer
		 * year. With equal star and day, 10:00 comes before 09:30.
		 */
		@Override
		public int compare(EcalendarTableDataBean lhs, EcalendarTableDataBean rhs) {
			// 优先比较置顶
			if (lhs.star > rhs.star) {
				return -1;
			} else if (lhs.star < rhs.star) {
				return 1;
			}
			// 认为年月日都是有效的数据
			if (lhs.year > rhs.year) {
				return -1;
			} else if (lhs.year < rhs.year) {
				return 1;
			} else if (lhs.month > rhs.month) {
				return -1;
			} else if (lhs.month < rhs.month) {
				return 1;
			} else if (lhs.date > rhs.date) {
				return -1;
			} else if (lhs.date < rhs.date) {
				return 1;
			}
			// 再比较时分
			else if (lhs.hour > rhs.hour) {
				return -1;
			} else if (lhs.hour < rhs.hour) {
				return 1;
			} else if (lhs.minute > rhs.minute) {
				return -1;
			} else if (lhs.minute < rhs.minute) {
				return 1;
			}

			return 0;
		}

	}

	/**
	 * Shared by enqueue, called on any thread, and the loader thread; LinkedBlockingQueue handles
	 * the hand-off.
	 */
	private LinkedBlockingQueue<LoaderTask>	taskQueue;
	/**
	 * Null until startLoader runs, and stopLoader does nothing before then.
	 */
	private LoaderThread					loaderThread;
	private Context							context;
	/**
	 * Receives the what-4 result message; when it is null, only the listener is told.
	 */
	private Handler							handler;

	public NoteDataLoader(Context context, Handler handler) {
		super();
		this.context = context;
		this.taskQueue = new LinkedBlockingQueue<>();
		this.handler = handler;
	}

	/**
	 * Each call starts a new thread on the same queue, so two calls give two threads taking tasks.
	 */
	public void startLoader() {
		this.loaderThread = new LoaderThread(this.taskQueue, this);
		this.loaderThread.start();
	}

	/**
	 * One stop task ends one thread.
	 */
	public void stopLoader() {
		if (this.loaderThread != null) {
			this.loaderThread.sendStopSignal();
		}
	}

	/**
	 * Clears the last month seen, so the next load heads its first record even if it is in the
	 * same month. headerPending is left unchanged.
	 */
	public void resetPaging() {
		lastYear = 0;
		lastMonth = 0;
	}

	/**
	 * With one loader thread, requests run in arrival order and none are merged or dropped.
	 */
	public void enqueue(LoadRequest request) {
		LoadRequestTask task = new LoadRequestTask(request);

		try {
			this.taskQueue.put(task);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 *            用于数据库连接
	 */
	public void queryAndNotify(Context context, LoadRequest request) {
		Cursor cursor = null;
		// Counts rows read, not header items, and is compared with PAGE_DATA_COUNT for paging.
		int recordCount = 0;
		ArrayList<EcalendarTableDataBean> recordList = new ArrayList<>();

		CalendarDbManager managerDB = CalendarDbManager.getInstance(context);
		// Only -1, 10 and 1 select a query; any other type leaves the cursor null.
		if (request.queryType == -1) {
			cursor = managerDB.queryRecords(request.year, request.month);
		} else if (request.queryType == 10) {
			cursor = managerDB.queryNotes(request.year, request.month);
		} else if (request.queryType == 1) {
			cursor = managerDB.queryTodos(request.year, request.month);
		}

		if (cursor != null) {
			recordCount = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					// Columns are read by position, so these indexes depend on the column order of
					// the CalendarDbManager queries. type (5) and cat_id (28) are read first
					// because createBean takes them.
					int type = cursor.getInt(5);
					int dingtop = cursor.getInt(8);
					int cat_id = cursor.getInt(28);
					EcalendarTableDataBean item = CalendarConverter.createBean(type, cat_id);
					item.id = cursor.getInt(0);
					item.sid = cursor.getString(1);
					item.flag = cursor.getInt(2);
					item.isSyn = cursor.getInt(3);
					item.lineType = type;
					item.title = cursor.getString(6);
					// originalTitle keeps the stored title even if title is replaced by the
					// category default below.
					item.originalTitle = cursor.getString(6);
					item.note = cursor.getString(7);
					item.topFlag = dingtop;
					item.catId = cat_id;
					// 标题为空时使用分类名
					item.title = TextUtils.isEmpty(item.title.trim()) ? ViewUtils.getDefaultTitle(context, item.catId) : item.title;

					item.isRing = cursor.getInt(9);
					item.isNormal = cursor.getInt(11);
					item.year = cursor.getInt(12);
					item.month = cursor.getInt(13);
					item.date = cursor.getInt(14);
					item.hour = cursor.getInt(15);
					item.minute = cursor.getInt(16);
					item.advance = cursor.getLong(22);
					item.cycle = cursor.getInt(23);
					item.cycleWeek = cursor.getInt(24);
					item.data = cursor.getString(25);
					item.otherData = cursor.getString(26);
					item.time = cursor.getLong(27);
					item.star = cursor.getInt(31);
					// update_time is looked up by name, unlike the positional columns.
					item.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));

					item.parseData(item.data);
					// Types 8 and 1 are cast to EcalendarTableDataRecordBean, so createBean must
					// return that subclass for them or the cast throws.
					if(item.lineType == 8
							|| item.lineType == 1){
						((EcalendarTableDataRecordBean)item).prepareShortDisplayText();
					}

					// A star-1 label is year-MM-DD, two spaces, then the time; other labels leave
					// out the year.
					if (item.star == 1) {
						item.dateLabel = item.year + "-" + ViewUtils.formatTwoDigits(item.month) + "-"
								+ ViewUtils.formatTwoDigits(item.date) + "  "
								+ ViewUtils.formatTime(item.hour, item.minute);

					} else {
						item.dateLabel = ViewUtils.formatTwoDigits(item.month) + "-"
								+ ViewUtils.formatTwoDigits(item.date) + "  "
								+ ViewUtils.formatTime(item.hour, item.minute);

					}

					// 6 marks a record row; header rows from buildMonthHeader use 3.
					item.itemType = 6;
					item.displayFlag = 1;

					recordList.add(item);
					
				} while (cursor.moveToNext());
			}
			// A full page implies more may follow: 20 rows gives true, 19 gives false.
			hasNextPage = (recordCount >= PAGE_DATA_COUNT);

			cursor.close();
		} else {
			hasNextPage = false;
		}

		// 排序
		Collections.sort(recordList, new EntryComparator());

		// 插入月钮。
		// 插入月钮使用了复杂的条件判断，它依赖于“记录已排序”这个特性。
		if (request.month == 1) {
			// headerPending is set only here and cleared at the first non-pinned record, and it
			// persists across requests. While it is true, pinned records get no month headers of
			// their own.
			headerPending = true;
		}

		int listSize = recordList.size();
		for (int i = 0; i < listSize; i++) {
			// Returns null when the record shares the last seen year and month. It records that
			// month either way, even when the header is then not inserted.
			EcalendarTableDataBean headerItem = buildMonthHeader(recordList.get(i), false);

			if (headerItem != null) {
				// 首条记录为置顶时，先插入一个置顶的月钮
				if (request.month == 1 && i == 0 && recordList.get(i).star == 1) {
					headerItem.star = 1;
					recordList.add(i, headerItem);
					// Inserting at i shifts the record to i+1, so i and listSize both grow by one
					// to stay on that record and reach the list's end.
					i++;
					listSize++;
				}

				// 尽可能寻找一个完整的“月”，再来插入月钮
				if (headerPending && recordList.get(i).star == 0) {
					headerPending = false;
				}

				if (!headerPending) {
					recordList.add(i, headerItem);
					i++;
					listSize++;
				}
			} else if (headerPending && recordList.get(i).star == 0) {
				headerPending = false;
				// Example with request month 1: pinned A (March), pinned B (June), then C (June,
				// star 0). A gets the star-1 header, and B's header is built but held back. At C
				// the month matches the last seen one, so this forced header goes before C.
				EcalendarTableDataBean lastHeaderItem = buildMonthHeader(recordList.get(i), true);
				if (lastHeaderItem != null) {
					recordList.add(i, lastHeaderItem);
					i++;
					listSize++;
				}
			}
		}

		// 设置分隔线标记：月钮之前的记录不显示
		listSize = recordList.size();
		if (0 != listSize) {
			// The last item always shows its divider.
			recordList.get(listSize - 1).showDivider = (true);
		}
		// Walks backwards: an item right before a header hides its divider and every other item
		// shows it. For example, record, header, record gives false, true, true.
		for (int i = listSize - 1; i > 0; i--) {
			if (recordList.get(i).itemType == 3) {
				recordList.get(i - 1).showDivider = (false);
			} else {
				recordList.get(i - 1).showDivider = (true);
			}
		}

		// 回调
		if (this.listener != null) {
			// The listener and the handler receive the same list instance.
			this.listener.onDataLoaded(recordList, hasNextPage);
		}
		if (this.handler != null) {
			Message msg = handler.obtainMessage();
			// obj carries the list, arg1 carries request.month, and the bundle key "isHasNextPage"
			// carries the paging flag.
			msg.what = 4;
			msg.obj = recordList;
			msg.arg1 = request.month;

			Bundle b = new Bundle();
			b.putBoolean("isHasNextPage", hasNextPage);
			msg.setData(b);

			// 发送消息刷新内容
			handler.sendMessage(msg);
		}

	}

	private boolean	headerPending;
	/**
	 * Year and month of the last record passed to buildMonthHeader, kept across requests; 0 means
	 * none yet.
	 */
	private int lastYear;
	private int lastMonth;

	/**
	 * isLastHeader forces a header even for the same month. The header copies the record's year,
	 * month and date and uses itemType 3 with checkState 0.
	 */
	private EcalendarTableDataBean buildMonthHeader(EcalendarTableDataBean candidateItem, boolean isLastHeader) {
		if ((candidateItem.year == lastYear && candidateItem.month == lastMonth) && !isLastHeader) {
			return null;
		}

		lastYear = candidateItem.year;
		lastMonth = candidateItem.month;

		EcalendarTableDataBean item = new EcalendarTableDataBean();
		item.headerYear = candidateItem.year;
		item.headerMonth = candidateItem.month;
		item.headerDate = candidateItem.date;
		item.itemType = 3;
		item.checkState = 0;

		return item;
	}

	/** 是否还有下一页 */
	private boolean			hasNextPage	= false;

	/** 一页的记录数量 */
	private static final int	PAGE_DATA_COUNT	= 20;

	private LoadListener	listener;

	/**
	 * Passing null clears the listener, and results then go only to the handler.
	 */
	public void setListener(LoadListener listener) {
		this.listener = listener;
	}
}
