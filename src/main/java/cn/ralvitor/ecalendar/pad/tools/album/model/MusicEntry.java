/*
 * Pairs an int id with a MusicBean, both set once in the constructor and read only through the
 * getters.
 */
package cn.ralvitor.ecalendar.pad.tools.album.model;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;

/**
 * 音乐项：id 与音乐数据的封装
 */
public class MusicEntry {

	private int id;
	private MusicBean music;

	public MusicEntry(int id, MusicBean music) {
		this.id = id;
		this.music = music;
	}

	public int getId() {
		return id;
	}

	public MusicBean getMusic() {
		return music;
	}
}
