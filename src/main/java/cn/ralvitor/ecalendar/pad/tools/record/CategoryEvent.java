/*
 * Carries a category change to listeners: the category id, a type code and the category's display
 * name.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

public class CategoryEvent {
	public int type = 1;
	public int catId = -1;
	public String catName = "";

	public CategoryEvent(int catId, int type, String catName) {
		this.catId = catId;
		this.catName = catName;
		this.type = type;
	}
}
