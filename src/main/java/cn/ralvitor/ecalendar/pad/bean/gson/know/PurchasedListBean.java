/*
 * List of purchased entries, starting empty.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import java.util.ArrayList;
import java.util.List;

public class PurchasedListBean {
    public List<PurchasedItemBean> list = new ArrayList<>();
}
