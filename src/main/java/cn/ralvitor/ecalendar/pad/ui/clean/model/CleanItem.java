/*
 * Empty marker interface that declares no methods.
 */
package cn.ralvitor.ecalendar.pad.ui.clean.model;

public interface CleanItem {

}
