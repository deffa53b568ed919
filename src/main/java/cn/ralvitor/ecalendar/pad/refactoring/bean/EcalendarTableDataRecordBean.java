/*
 * Wraps a calendar row with one parsed data bean chosen by lineType and subCatId, and prepares its
 * title and content for display. parseDataJson fills recordBean for notes, tasks, notices and
 * other records, a festival or birthday bean for festivals, alarmBean for alarms, and the
 * multi-times and flight beans for their subcategories. The display methods then rewrite title and
 * content in place from those fields and the media counts. updateTimeFromTimes sets hour and
 * minute from a times list, and getCompareKey joins the editable fields with the serialized record
 * data to tell whether an entry changed.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFlightBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataMoreTimesBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataNoteBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataNoticeBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTaskBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DateItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.SysCalendarDataBean;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableDataRecordBean extends EcalendarTableDataBean {
	public DataRecordBean recordBean;
	public DataMoreTimesBean moreTimesBean;
	public DataFestival4BirBean birthdayBean;
	public DataFestivalBean festivalBean; // 非生日

	public DataAlarmBean alarmBean;

	public DataFlightBean flightBean;

	public CalendarEvent sysCalendarHelper;

	public SysCalendarDataBean sysCalendarData;

	/**
	 * Falls back in order: shortened title, shortened content, then a label by media mix. Only
	 * pictures gives picNote, only voices voiceNote, only files Attach_note, and a mix or no media
	 * notitleNote, so 2 pictures and 1 voice give notitleNote. content must be non-null when title
	 * is empty.
	 */
	private String getDisplayTitle() {
		String str = "";
		int countPic = 0;
		int countVoice = 0;
		int countFile = 0;
		if (recordBean != null && recordBean.medias != null) {
			for (MediaItem mediaItem : recordBean.medias) {
				if (mediaItem.type == 1) {
					countPic++;
				} else if (mediaItem.type == 2) {
					countVoice++;
				} else if (mediaItem.type == 3) {
					countFile++;
				}
			}
		}

		if (!TextUtils.isEmpty(this.title)) {
			str = shortenText(this.title);
		} else {
			if (!TextUtils.isEmpty(content.trim())) {
				str = shortenText(content);
			} else if (countVoice <= 0 && countPic > 0 && countFile <= 0) {
				str = ApplicationManager.appContext.getString(R.string.picNote);
			} else if (countVoice > 0 && countPic <= 0 && countFile <= 0) {
				str = ApplicationManager.appContext.getString(R.string.voiceNote);
			} else if (countFile > 0 && countPic <= 0 && countVoice <= 0) {
				str = ApplicationManager.appContext.getString(R.string.Attach_note);
			} else {
				str = ApplicationManager.appContext.getString(R.string.notitleNote);
			}
		}
		return str;
	}

	/**
	 * Order matters: content is formatted before the title is derived from it, the real title is
	 * saved in titleBackup before being replaced, and content is shortened last. A second call
	 * would overwrite titleBackup with the display title.
	 */
	private void refreshTitle() {
		this.content = ViewUtils.formatText(this.content);
		this.titleBackup = this.title;
		this.title = getDisplayTitle();
		this.content = shortenText(this.content);
	}

	@Override
	public void parseDataJson(String strJson) {
		// lineType is tested before subCatId, so a lineType 2 row is parsed as a festival
		// whatever its subCatId.
		if (8 == lineType) {
			if (recordBean == null) {
				recordBean = new DataRecordBean();
			}
			recordBean.json2DataBean(strJson);
		} else if (2 == lineType) { // 节日
			if (subCatId == 1003) {
				if (birthdayBean == null) {
					birthdayBean = new DataFestival4BirBean();
				}
				birthdayBean.json2DataBean(strJson);
			} else {
				if (festivalBean == null) {
					festivalBean = new DataFestivalBean();
				}
				festivalBean.json2DataBean(strJson);
			}
		} else if (5001 == subCatId) { // 闹钟
			if (alarmBean == null) {
				alarmBean = new DataAlarmBean();
			}
			alarmBean.json2DataBean(strJson);
		} else {
			if (recordBean == null) {
				recordBean = new DataRecordBean();
			}
			// Notes and tasks parse into their own bean type and copy the shared fields into
			// recordBean, the one bean the display and count methods read. Subcategories matched
			// by none of the branches below end up with an empty recordBean.
			if (1 == lineType) { // 记事
				DataNoteBean noteBean = new DataNoteBean();
				noteBean.json2DataBean(strJson);
				recordBean.city = noteBean.city;
				recordBean.weather = noteBean.weather;
				recordBean.templ = noteBean.templ;
				recordBean.temph = noteBean.temph;
				recordBean.note_bg = noteBean.note_bg;
				recordBean.medias = noteBean.medias;
			} else if (3 == lineType) {
				DataTaskBean taskBean = new DataTaskBean();
				taskBean.json2DataBean(strJson);
				recordBean.peoples = taskBean.peoples;
				recordBean.place = taskBean.place;
				recordBean.is_allday = taskBean.isAllDayTask ? 1 : 0;
				recordBean.medias = taskBean.medias;
				recordBean.refer = taskBean.refer;
				recordBean.advances = taskBean.advances;
				recordBean.color = taskBean.color;
				if (taskBean.nDate != null) {
					Calendar cal = Calendar.getInstance();
					DateItem date = taskBean.nDate;
					// DateItem months are 1-based while Calendar's are 0-based, hence month - 1,
					// so month 3 is set as 2; seconds are set to 0.
					cal.set(date.year, date.month - 1, date.date, date.hour, date.minute, 0);
					recordBean.end_date = cal.getTimeInMillis();
				}
			} else if (subCatId == 5006 || subCatId == 5007
					|| subCatId == 5009 || subCatId == 5014) {
				// Notice subcategories contribute only people and place.
				DataNoticeBean noticeBean = new DataNoticeBean();
				noticeBean.json2DataBean(strJson);
				recordBean.peoples = noticeBean.peoples;
				recordBean.place = noticeBean.place;
			} else if (5017 == subCatId) { //多次提醒
				// needRefresh is cleared for multi-times and flight rows, which keep their data in
				// their own beans; recordBean is still created empty for them.
				needRefresh = false;
				if (moreTimesBean == null) {
					moreTimesBean = new DataMoreTimesBean();
				}
				moreTimesBean.json2DataBean(strJson);
			} else if (5019 == subCatId) {
				needRefresh = false;
				if (flightBean == null) {
					flightBean = new DataFlightBean();
				}
				flightBean.json2DataBean(strJson);
			}
		}
	}

	/**
	 * Keeps at most 60 characters and appends "..." when cut, so a 75-character text becomes 60
	 * characters plus the ellipsis, 63 in all; text must be non-null.
	 */
	public String shortenText(String text) {
		int maxLength = 60;
		String formattedText;

		if (text.length() > maxLength) {
			formattedText = text.substring(0, maxLength) + "...";
		} else {
			formattedText = text;
		}
		return formattedText;
	}

	/**
	 * This differs from prepareFullDisplayText only for lineType 8, where content is shortened.
	 * Newlines become spaces, so title and content must be non-null.
	 */
	public void prepareShortDisplayText() {
		if (lineType == 1) {
			refreshTitle();
		} else if (lineType == 8) {
			updateNoteText(true);
		}
		content = content.replace("\n", " ");
		title = title.replace("\n", " ");
	}

	public void prepareFullDisplayText() {
		if (lineType == 1) {
			refreshTitle();
		} else if (lineType == 8) {
			updateNoteText(false);
		}
		content = content.replace("\n", " ");
		title = title.replace("\n", " ");
	}

	/**
	 * Prefers the place name and falls back to its address, returned as stored; no record or no
	 * place gives an empty string.
	 */
	public String getPlaceName() {
		if (null != recordBean && null != recordBean.place) {
			if (!TextUtils.isEmpty(recordBean.place.name)) {
				return recordBean.place.name;
			} else {
				return recordBean.place.address;
			}
		}
		return "";
	}

	/**
	 * Creates an empty recordBean if needed, so getCompareKey can call this on any row.
	 */
	public String getRecordDataStr() {
		if (recordBean == null) {
			recordBean = new DataRecordBean();
		}
		return recordBean.getDataStr();
	}

	/**
	 * Counts media of type 1; medias must be non-null whenever recordBean exists.
	 */
	public int getPictureCount() {
		int count = 0;
		if (recordBean == null || recordBean.medias.size() == 0) {
			return count;
		}

		for (MediaItem item : recordBean.medias) {
			if (item.type == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the path of the first type 1 item in list order, or an empty string when there is
	 * none.
	 */
	public String getFirstPicturePath() {
		if (recordBean == null || recordBean.medias.size() == 0) {
			return "";
		}

		for (MediaItem item : recordBean.medias) {
			if (item.type == 1) {
				return item.path;
			}
		}
		return "";
	}

	/**
	 * Same as getPictureCount, for type 2 media.
	 */
	public int getVoiceCount() {
		int count = 0;
		if (recordBean == null || recordBean.medias.size() == 0) {
			return count;
		}

		for (MediaItem item : recordBean.medias) {
			if (item.type == 2) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Unlike getDisplayTitle, content comes first here: non-empty content is kept, else a
	 * non-blank title, else the same media labels. The result replaces content, and query shortens
	 * the kept text to 60 characters. title must be non-null when content is empty.
	 */
	public void updateNoteText(boolean query) {
		int countPic = 0;
		int countVoice = 0;
		int countFile = 0;
		if (recordBean != null && recordBean.medias != null) {
			for (MediaItem mediaItem : recordBean.medias) {
				if (mediaItem.type == 1) {
					countPic++;
				} else if (mediaItem.type == 2) {
					countVoice++;
				} else if (mediaItem.type == 3) {
					countFile++;
				}
			}
		}
		String text;
		if (TextUtils.isEmpty(content)) {
			if (!TextUtils.isEmpty(title.trim())) {
				if (query) {
					text = shortenText(title);
				} else {
					text = this.title;
				}
			} else if (countVoice <= 0 && countPic > 0 && countFile <= 0) {
				text = ApplicationManager.appContext.getString(R.string.picNote);
			} else if (countVoice > 0 && countPic <= 0 && countFile <= 0) {
				text = ApplicationManager.appContext.getString(R.string.voiceNote);
			} else if (countFile > 0 && countPic <= 0 && countVoice <= 0) {
				text = ApplicationManager.appContext.getString(R.string.Attach_note);
			} else {
				text = ApplicationManager.appContext.getString(R.string.notitleNote);
			}
		} else {
			if (query) {
				text = shortenText(content);
			} else {
				text = content;
			}
		}
		this.content = text;
	}

	/**
	 * timesJson holds comma-separated minute values under "times". The first entry at or after
	 * curMin sets hour and minute, and if none qualifies the last entry is used. For "480,720" and
	 * curMin 600 the result is 12:00, and curMin 800 also gives 12:00 from the last entry.
	 */
	public void updateTimeFromTimes(int curMin) {
		if (!TextUtils.isEmpty(timesJson)) {
			try {
				JSONObject timesj = new JSONObject(timesJson);
				if (timesj.has("times")) {
					String[] times = timesj.getString("times").split(",");
					int size = times.length;
					int tempnum;
					for (int i = 0; i < size; i++) {
						tempnum = Integer.parseInt(times[i]);
						if (tempnum - curMin >= 0) {
							hour = tempnum / 60;
							minute = tempnum % 60;
							break;
						} else if (i == size - 1) {
							hour = tempnum / 60;
							minute = tempnum % 60;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void initRecordData() {
		if (recordBean == null) {
			recordBean = new DataRecordBean();
		}
	}

	/** Title, note, times, repeat and record data in one string: equal keys mean nothing was edited. */
	public String getCompareKey() {
		// getRecordDataStr creates recordBean if it is absent, so building the key can add an
		// empty bean to the row.
		return title + "|" + note + "|" + year + "-" + month + "-" + date + " " + hour + ":" + minute
				+ "|" + nyear + "-" + nmonth + "-" + ndate + " " + nhour + ":" + nminute + "|" + isNormal
				+ "|" + isRing + "|" + advance + "|" + cycle + "|" + cycleWeek + "|" + getRecordDataStr();
	}
}
