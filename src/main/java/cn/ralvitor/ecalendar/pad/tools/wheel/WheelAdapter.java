package cn.ralvitor.ecalendar.pad.tools.wheel;

/**
 * Items are addressed by index starting at 0.
 */
public interface WheelAdapter {
    // 获取项目数量
    int getItemsCount();

    // 获取一个项目
    // index 项目索引
    String getItem(int index);

    // 获取最大长度 用于显示
    int getMaxLength();
}
