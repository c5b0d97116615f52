/*
 * Callback base for downloads. It holds the target file path, either given directly or taken from
 * ImageFileUtils for a context, and hands the finished path to onResult. onProgress does nothing
 * unless a subclass overrides it.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;

public abstract class IDownloadResult implements IResult<String> {
    private String mFilePath;

    public IDownloadResult(Context context) {
        mFilePath = ImageFileUtils.getImageDownloadPath(context);
    }

    public IDownloadResult(String filePath) {
        mFilePath = filePath;
    }

    /**
     * 返回文件路径
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 下载进度
     */
    public void onProgress(int progress) {

    }

    /**
     * 下载结果
     *
     * @param result 返回文件路径
     */
    @Override
    public abstract void onResult(String result);
}
