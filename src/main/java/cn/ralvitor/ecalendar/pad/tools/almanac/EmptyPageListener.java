/*
 * Refresh listener for DestinedPeopleCard whose onRefresh ignores every state; the stored view is
 * not read.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class EmptyPageListener implements DestinedPeopleCard.OnRefreshListener {
    final AlmanacYunShiView yunShiView;

    EmptyPageListener(AlmanacYunShiView yunShiView) {
        this.yunShiView = yunShiView;
    }

    @Override
    public void onRefresh(int state) {
    }
}
