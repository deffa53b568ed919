package cn.ralvitor.ecalendar.pad.refactoring.bean;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;

public class EcalendarTableDataTodoBean extends EcalendarTableDataBean {
	public int totalCount = 0;
	public int doneCount = 0;

	public DataTodoBean todoBean;

	@Override
	public void parseDataJson(String strJson) {
		if (todoBean == null) {
			todoBean = new DataTodoBean();
		}
		todoBean.json2DataBean(strJson);
	}

	public String getTodoDataStr() {
		if (todoBean == null) {
			todoBean = new DataTodoBean();
		}
		return todoBean.getDataStr();
	}

	/**
	 * Both counts reset first, so a missing bean or an empty list leaves 0 and 0; an item counts
	 * as done only when its done flag is 1.
	 */
	public void updateCounts() {
		totalCount = 0;
		doneCount = 0;
		if (null != todoBean) {
			totalCount = todoBean.list.size();
			if (totalCount == 0) {
				return;
			}
			for (DataTodoBean.DataSubToDoBean bean : todoBean.list) {
				if (bean.done == 1) {
					doneCount++;
				}
			}
		}
	}
}
