package listeners;

/**
 * 两个字符串参数回调接口
 */
public interface StringPairListener {
    /**
     * 回调两个字符串参数
     * @param errorCode 第一个字符串
     * @param parseCode 第二个字符串
     */
    void onPair(String errorCode, String parseCode);
}
