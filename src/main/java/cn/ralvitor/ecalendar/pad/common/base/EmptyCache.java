/*
 * Cache implementation whose clear does nothing; its constructor ignores the controller it is
 * given.
 */
package cn.ralvitor.ecalendar.pad.common.base;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public class EmptyCache implements Cache {
    public EmptyCache(Controller controller){
    }
    @Override
    public void clear() {

    }
}
