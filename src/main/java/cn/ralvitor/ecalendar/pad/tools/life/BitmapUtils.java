package cn.ralvitor.ecalendar.pad.tools.life;
public class BitmapUtils {}
