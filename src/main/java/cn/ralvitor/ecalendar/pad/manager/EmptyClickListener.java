/*
 * Click listener whose onClick does nothing at all.
 */
package cn.ralvitor.ecalendar.pad.manager;

class EmptyClickListener implements android.view.View.OnClickListener {

    EmptyClickListener() {}

    @Override
    public void onClick(android.view.View v) {}
}
