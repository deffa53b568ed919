/*
 * Base listener whose two callbacks default to doing nothing, so subclasses override only the ones
 * they need.
 */
package cn.ralvitor.ecalendar.pad.permission;

public abstract class PermissionListener {

    public void onGranted(boolean granted) {

    }

    public void onResults(PermissionResult... results) {

    }

}
