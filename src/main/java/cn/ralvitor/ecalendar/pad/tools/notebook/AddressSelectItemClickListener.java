/*
 * Returns the tapped address to the calling screen. It offsets the list position by the header
 * rows, and for a row within the loaded data it puts the name, address, the located city key and
 * the coordinates into a result intent, sets RESULT_OK and exits the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.AddressItem;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class AddressSelectItemClickListener implements AdapterView.OnItemClickListener {
   final AddressSelectActivity activity;
   AddressSelectItemClickListener( AddressSelectActivity addressSelectActivity ) {
    activity = addressSelectActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ViewUtils.hideSoftInput(activity.addressEdit);
    // Header rows shift positions; with one header, tapping row 3 maps to item 2, and a tap on the
    // header gives -1 and is ignored.
    position = position - activity.addressListView.getHeaderViewsCount();
    if ((position >= 0) && (position < activity.addressData.items.size())) {
      AddressItem addressItem = activity.addressData.items.get(position);
      Intent intent = new Intent();
      intent.putExtra("address_flag", 2);
      intent.putExtra("name", addressItem.name);
      intent.putExtra("address", addressItem.address);
      intent.putExtra("cityKey", activity.cityKey);
      // A zero coordinate on the item is treated as missing, so the located position's lat or lon
      // string is sent instead.
      intent.putExtra("lat", addressItem.lat == 0 ? activity.lat : "" + addressItem.lat);
      intent.putExtra("lon", addressItem.lon == 0 ? activity.lon : "" + addressItem.lon);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.exitActivity();
    }
  }
}
