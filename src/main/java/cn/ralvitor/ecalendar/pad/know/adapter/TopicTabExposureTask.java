package cn.ralvitor.ecalendar.pad.know.adapter;

/**
 * 延迟执行 reportExposure
 */
class TopicTabExposureTask implements Runnable {
	final KnowTopicDetailFragment owner;

	TopicTabExposureTask(KnowTopicDetailFragment owner) {
		this.owner = owner;
	}

	/**
	 * Posted 500 ms after postRefresh is called.
	 */
	@Override
	public void run() {
		owner.reportExposure();
	}

}
