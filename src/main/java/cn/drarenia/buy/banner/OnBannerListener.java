/*
 * Single-method callback that is handed an int position when invoked.
 */
package cn.drarenia.buy.banner;

public interface OnBannerListener {
    void OnBannerClick(int position);

}
