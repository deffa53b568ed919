package listeners;

/**
 * 整型加字符串回调接口
 */
public interface StatusListener {
    /**
     * 整型参数加字符串参数的回调
     * @param code 状态码
     * @param message 字符串
     */
    void onNotify(int code, String message);
}
