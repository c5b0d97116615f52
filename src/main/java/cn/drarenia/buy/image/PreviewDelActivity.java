package cn.drarenia.buy.image;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.List;

import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.FrescoUtils;

/**
 * Full-screen preview of images (extra "images": a List of URLs or local paths; "position": the
 * one shown first), one page each, with an "n/total" counter. The pages are ShowIMG's: its
 * TouchImageAdapter and SinglePreviewFragment on the activity_preview_del layout.
 */
public class PreviewDelActivity extends FragmentActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrescoUtils.initialize(this);
        setContentView(R.layout.activity_preview_del);
        Serializable images = getIntent().getSerializableExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        ShowIMG.mImageList.clear();
        if (images != null) {
            ShowIMG.mImageList.addAll((List<String>) images);
        }
        final TextView count = findViewById(R.id.tv_title_count);
        final int total = ShowIMG.mImageList.size();
        count.setText((position + 1) + "/" + total);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ShowIMG.TouchImageAdapter(getSupportFragmentManager(), ShowIMG.mImageList));
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                count.setText((page + 1) + "/" + total);
            }
        });
    }
}
