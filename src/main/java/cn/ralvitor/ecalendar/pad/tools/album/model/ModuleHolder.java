/*
 * Wraps a ModuleBean set at construction; getModule returns that same instance.
 */
package cn.ralvitor.ecalendar.pad.tools.album.model;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;

/**
 * 
 * 模块数据的封装
 *
 */
public class ModuleHolder{
	private ModuleBean module;

	public ModuleHolder(ModuleBean module) {
		this.module = module;
	}

	public ModuleBean getModule() {
		return module;
	}
	
}
