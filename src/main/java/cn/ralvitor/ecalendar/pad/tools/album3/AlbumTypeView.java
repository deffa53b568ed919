package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumTypeView - 相册分类。 */
public interface AlbumTypeView extends Controller {

    /** 显示分类数据 */
    void showAlbumTypes(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean> albumTypeList);

    /** 显示分类-模块数据 */
    void showTypeModules(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean> moduleList);

    /** 显示-分类-模块-数据-加载中 */
    void showTypeLoading();

    /** 显示-分类-加载模块中失败 */
    void onTypeLoadFailed();
}
