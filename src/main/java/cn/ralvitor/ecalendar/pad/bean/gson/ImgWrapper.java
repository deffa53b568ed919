package cn.ralvitor.ecalendar.pad.bean.gson;

public class ImgWrapper {
}
