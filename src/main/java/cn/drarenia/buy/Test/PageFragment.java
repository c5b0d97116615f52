/*
 * Shows a given list of SortModel entries in a RecyclerView for its host DailiDetialActivity, with
 * a no-record view when the list is empty. onCreateView inflates and wires the layout only once
 * and keeps it in mainView. Later calls detach that cached view from its old parent and return it
 * again. Pull-to-refresh is switched off, so its layout only supplies the color scheme.
 */
package cn.drarenia.buy.Test;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.Adapter.ItemAdapter2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.SortModel;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment {

    private View layout;
    private DailiDetialActivity main;
    private RecyclerView recyclerView;
    Float startX,moveX;
    Float startY,moveY;
    private View mainView;
    /**
     * Starts empty and is replaced by the list passed to the one-argument constructor.
     */
    List<SortModel> list=new ArrayList<>();
    boolean isSelectTouch=false;

    /**
     * The system recreates fragments through this constructor, and a fragment created this way has
     * an empty list and shows the no-record view.
     */
    public PageFragment() {}

    public PageFragment(List<SortModel> list) {
        this.list=list;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
         // A view that still has a parent cannot be added again, so the cached view is removed
         // from its old container first.
         if (mainView != null) {
             final ViewGroup parent = (ViewGroup) mainView.getParent();
             if (parent != null) {
                 parent.removeView(mainView);
             }
         } else {
             layout = inflater.inflate(R.layout.fragment_page, container, false);
             // The host must be a DailiDetialActivity, or this cast throws ClassCastException.
             main = (DailiDetialActivity) getActivity();
             SwipeRefreshLayout refreshLayout = layout.findViewById(R.id.refreshLayout);
             refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
             refreshLayout.setEnabled(false);
             NestedScrollView view_no_record = layout.findViewById(R.id.view_no_record);
             // The empty check runs only when the view is first built, so later changes to the
             // list do not toggle this view.
             if (list.size()>0){
                 view_no_record.setVisibility(View.GONE);
             }else {
                 view_no_record.setVisibility(View.VISIBLE);
             }

             ItemAdapter2 itemAdapter2= new ItemAdapter2(list,main);

             recyclerView = layout.findViewById(R.id.recy);
             // Tells the RecyclerView that item changes do not alter its own size.
             recyclerView.setHasFixedSize(true);
             recyclerView.setLayoutManager(new LinearLayoutManager(main));
             recyclerView.setAdapter(itemAdapter2);
             mainView = layout;
         }
        return mainView;
    }

    private void init() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();//让我们获取到第一次手指按下去的时候的坐标
                            startY = event.getY();
                            Log.i("itest","down");
                            isSelectTouch=false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            moveX = event.getX();
                            moveY = event.getY();
                            if (!isSelectTouch){
                                Log.i("itest","move");
                                // mark the touch once a vertical or horizontal drag is recognised
                                if (Math.abs(moveY - startY) > Math.abs(moveX - startX)) {
                                     isSelectTouch=true;
                                }else if (Math.abs(moveX - startX) > Math.abs(moveY - startY)) {
                                    isSelectTouch=true;
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            Log.i("itest","up");
                            isSelectTouch=false;
                            break;
                    }
                // Returning false leaves the event to the RecyclerView's own handling.
                return false;
            }
        });
    }
}
