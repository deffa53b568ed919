package listeners;

/**
 * 整型加字符串回调接口
 */
public interface IntStringListener {
    /**
     * 整型参数加字符串参数回调
     * @param code     整型
     * @param message  字符串
     */
    void onMessage(int code, String message);
}
