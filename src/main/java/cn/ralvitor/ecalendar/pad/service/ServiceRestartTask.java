/*
 * Starts MyService again through an explicit intent when the API level is below 26, printing and
 * dropping any exception.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Intent;

class ServiceRestartTask implements Runnable {
	final MyService service;

	ServiceRestartTask(MyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Intent i = new Intent(service, MyService.class);

			if (android.os.Build.VERSION.SDK_INT >= 26) {

			} else {
				service.startService(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
