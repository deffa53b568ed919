package cn.ralvitor.ecalendar.pad.bean.net.album;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineTimeBaseBean implements MultiItemEntity {
}
