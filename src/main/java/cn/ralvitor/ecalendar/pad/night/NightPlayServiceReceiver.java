/*
 * Carries out the night talk player's broadcast commands on the owning NightPlayService: play or
 * pause toggles, item choice, next item, sleep timer, stop and headphone unplugging. It reads and
 * changes the service's scheduled, autoPlayNext and mobileAllowed flags, the static
 * NightPlayService.player, and NightTalkManager's position and programme lists. Most actions
 * return from inside the switch; only the two that break reach the final stop check.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class NightPlayServiceReceiver extends BroadcastReceiver {

	final NightPlayService service;

	NightPlayServiceReceiver(final NightPlayService service) {
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any exception from an action is caught and printed, so it never leaves onReceive.
		try {
			final String action = intent.getAction();
			// A null action would make the string switch throw, so it is filtered out first.
			if (action == null) {
				return;
			}
			// 播放器状态: 1 未开始, 3 播放中, 4 已暂停
			switch (action) {
			// 播放录音
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY":
				service.scheduled = false;
				if (NightPlayService.player != null) {
					// Only the playing and paused states toggle; any other state is left alone,
					// but the status is still broadcast.
					int state = NightPlayService.player.getState();
					if (state == 3) {
						NightPlayService.player.pausePlayback();
					} else if (state == 4) {
						NightPlayService.player.startPlayback();
					}

					service.broadcastPlayStatus();
				}
				// autoPlayNext changes only when the extra is present; otherwise it keeps its
				// previous value.
				if (intent.hasExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY")) {
					service.autoPlayNext = intent.getBooleanExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY", true);
				}
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE":
				service.autoPlayNext = true;
				// scheduled comes from the intent and defaults to false; the -1 passed to
				// scheduleSleepTimer is the same value TIMER uses when it has no minutes extra.
				service.scheduled = intent.getBooleanExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE", false);
				service.stopPlayback();
				service.scheduleSleepTimer(-1);

				if (intent.hasExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT")) {
					service.autoPlayNext = intent.getBooleanExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT", true);
				}
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.NOWIFI":
				service.mobileAllowed = true;
				service.scheduled = false;
				service.startPlayback();
				return;
			// 播放录音
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE":
				service.scheduled = false;

				if (NightPlayService.player == null) {
					return;
				}

				int state = NightPlayService.player.getState();
				if (state == 1) {
					boolean fromHome = intent.getBooleanExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE", true);
					// syncCurrentIndex runs before position is read; a negative position such as
					// -1 is raised to 0, so the first item plays.
					service.syncCurrentIndex();
					int index = NightTalkManager.position;
					if (index < 0) {
						index = 0;
					}
					service.playItem(index, true, fromHome);
				} else if (state == 3) {
					NightPlayService.player.pausePlayback();
				} else if (state == 4) {
					NightPlayService.player.startPlayback();
				}

				service.broadcastPlayStatus();
				return;
			// 播放录音
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEXT":
				service.scheduled = false;
				// Skipped entirely when autoPlayNext is false; otherwise the item after position
				// is played, so position 2 leads to item 3.
				if (service.autoPlayNext) {
					int index = NightTalkManager.position;
					service.playItem(index + 1, false, false);
					service.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI"));
				}
				return;
			// 定时停止播放
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER":
				service.scheduled = false;
				int minutes = intent.getIntExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER", -1);
				service.scheduleSleepTimer(minutes);
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER.FINISH":
				service.scheduled = false;
				if (NightPlayService.player != null) {
					NightPlayService.player.pausePlayback();
					service.broadcastPlayStatus();
				}
				NightTalkManager.setPendingId(-1);
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.STOP.SERVICE":
				break;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN":
				service.scheduled = false;
				// Acts only when herald programmes exist; they are merged into the past list
				// before item 0 is played.
				if (NightTalkManager.heraldPrograms != null && NightTalkManager.heraldPrograms.size() > 0) {
					NightTalkManager.mergeHeraldIntoPast();
					int index = 0;
					service.playItem(index, false, false);
					service.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI"));
				}
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK":
				service.scheduled = false;
				int clickIndex = intent.getIntExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK", 0);
				service.playItem(clickIndex, true, false);
				service.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI"));
				return;
			case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
				service.scheduled = false;
				if (NightPlayService.player != null) {
					// Output becoming noisy pauses any state other than paused, and the status is
					// broadcast even if nothing changed.
					if (NightPlayService.player.getState() != 4) {
						NightPlayService.player.pausePlayback();
					}
					service.broadcastPlayStatus();
				}
				return;
			case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.SPECIAL":
				service.autoPlayNext = false;
				service.scheduled = false;
				NightTalkManager.liveProgram = intent
						.getParcelableExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.SPECIAL");
				service.startPlayback();
				service.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI"));
				break;

			default:
				return;
			}

			// Of the two actions that break, PLAY.SPECIAL has just cleared scheduled, so only
			// STOP.SERVICE can stop the service, and only while scheduled is still set.
			if (service.scheduled) {
				service.stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
