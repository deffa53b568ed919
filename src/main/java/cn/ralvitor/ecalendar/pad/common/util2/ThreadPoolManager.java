/*
 * Runs background tasks on one process-wide, fixed-size pool that getInstance creates lazily. The
 * pool has 2 × available processors + 1 threads, for example 9 on a 4-core device. Its queue is
 * unbounded, so while the pool is running, tasks wait rather than being rejected.
 * PriorityThreadFactory creates the threads with normal priority and names such as
 * wl-pool-1-thread-3.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理工具类，线程池的核心线程数为 2 * CPU核心数 + 1
 *
 */

public class ThreadPoolManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile ThreadPoolManager instance;

	private ThreadPoolExecutor executor;

	private long keepAliveTime = 1; 	// 活动时间为1个小时
	private TimeUnit timeUnit = TimeUnit.HOURS; // 指定活动时间的单位

	private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1; // 核心工作线程数
	/**
	 * With the core size equal to the maximum, no thread is above the core count, so the one-hour
	 * keep-alive never removes a thread.
	 */
	private int maximumPoolSize = corePoolSize; 	// 最大的工作线程数

	private ThreadPoolManager() {
		createExecutor();
	}

	/**
	 * 获取线程池管理的实例
	 */
	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 创建线程池对象
	 */
	private void createExecutor() {
		// 参数列表
		// 1.核心线程数
		// 2.最大的线程数，线程池中线程的最大的数量(先查看核心线程池是否满，如果满先放入缓冲队列中，然后查看最大线程池是否满，没有满执行，否则执行拒绝策略)
		// 3.闲置线程的存活时间
		// 4.keepAliveTime的时间单位
		// 5.任务队列
		// 6.创建Thread的工厂
		// 7.拒绝策略
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit,
				new LinkedBlockingQueue<Runnable>(),
				new PriorityThreadFactory(Thread.NORM_PRIORITY, "wl-pool-"),
				new ThreadPoolExecutor.AbortPolicy());
	}

	/**
	 * 执行耗时任务
	 */
	public void execute(Runnable runnable) {
		// Null tasks are dropped silently.
		if (runnable == null) {
			return;
		}
		if (executor == null) {
			createExecutor();
		}
		executor.execute(runnable);
	}

	/**
	 * 获取线程管理器
	 */
	public ThreadPoolExecutor getExecutor() {
		// Shutting this executor down affects every caller; later execute calls then throw
		// RejectedExecutionException through AbortPolicy.
		return executor;
	}


	/**
	 * 创建线程的工厂类，主要用于定制创建的Thread
	 */
	private static class PriorityThreadFactory implements ThreadFactory {
		private final int priority;
		private final ThreadGroup group;
		private final String namePrefix;
		/**
		 * Static, so each factory gets the next pool number in the process.
		 */
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		PriorityThreadFactory(int priority, String threadNamePrefix) {
			group = Thread.currentThread().getThreadGroup();
			namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(group, runnable,
					namePrefix + threadNumber.getAndIncrement(), 0);
			// 非守护线程
			if (thread.isDaemon()) {
				// A new Thread inherits daemon status from the thread that creates it, so this
				// forces pool threads to be non-daemon.
				thread.setDaemon(false);
			}
			thread.setPriority(this.priority);
			return thread;
		}

	}
}
