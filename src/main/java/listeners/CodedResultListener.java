package listeners;

/**
 * 双整型加字符串回调接口
 */
public interface CodedResultListener {
    /**
     * 两个整型参数加字符串参数回调
     * @param code   第一个整型
     * @param second 第二个整型
     * @param message   字符串
     */
    void onResult(int code, int second, String message);
}
