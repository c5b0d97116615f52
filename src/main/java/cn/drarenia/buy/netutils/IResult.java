package cn.drarenia.buy.netutils;

/**
 * Callback delivering one result of type T.
 */
public interface IResult<T> {
    /**
     * 执行结果
     *
     * @param data 对应返回的数据
     */
    void onResult(T data);
}
