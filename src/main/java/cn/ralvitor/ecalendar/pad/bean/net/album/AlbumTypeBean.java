package cn.ralvitor.ecalendar.pad.bean.net.album;


public class AlbumTypeBean {
}
