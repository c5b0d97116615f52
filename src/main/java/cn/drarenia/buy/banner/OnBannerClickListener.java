/*
 * Deprecated callback pair: one takes a position, the other a long count and a TextView.
 */
package cn.drarenia.buy.banner;

import android.widget.TextView;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);

    void OnBannerClick(long joinNum, TextView joinPeoNum);

}
