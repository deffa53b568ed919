/*
 * Holds an id plus at most one extra: a code or a notebook. Each constructor sets the id and at
 * most one of them, leaving code at 0 or notebook null.
 */
package cn.ralvitor.ecalendar.pad.tools.album.model;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;

/**
 * 带id的笔记条目
 *
 */
public class NoteBookHolder {

	private int id;
	private int code;

	private EcalendarTableNoteBook notebook;

	public NoteBookHolder(int id) {
		this.id = id;
	}

	public NoteBookHolder(int id, int code) {
		this.id = id;
		this.code = code;
	}

	public NoteBookHolder(int id, EcalendarTableNoteBook notebook) {
		this.id = id;
		this.notebook = notebook;
	}
}
