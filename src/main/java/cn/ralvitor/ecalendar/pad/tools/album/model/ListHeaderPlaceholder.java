package cn.ralvitor.ecalendar.pad.tools.album.model;

/**
 * 不带数据的占位条目
 */
public class ListHeaderPlaceholder {

}
