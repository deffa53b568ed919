/*
 * Each toggle method throws a NullPointerException whenever called, because throw null raises one.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.manager.ToggleCallback;

public class UnsupportedCallback implements ToggleCallback {
   public void setEnabled(boolean enabled) {
      throw null;
   }

   public boolean isEnabled() {
      throw null;
   }
}
