package cn.drarenia.buy.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images picked so far, followed by an "add" cell (the layout given to
 * setNoImgResource) while fewer than the maximum are picked. The add cell opens
 * ImagesGridActivity (request REQUEST_PICK) for the remaining number; without the camera
 * permission it first shows dialog1 and asks for it, and the host activity opens the picker from
 * onRequestPermissionsResult. The host passes its results to onActivityResult.
 */
public class ImagePickerView extends GridView {

    public static final int REQUEST_PICK = 1001;
    public static final int REQUEST_PERMISSION = 1002;

    /**
     * The explanation shown while the permission is asked for; the host cancels it when the
     * answer arrives.
     */
    public Dialog dialog1;

    private final List<String> paths = new ArrayList<String>();
    private int noImgResource;
    private int maxNumber = 9;
    private final BaseAdapter adapter = new PickerAdapter();

    public ImagePickerView(Context context) {
        this(context, null);
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == paths.size()) {
                    openPicker();
                }
            }
        });
    }

    public void setNoImgResource(int layoutRes) {
        noImgResource = layoutRes;
        adapter.notifyDataSetChanged();
    }

    public void setColumnNumber(int columns) {
        setNumColumns(columns);
    }

    public void setmaxNumber(int max) {
        maxNumber = max;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the images picked in ImagesGridActivity (up to the maximum) after a REQUEST_PICK that
     * ended with RESULT_OK; other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        for (ImageItem item : AndroidImagePicker.getInstance().getSelectedImages()) {
            if (paths.size() < maxNumber) {
                paths.add(item.path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openPicker() {
        Activity activity = (Activity) getContext();
        AndroidImagePicker.getInstance().setSelectLimit(maxNumber - paths.size());
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(activity, ImagesGridActivity.class), REQUEST_PICK);
        } else {
            dialog1 = new AlertDialog.Builder(activity)
                    .setMessage("添加图片需要使用相机和相册，请允许访问")
                    .create();
            dialog1.show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for every row, so the grid also works inside a scrolling parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * A frame as high as it is wide.
     */
    static class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class PickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() < maxNumber && noImgResource != 0 ? paths.size() + 1 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            return position < paths.size() ? paths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < paths.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == paths.size()) {
                return convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(noImgResource, parent, false);
            }
            SquareFrame cell = (SquareFrame) convertView;
            if (cell == null) {
                cell = new SquareFrame(getContext());
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            Glide.with(getContext()).load(new File(paths.get(position))).centerCrop().into((ImageView) cell.getChildAt(0));
            return cell;
        }
    }
}
