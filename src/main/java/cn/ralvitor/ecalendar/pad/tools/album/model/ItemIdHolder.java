/*
 * Wraps one int id, set only by the constructor.
 */
package cn.ralvitor.ecalendar.pad.tools.album.model;

/**
 * 表示每一项的id
 */
public class ItemIdHolder {

	private int id;

	public ItemIdHolder(int id) {
		this.id = id;
	}
}
