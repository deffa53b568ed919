/*
 * Loads almanac data for NotificationServiceAlmanac off the main thread and reports the result to
 * its handler. Offline sends 101, and a non-null load is stored in almanacData before sending 100.
 * A null load goes to notifyFailure.
 */
package cn.ralvitor.ecalendar.pad.service;

import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;

class AlmanacLoadTask implements Runnable {

	final NotificationServiceAlmanac owner;
	final AlmanacDataLoader request;

	AlmanacLoadTask(NotificationServiceAlmanac owner, AlmanacDataLoader request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// Called before networkAvailable is read, because that check depends on the state this
		// call sets.
		owner.updateNetworkState();
		if (!owner.networkAvailable) {
			owner.handler.sendEmptyMessage(101);
		} else {
			owner.almanacData = request.load(true);
			if (owner.almanacData != null) {
				owner.handler.sendEmptyMessage(100);
			} else {
				owner.notifyFailure(request);
			}
		}
	}
}
