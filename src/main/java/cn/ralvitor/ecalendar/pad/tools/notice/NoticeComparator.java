/*
 * Orders notice beans for a list. The bean whose id equals targetId comes first, then unexpired
 * before expired, then non-negative daysLeft before negative. Equal daysLeft are ordered by
 * nextHour, then nextMinute.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;

import java.util.Comparator;

public class NoticeComparator implements Comparator<EcalendarNoticeLightBean> {
	private int targetId = 0;

	public NoticeComparator(int id) {
		targetId = id;
	}

	@Override
	public int compare(EcalendarNoticeLightBean lhs, EcalendarNoticeLightBean rhs) {
		// 打开的置顶
		if (lhs.id == targetId) {
			return -1;
		} else if (rhs.id == targetId) {
			return 1;
		} else {

			// 已结束的排在后面
			if (lhs.isExpired || rhs.isExpired) {
				if (lhs.isExpired && !rhs.isExpired) {
					return 1;
				} else if (rhs.isExpired && !lhs.isExpired) {
					return -1;
				}
			}

			// 天数为负的排在后面
			if (lhs.daysLeft < 0 && rhs.daysLeft >= 0 || lhs.daysLeft >= 0 && rhs.daysLeft < 0) {
				// Example: lhs.daysLeft -2 and rhs.daysLeft 3 returns 1, so the past notice goes
				// after the coming one.
				return lhs.daysLeft < 0 ? 1 : -1;
			}
			if (lhs.daysLeft == rhs.daysLeft) {
				// 天数相同时依次按 nextHour、nextMinute 升序
				if (lhs.nextHour > rhs.nextHour) {
					return 1;
				} else if (lhs.nextHour < rhs.nextHour) {
					return -1;
				} else {
					if (lhs.nextMinute > rhs.nextMinute) {
						return 1;
					} else if (lhs.nextMinute < rhs.nextMinute) {
						return -1;
					} else {
						return 0;
					}
				}
			} else {
				// 都不为负时小的在前，都为负时大的在前
				if (lhs.daysLeft >= 0 && rhs.daysLeft >= 0) {
					if (lhs.daysLeft < rhs.daysLeft) {
						return -1;
					} else {
						return 1;
					}
				} else {
					// Both negative: the one closer to zero goes first. For lhs -1 and rhs -5, -1
					// < -5 is false, so -1 is returned and -1 is placed before -5.
					if (lhs.daysLeft < rhs.daysLeft) {
						return 1;
					} else {
						return -1;
					}
				}
			}
		}
	}
}
