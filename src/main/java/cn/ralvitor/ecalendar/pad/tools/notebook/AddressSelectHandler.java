/*
 * Maps message codes to screen updates for the address picker. Code 6 shows the loading view and 4
 * hides it, 7 hides the bottom bar and 9 shows it, 2 and 3 handle location success and failure, 8
 * runs the delayed auto-search, and 1000 and 5 load a first or a further page of results.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AddressItem;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.List;

class AddressSelectHandler extends Handler {
   final AddressSelectActivity activity;
  
  AddressSelectHandler( AddressSelectActivity addressSelectActivity ) {
    activity = addressSelectActivity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 6:
        // 显示加载
        activity.loadingView.showLoading();
        break;
      case 4:
        // 隐藏加载
        activity.loadingView.hideLoading();
        activity.loadingBottom.setViewVisibility(View.GONE);
        break;
      case 8:
        // 自动搜索
        activity.page = 1;
        sendEmptyMessage(7);
        sendEmptyMessage(6);
        activity.searchAddress(activity.addressEdit.getText().toString().trim());
        break;
      case 2:
        // 定位成功
        ViewUtils.hideSoftInput(activity.addressEdit);
        // The user's current address row is updated only when lifeFlag is 0.
        if (activity.lifeFlag == 0) {
          activity.userAddressText.setText(activity.name);
        }
        // After a location fix, an empty keyword search lists places near the located position.
        activity.searchAddress("");
        break;
      case 3:
        // 定位失败
        if (activity.lifeFlag == 0) {
          activity.userAddressText.setText(R.string.weather_locfindFailed);
        }
        // The loading view switches to an error state showing the retry text, and the bottom bar
        // is hidden.
        activity.loadingView.setErrorText(activity.getResources().getString(R.string.findLocretry));
        activity.loadingView.showError();
        activity.loadingBottom.setViewVisibility(View.GONE);
        break;
      case 1000:
        // 第一页加载完成
        activity.loadingView.hideLoading();
        activity.loadingBottom.setViewVisibility(View.GONE);
        // A first page replaces the list contents; msg.obj must hold a List of AddressItem.
        activity.addressData.items.clear();
        List<AddressItem> items = (List<AddressItem>) msg.obj;
        activity.addressData.items.addAll(items);
        // The adapter is created on the first page that arrives and reused afterwards, being told
        // only that its data changed.
        if (activity.adapter == null) {
          activity.adapter = activity.new AddressAdapter();
          activity.adapter.setData(activity.addressData);
          activity.addressListView.setAdapter(activity.adapter);
        } else {
          activity.adapter.setData(activity.addressData);
          activity.adapter.notifyDataSetChanged();
        }
        // Scrolls back to the top so the new first page is shown from its start.
        activity.addressListView.smoothScrollToPosition(0);
        break;
      case 5:
        // 加载更多完成
        List<AddressItem> addressItems = (List<AddressItem>) msg.obj;
        activity.addressData.items.addAll(addressItems);
        activity.adapter.notifyDataSetChanged();
        break;
      case 7:
        activity.loadingBottom.setViewVisibility(View.GONE);
        break;
      case 9:
        activity.loadingBottom.setViewVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }
}
