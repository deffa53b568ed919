package cn.ralvitor.ecalendar.pad.life.video;
public interface VideoPlayerListener {}
