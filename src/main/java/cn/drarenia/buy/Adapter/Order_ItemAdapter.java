/*
 * Lists ActBean orders in a RecyclerView, one order_item card each, and offers actions based on
 * the order's status string. Binding maps the status to a label, shows the detail button only for
 * "1" and the cancel button only for "0". Cancelling runs show_cancel, then the confirmation
 * dialog, then http_cancl. On a success reply it removes the order; on any other reply it reports
 * "改变". Either way it sets the two PublicResources flags and redraws. The datas list is held by
 * reference, so removals here change the caller's list too.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.buy.Activity.Tansfer_InActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity2 context;
    private List<ActBean> datas;
    /**
     * The only view type getItemViewType returns.
     */
    private int normalType = 0; // 第一种ItemType
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    /**
     * Typed as ObligationAdapter's listener, not the onChangListener declared in this class; it is
     * called only when non-null.
     */
    private ObligationAdapter.onChangListener mSelectListener;

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Returns the size, which is one past the last index: four orders give 4.
     */
    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity passed to the constructor rather than the parent's context.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.order_item, parent, false));
    }

    public Order_ItemAdapter(List<ActBean> datas, BaseActivity2 context, boolean is) {
        this.datas = datas;
        this.context = context;
        this.hasMore = is;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows whose title is null are not bound at all, so a recycled holder keeps the previous
        // order's contents.
        if (datas.get(position).getTitle() != null){
            NormalHolder holder1 = (NormalHolder) holder;
            holder1.tv_income.setText(datas.get(position).getStartTime());
            holder1.tv_size.setText(datas.get(position).getTitle());
            holder1.tv_price.setText("¥" + datas.get(position).getPriceStr());
            holder1.tv_reson.setText(datas.get(position).getName());
            // Every optional view is reset before the status branch because recycled holders keep
            // visibility from earlier binds. Each branch then re-shows only what its status needs.
            holder1.ll_fail.setVisibility(View.GONE);
            holder1.tv_icon.setVisibility(View.INVISIBLE);
            holder1.ll_fail.setVisibility(View.GONE);
            holder1.tv_detail.setVisibility(View.GONE);
            holder1.tv_cancel.setVisibility(View.GONE);
            // Status must be non-null here. "0" adds a blue icon and the cancel button, "1" the
            // detail button and an orange icon, and "2" or "3" reveal ll_fail. "4" and "5" set
            // only the label. Any other value, such as "6", falls to the last label.
            if (datas.get(position).getStatus().equals("0")){
                holder1.textView.setText("预约中");
                holder1.tv_icon.setVisibility(View.VISIBLE);
                holder1.tv_icon.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                holder1.tv_cancel.setVisibility(View.VISIBLE);
            }else if (datas.get(position).getStatus().equals("1")){
                holder1.tv_detail.setVisibility(View.VISIBLE);
                holder1.textView.setText("待支付");
                holder1.tv_icon.setBackgroundColor(ContextCompat.getColor(context, R.color.org));
                holder1.tv_icon.setVisibility(View.VISIBLE);
            }else if (datas.get(position).getStatus().equals("2")){
                holder1.ll_fail.setVisibility(View.VISIBLE);
                holder1.tv_icon.setTextColor(ContextCompat.getColor(context, R.color.red_F40));
                holder1.textView.setText("支付处理中");
            }else if (datas.get(position).getStatus().equals("3")){
                holder1.ll_fail.setVisibility(View.VISIBLE);
                holder1.textView.setText("预约成功");
            }else if (datas.get(position).getStatus().equals("4")){
                holder1.textView.setText("预约失败");
            }else if (datas.get(position).getStatus().equals("5")){
                holder1.textView.setText("预约取消");
            }else{
                holder1.textView.setText("部分已支付");
            }

            // Both listeners capture the bind-time position. After a removal, notifyDataSetChanged
            // rebinds every row, so the captured positions line up with the list again.
            holder1.tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens Tansfer_InActivity and passes the order's number under the extra key
                    // "shopId".
                    Intent in = new Intent(context, Tansfer_InActivity.class);
                    in.putExtra("shopId", datas.get(position).getNumber());
                    context.startActivity(in);
                    return ;

                }
            });

            holder1.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_cancel(datas.get(position).getNumber(), position);
                }
            });
        }
    }

    /**
     * Callback that reports a status word and a row position to the host.
     */
    public interface onChangListener {
        void onSelect(String status,int position);
    }
    /**
     * The Authorization parameter carries the order number from show_cancel and is sent as
     * orderNumber. The loading dialog is shown first and is dismissed in both the success and the
     * failure callback.
     */
    public void http_cancl(BaseActivity2 mMainActivity, String Authorization,final int position) {
        final BaseActivity2 mainActivity = mMainActivity;
        mainActivity.showLoadingDialog();
        Map<String,String> params = new HashMap<>();
        params.put("orderNumber", Authorization);
        NetVisitor.getInstance_Javajson2(params, mainActivity, mainActivity.getApplication(), "https://order-center-api.shop.example//api/v1/unify/order/adapter/cancel/agency", "cancel/agency", (NetVisitor.MyNetCall2) new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                mainActivity.dismissLoadingDialog();
                // UI work is posted with runOnUiThread so list changes and redraws run on the main
                // thread whatever thread the callback arrives on.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only code "1" with a non-null data field counts as success. A reply such
                        // as {"code":"0",...} takes the else branch, which leaves the list
                        // untouched.
                        if (jo != null && jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                            UIUtils.showToast("取消提交成功");
                            datas.remove(position);
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PublicResources.CHANG_MONRY = true;
                                    PublicResources.CHANG_MONRY2 = true;
                                    // "清空" is sent only when this removal left the list empty.
                                    // Otherwise only the flags change and the list redraws.
                                    if (datas.size() == 0 && mSelectListener != null){
                                        mSelectListener.onSelect("清空", position);
                                    }

                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A rejected reply still sets both flags and reports "改变" with
                                    // the position, then redraws without removing anything.
                                    PublicResources.CHANG_MONRY = true;
                                    PublicResources.CHANG_MONRY2 = true;
                                    if (mSelectListener !=  null){
                                        mSelectListener.onSelect("改变", position);
                                    }

                                    notifyDataSetChanged();
                                }
                            });

                        }
                    }
                });

            }

            @Override
            public void failed(IOException e) {
                // On a network failure only the loading dialog is closed; the list and flags stay
                // as they were.
                mainActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Some field names differ from their view ids: tv_price is R.id.tv_money, tv_reson is
     * R.id.tv_date and textView is R.id.act_title.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        TextView tv_income;
        TextView tv_price;
        private LinearLayout ll_root;
        TextView tv_detail;
        TextView tv_cancel;
        TextView tv_size;
        TextView tv_reson;
        private LinearLayout ll_fail;
        TextView tv_icon;

        public NormalHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.act_title);
            tv_income = itemView.findViewById(R.id.tv_income);
            tv_price = itemView.findViewById(R.id.tv_money);
            ll_root = itemView.findViewById(R.id.ll_root);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
            tv_size = itemView.findViewById(R.id.tv_size);
            tv_reson = itemView.findViewById(R.id.tv_date);
            ll_fail = itemView.findViewById(R.id.ll_fail);
            tv_icon = itemView.findViewById(R.id.tv_icon);
        }
    }


    private void show_cancel(final String order_number, final int position) {
        // Returns early when the activity is finishing, since showing a dialog on a finishing
        // activity can throw.
        if (context.isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused for every row. Its content and listeners are set
        // again on each call, so the buttons always act on the latest order_number and position.
        if(null == dialog)
            dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        if(!dialog.isShowing())
            dialog.show();
        dialog.show();
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        // The content view is set after show(), so it replaces the default AlertDialog layout with
        // alertdialog_cancel, stretched to full width and centred vertically.
        window.setContentView(R.layout.alertdialog_cancel);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER_VERTICAL);
        // btn_know confirms: it closes the dialog, then sends the cancel request. btn_cancel and
        // tv_cancel below only close it.
        Button cancel = window.findViewById(R.id.btn_know);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                http_cancl(context, order_number, position);
            }
        });

        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
