package cn.ralvitor.ecalendar.pad.permission;

/**
 * 功能描述：PermissionCallback 权限回调函数
 */
public abstract class PermissionCallback {

    /**
     * <b>权限申请结果回调</b><br/>
     * true：全部授权 false:没有授权或部分拒绝
     * @param result
     */
    public void onResult(boolean result) {}

}
