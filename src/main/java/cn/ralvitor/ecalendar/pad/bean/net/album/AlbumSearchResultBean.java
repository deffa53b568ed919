/*
 * Wraps album search results as FindItem entries, the item type of the find tools package, under
 * data with a getter only.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.List;

/** The albums that match a search keyword. */
public class AlbumSearchResultBean extends BaseResponse {
    private List<FindItem> data;

    public List<FindItem> getData() {
        return data;
    }
}
