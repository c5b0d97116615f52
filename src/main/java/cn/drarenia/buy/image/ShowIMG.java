/*
 * Shows a full-screen, swipeable image preview inside a dialog. A MyDialogFragment is built with a
 * list of image paths and a start index, which are copied into the shared static mImageList.
 * onCreateDialog then builds an AlertDialog, and showDialog2 fills its window with a ViewPager and
 * an "n/total" counter. The pager's adapter creates one SinglePreviewFragment per path, and each
 * fragment loads its image through Fresco into a zoomable PhotoDraweeView. The list, window,
 * adapter and counter view are static, so each new preview overwrites what an earlier one used.
 */
package cn.drarenia.buy.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.photodraweeview.OnPhotoTapListener;
import cn.drarenia.buy.photodraweeview.PhotoDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowIMG {

    private static BaseActivity2 main2;
    /**
     * Assigned by showDialog2 and replaced each time a dialog is shown.
     */
    private static Window window;
    private static TouchImageAdapter mAdapter;
    /**
     * Read by the counter, the page listener and the adapter; the MyDialogFragment constructor
     * clears and refills it with the newest set of paths.
     */
    static List<String> mImageList = new ArrayList<>();
    private static TextView mTitleCount;

    public static class MyDialogFragment extends DialogFragment {
        private AlertDialog dialog;
        /**
         * Static so that onCreateDialog can read the start index stored by the constructor; each
         * later construction overwrites it for all instances.
         */
        static int position;

        /**
         * No-argument constructor used when the framework recreates the fragment; it leaves
         * mImageList and position unchanged.
         */
        public MyDialogFragment() {
        }
        /**
         * The Serializable is cast to List<String>, so any other type throws ClassCastException at
         * addAll.
         */
        public MyDialogFragment(Serializable mImageList2, int position2) {
            mImageList.clear();
            mImageList.addAll((List<String>) mImageList2);
            position = position2;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog is shown inside showDialog2 and only then returned to the framework.
            dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen).create();
            showDialog2(getActivity(), dialog, position, getChildFragmentManager());
            return dialog;
        }
    }

    /**
     * Does nothing if the activity is finishing. Otherwise it shows the dialog, stretches its
     * window to full screen, sets the counter and hands the window to initView.
     */
    public static void showDialog2(FragmentActivity activity, AlertDialog mdialog, int position, FragmentManager childFragmentManager) {
        if (activity.isFinishing()) {
            return;
        }
        // show() comes first so the AlertDialog has installed its own window content before
        // setContentView replaces it with the preview layout.
        mdialog.show();
        mdialog.setCancelable(true);
        window = mdialog.getWindow();
        window.setContentView(R.layout.activity_preview_del);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv = window.findViewById(R.id.dia_tv);
        mTitleCount = window.findViewById(R.id.tv_title_count);
        // The counter is one-based: for example, start index 2 in a list of 5 shows "3/5".
        mTitleCount.setText((position + 1) + "/" + mImageList.size());
        initView(window, activity, position, mImageList, childFragmentManager);
    }
    /**
     * Binds the pager to a new TouchImageAdapter on the child fragment manager and keeps the
     * counter in step with page changes.
     */
    private static void initView(Window window, FragmentActivity activity, int position, List<String> mImageList, FragmentManager childFragmentManager) {
        ViewPager viewPager = window.findViewById(R.id.viewpager);
        mAdapter = new TouchImageAdapter(childFragmentManager, mImageList);
        viewPager.setAdapter(mAdapter);
        // Passing false skips the scroll animation, so the pager opens directly on the chosen
        // image.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Here position is the newly selected page, not the start index; swiping to index
                // 0 of 4 shows "1/4".
                mTitleCount.setText((position + 1) + "/" + mImageList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Shows one image, with the path taken from its arguments, in a full-size PhotoDraweeView on a
     * grey background.
     */
    public static class SinglePreviewFragment extends Fragment {
        private String url;
        private PhotoDraweeView photoDraweeView;
        public static final String KEY_URL = "key_url";

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The path comes from the Bundle set in TouchImageAdapter.getItem.
            url = (String) getArguments().getSerializable(KEY_URL);

            try {
                photoDraweeView = new PhotoDraweeView(getContext());
                photoDraweeView.setBackgroundColor(0xff999999);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                photoDraweeView.setLayoutParams(layoutParams);

                Log.i("icast", "=====current show image path:" + url);

                photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("icast", "=====current show image path:" + e.getMessage());
            }

            //本地路径补上 file:// 前缀
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "file://" + url;

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(300, 300))
                    .setAutoRotateEnabled(true);

            PipelineDraweeControllerBuilder dbuilder = Fresco.newDraweeControllerBuilder();
            // Handing over the view's current controller lets Fresco reuse it rather than build a
            // fresh one.
            dbuilder.setOldController(photoDraweeView.getController());
            dbuilder.setImageRequest(builder.build());
            dbuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);

                    // With no image info there are no dimensions to apply, so the view keeps its
                    // previous sizing.
                    if (imageInfo == null) {
                        return;
                    }

                    try {
                        // Passes the decoded width and height to the zoomable view so that its
                        // scaling fits the real image.
                        photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            photoDraweeView.setController(dbuilder.build());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Returns the view built in onCreate, so every call of onCreateView gives the same
            // instance.
            return photoDraweeView;
        }
    }

    /**
     * One fragment per path; FragmentStatePagerAdapter keeps only nearby pages alive and saves the
     * state of the others.
     */
    static class TouchImageAdapter extends FragmentStatePagerAdapter {
        /**
         * The list argument is not stored; getCount, getItem and remove all work on the static
         * mImageList.
         */
        public TouchImageAdapter(FragmentManager childFragmentManager, List<String> mImageList) {
            super(childFragmentManager);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        /**
         * The index must lie within 0 to size-1, or List.remove throws IndexOutOfBoundsException.
         */
        public void remove(int position){
            mImageList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            SinglePreviewFragment fragment = new SinglePreviewFragment();
            Bundle data = new Bundle();
            // Storing the path in the fragment's arguments lets onCreate read it back, including
            // after the fragment is recreated.
            data.putSerializable(SinglePreviewFragment.KEY_URL, mImageList.get(position));
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so after
            // remove the fragments show the shifted list instead of outdated images.
            return POSITION_NONE;
        }
    }

}
