package cn.ralvitor.ecalendar.pad.know.adapter;

/**
 * 延迟执行 reportExposure
 */
class TopicExposureTask implements Runnable {
	final KnowTopicDetailFragment owner;

	TopicExposureTask(KnowTopicDetailFragment owner) {
		this.owner = owner;
	}

	/**
	 * Posted 500 ms after new details are shown, and after postRefresh is called.
	 */
	@Override
	public void run() {
		owner.reportExposure();
	}

}
