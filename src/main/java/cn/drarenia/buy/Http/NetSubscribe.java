/*
 * Base RxJava Observer for requests: it logs subscription and completion, and on error shows a
 * toast unless the failure is network-level; subclasses supply onNext to handle the data.
 */
package cn.drarenia.buy.Http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

import cn.drarenia.buy.netutils.UIUtils;

/**  监听请求的状态
 */
public abstract class NetSubscribe<T> implements Observer<T> {

    private Context mContext;

    public NetSubscribe(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.e("NetSubscribe", "onSubscribe  d=" + d);
    }

    @Override
    public void onComplete() {
        //在这里可以做loading关闭(销毁)
        Log.e("NetSubscribe", "onComplete");
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = "";
        Log.e("NetSubscribe", "errorMsg=" + e.getMessage()+e);
        // IOException covers lost connections and timeouts. These are logged above and otherwise
        // ignored; any other failure shows its message.
        if (e instanceof IOException) {
            // 网络连接中断, 不处理
        } else if (e instanceof HttpException) {
            // For a non-2xx reply the toast shows the HTTP reason phrase, e.g. "Not Found" for
            // 404; HTTP/2 replies carry none, so they show nothing.
            errorMsg = ((HttpException) e).response().message();
        } else if(!TextUtils.isEmpty(e.getMessage())){
            errorMsg = e.getMessage();
        }
        // Network failures leave this empty, so they produce no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            UIUtils.showToast(errorMsg);
        }
    }
}
