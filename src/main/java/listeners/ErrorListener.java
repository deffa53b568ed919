package listeners;

/**
 * 整型加字符串回调接口
 */
public interface ErrorListener {
    /**
     * 回调整型参数和字符串参数
     * @param errorCode 整型
     * @param cause 字符串
     */
    void onError(int errorCode, String cause);
}
