package listeners;

/**
 * 整型加字符串回调接口
 */
public interface CodeMessageListener {
    /**
     * 回调整型参数和字符串参数
     * @param code 状态码
     * @param message 描述信息
     */
    void onStatus(int code, String message);
}
