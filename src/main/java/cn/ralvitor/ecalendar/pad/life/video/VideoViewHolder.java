package cn.ralvitor.ecalendar.pad.life.video;
public class VideoViewHolder {}
