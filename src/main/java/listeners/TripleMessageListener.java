package listeners;

/**
 * 一个整型和两个字符串参数的回调接口
 */
public interface TripleMessageListener {
    /**
     * 回调整型参数、字符串参数1、字符串参数2
     * @param detail1 整型
     * @param detail2 第一个字符串
     * @param message 第二个字符串
     */
    void onDetail(int detail1, String detail2, String message);
}
