package cn.ralvitor.ecalendar.pad.manager;

/** Data holder of the contact picker; the picker keeps one but calls none of its members yet. */
public class ContactDataManager {
}
