package listeners;

/**
 * 整型加字符串回调接口
 */
public interface ResponseListener {
    /**
     * 整型参数、字符串参数
     * @param resultCode   整型
     * @param responseBody 字符串
     */
    void onResponse(int resultCode, String responseBody);
}
