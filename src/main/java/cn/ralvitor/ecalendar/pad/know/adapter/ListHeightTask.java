package cn.ralvitor.ecalendar.pad.know.adapter;

/**
 * 延迟执行 reportExposure
 */
class ListHeightTask implements Runnable {
	final KnowTopicDetailFragment owner;

	ListHeightTask(KnowTopicDetailFragment owner) {
		this.owner = owner;
	}

	/**
	 * Posted 500 ms after new details are shown.
	 */
	@Override
	public void run() {
		owner.reportExposure();
	}

}
