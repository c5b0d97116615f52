/*
 * Lists orders still waiting for payment (ActBean), each with a pay button and a cancel button.
 * onBindViewHolder fills a row through setProjectInfo and wires both buttons. Pay calls the static
 * http_lockmoneytype, which asks for a payment link and opens MoreMoreActivity, passing the link
 * and origin through MoreMoreWebViewFragment's static fields. Cancel opens a confirmation dialog
 * that all rows share; confirming calls http_cancl. That call removes the row on success, sets two
 * shared PublicResources flags and reports "清空" or "改变" to the onChangListener. mContext2 supplies
 * the loading dialog, the finishing check and runOnUiThread for all of this.
 */
package cn.drarenia.buy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.StreamUtils;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款
 *
 */
public class ObligationAdapter extends BaseRecyclerAdapter<ObligationAdapter.SimpleAdapterViewHolder> {
    /**
     * Held by reference. http_cancl removes cancelled orders from this list directly.
     */
    private List<ActBean> list;
    /**
     * This field holds the activity given to this adapter. setProjectInfo resolves colours and
     * resources through it.
     */
    private Context mContext;
    /**
     * The same activity as mContext, typed as BaseActivity2, so the network calls can show and
     * hide its loading dialog.
     */
    private BaseActivity2 mContext2;
    /**
     * Both heights are 1 dp in pixels, so odd and even rows in a staggered grid end up equal.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Stays null until setOnChangListener is called. The cancel callbacks check for null before
     * calling it.
     */
    private onChangListener mSelectListener;
    /**
     * Set again in each setProjectInfo call and read later by the posted runnable that limits the
     * title width.
     */
    private DisplayMetrics dm;
    private static int mCircleRadius;

    public ObligationAdapter(List<ActBean> list,
                             BaseActivity2 baseActivity2, Context cust) {
        this.list = list;
        mContext = baseActivity2;
        mContext2 = baseActivity2;
        largeCardHeight = StreamUtils.dip2px(baseActivity2, 1.0F);
        smallCardHeight = StreamUtils.dip2px(baseActivity2, 1.0F);
        // dialog has no initializer, so each adapter creates one full-screen-styled dialog here
        // and reuses it for every row's cancel confirmation.
        if(dialog==null){
            dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        }
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // When the bean is null, neither button is wired and no text is filled in, but the row
        // height below is still applied.
        final ActBean mModel = list.get(position);
        if (mModel != null) {
            holder.btn_begin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The order number is read from list at click time, using the index captured
                    // at bind time.
                    http_lockmoneytype(mContext2, list.get(position).getNumber());
                }
            });

            setProjectInfo(holder, mModel);
            holder.btn_is_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The number and the captured position both go to the dialog, which later uses
                    // them to cancel the order and remove the row.
                    String number = list.get(position).getNumber();
                    showDialog(number, position);
                }
            });
        }
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (position % 2 != 0) {
                holder.root.getLayoutParams().height = largeCardHeight;
            } else {
                holder.root.getLayoutParams().height = smallCardHeight;
            }
        }
    }

    /**
     * A single dialog per adapter, so only one cancel confirmation can be open at a time.
     */
    private AlertDialog dialog;

    private void showDialog(final String order_number, final int position) {
        // Does nothing while the activity is finishing, because showing a window for an activity
        // that is going away can fail.
        if(mContext2.isFinishing()){
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
        dialog.setCancelable(true);
        // AlertDialog builds its own content when it is first shown, so the custom layout is put
        // on the window after show() to replace it.
        Window window = dialog.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.alertdialog3);
        // The dialog spans the full width, wraps its content height and is centred vertically.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView yes = window.findViewById(R.id.message);
        yes.setText("提示");
        TextView yes1 = window.findViewById(R.id.message1);
        yes1.setText("您确定需要取消订单吗？");
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setText("确认");
        // Confirm closes the dialog first, then sends the cancel request for the order number and
        // position captured when the dialog opened.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //在这里请求服务器取消订单

                http_cancl(mContext2, order_number, position);
            }
        });
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Tapping ll_psd_cancel closes the dialog without cancelling, just like the cancel button.
        LinearLayout ll_cancel = window.findViewById(R.id.ll_psd_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                dialog.cancel();
            }
        });


    }

    /**
     * Fills one row from the bean. Text, icon and channel are set on every call; the status views
     * change only for statuses "1" and "4".
     */
    private void setProjectInfo(final SimpleAdapterViewHolder viewHolder,
                                ActBean mModel) {
        Log.i("icast", mModel.getTitle());
        viewHolder.title.setText(mModel.getTitle());
        dm = mContext.getResources().getDisplayMetrics();

        // Posted so it runs after the current layout pass. It caps the title at the screen width
        // divided by 2.1, so a 1080 px wide screen gives 514 px.
        viewHolder.title.post(new Runnable()

        {
            public void run() {
                viewHolder.title.setMaxWidth((int) (dm.widthPixels / 2.1));
            }
        }

        );
        viewHolder.tv_type1.setText(mModel.getSize());
        // If either formatter throws, the exception is swallowed and that view keeps its previous
        // text, which in a recycled row is the text from an earlier order.
        try {
            viewHolder.tv_rate.setText(Decimal.getDate4(mModel.getAnnualRate()) + "%");
            String timedate2 = DateUtils.timedate2(mModel.getTime());
            viewHolder.time.setText("失效时间：" + timedate2);
        } catch (Exception e) {
        }

        // String concatenation means a null dead time would be shown as "null".
        viewHolder.discount.setText("" + mModel.getDeadTime());
        viewHolder.money.setText("¥" + mModel.getTotal_money());
        // The icon shows only when haspwd is exactly "1"; any other value hides it.
        if (mModel.getHaspwd().equals("1")) {
            viewHolder.tv_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_icon.setVisibility(View.GONE);
        }
        // The image is loaded only while the activity is not finishing. DownImage receives 4 as
        // its last argument.
        if (!mContext2.isFinishing()) {
            DownImage.displayRoundImage2(mModel.getImgPath(), viewHolder.image, mContext, 4);
        }
        // Only the codes HF, RB, YST and YB set a payment-method label. Any other code leaves
        // tv_unit with the text it already had.
        if (mModel.getChannel_type().equals("HF")) {
            viewHolder.tv_unit.setText("支付方式 汇付");
        } else if (mModel.getChannel_type().equals("RB")) {
            viewHolder.tv_unit.setText("支付方式 苏宁");
        } else if (mModel.getChannel_type().equals("YST")) {
            viewHolder.tv_unit.setText("支付方式 通联");
        } else if (mModel.getChannel_type().equals("YB")) {
            viewHolder.tv_unit.setText("支付方式 易宝");
        }
        // ll_top2 is hidden on every bind, and its background alpha is set to 122 out of 255.
        viewHolder.ll_top2.setVisibility(View.GONE);
        viewHolder.ll_top2.getBackground().setAlpha(122);
        // Status "1" shows the pending-payment text in red and "4" shows the expired text in grey.
        // Any other status leaves the status views as a previous bind left them.
        switch (mModel.getStatus()) {
            case "1":
                viewHolder.iv_status.setVisibility(View.GONE);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setText("待付款");
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.btnred));
                break;

            case "4":
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.iv_status.setVisibility(View.GONE);
                viewHolder.tv_status.setText("已过期");
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.homegreyc47));
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The count follows list directly, so an order that http_cancl removes drops out on the
        // next refresh.
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // The holder is built with isItem false, so all of its view fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.obliation_item, parent, false);
        return new SimpleAdapterViewHolder(inflate, true);
    }

    public void insert(ActBean object, int position) {
        insert(list, object, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public ActBean getItem(int position) {
        // A position at or past the end returns null. A negative position still reaches list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public VolleyRoundImageView image;
        public TextView title, size, discount, money, time, total,
                total_all, tv_status, tv_unit, tv_type1, tv_type2, tv_rate,
                tv_icon, btn_begin, btn_is_cancel;
        public ImageView iv_status;

        public LinearLayout root;// 根布局
        public LinearLayout ll_top, ll_top2, top_full, top_lock;
        public View view1;

        /**
         * Only holders built with isItem true look up their views.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                btn_is_cancel = view.findViewById(R.id.btn_is_cancel);
                btn_begin = view.findViewById(R.id.btn_begin);
                tv_icon = view.findViewById(R.id.tv_icon);
                image = view.findViewById(R.id.iv_image);
                iv_status = view.findViewById(R.id.iv_status);
                tv_status = view.findViewById(R.id.tv_status);
                time = view.findViewById(R.id.tv_time);
                money = view.findViewById(R.id.tv_money);
                title = view.findViewById(R.id.tv_name);
                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_type2 = view.findViewById(R.id.tv_type2);
                discount = view.findViewById(R.id.tv_discount);
                size = view.findViewById(R.id.tv_size);
                root = view.findViewById(R.id.ll_root);
                total = view.findViewById(R.id.tv_total);
                tv_rate = view.findViewById(R.id.tv_rate);
                view1 = view.findViewById(R.id.view1);
                ll_top = view.findViewById(R.id.ll_top);
                ll_top2 = view.findViewById(R.id.ll_top2);
                top_full = view.findViewById(R.id.ll_top_full);
                top_lock = view.findViewById(R.id.ll_top_lock);
                tv_unit = view.findViewById(R.id.tv_unit);
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Receives "清空" when a cancel empties the list, or "改变" after a response that fails the
     * success checks, together with the row position.
     */
    public interface onChangListener {
        void onSelect(String str, int position);
    }

    /**
     * Shows the loading dialog, sends the order number to the cancel endpoint and hides the dialog
     * again on both success and failure.
     */
    public void http_cancl(final BaseActivity2 mMainActivity, String order_number, final int position) {
        mMainActivity.showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNumber", order_number);
        NetVisitor.getInstance_Javajson2(map, mMainActivity, mMainActivity.getApplication(), "https://order-center-api.shop.example//api/v1/unify/order/adapter/cancel/agency", "cancel/agency",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(final JsonObject jo) throws IOException {
                        mMainActivity.dismissLoadingDialog();
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success requires a non-null response, a code equal to the string
                                // "1" and a data field that is not JSON null.
                                if (null != jo && jo.get("code").getAsString().equals("1")
                                        && !jo.get("data").isJsonNull()) {
                                    UIUtils.showToast("取消订单提交成功");
                                    // Removes the item at the position captured when the dialog
                                    // opened, before the adapter is told to refresh.
                                    list.remove(position);
                                    // This already runs on the UI thread, where runOnUiThread
                                    // executes its action at once, so the flags and the refresh
                                    // happen inline.
                                    mMainActivity.runOnUiThread(new Runnable(){
                                        public void run(){
                                            PublicResources.CHANG_MONRY = true;
                                            PublicResources.CHANG_MONRY2 = true;
                                            // The listener hears "清空" only when this removal
                                            // empties the list. Any other successful removal just
                                            // refreshes.
                                            if (list.size()==0 && mSelectListener!=null) {
                                                mSelectListener.onSelect("清空", position);
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // A response that fails the checks leaves the list unchanged
                                    // but still sets both flags, reports "改变" and refreshes.
                                    mMainActivity.runOnUiThread(new Runnable(){
                                        public void run(){
                                            PublicResources.CHANG_MONRY = true;
                                            PublicResources.CHANG_MONRY2 = true;
                                            if(mSelectListener!=null) {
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
                        mMainActivity.dismissLoadingDialog();
                    }

                });
    }

    public void setOnChangListener(onChangListener listener) {
        mSelectListener = listener;
    }
    /**
     * Static, so it works only through the activity it is given. It sends the order number with
     * fixed businessType "2" and newUrl "1" values and opens the payment screen on success.
     */
    public static void http_lockmoneytype(final BaseActivity2 mMainActivity, String number) {
        mMainActivity.showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("jumpUrl", "https://appapi-j.shop.example");//支付后跳转地址
        params.put("businessType", "2");
        params.put("orderNumber", number);
        params.put("newUrl", "1");
        NetVisitor.getInstance_java2(params,
                mMainActivity, mMainActivity.getApplication(),
                "https://wallet-api.shop.example/api/v1/payment/hf/generate/link", "getlockmoneytype",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(final JsonObject jo) throws IOException {
                        mMainActivity.dismissLoadingDialog();
                        mMainActivity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if (null != jo && jo.get("code").getAsString().equals("1")) {
                                    if (!jo.get("data").isJsonNull()) {
                                        JsonObject jsonObject = RequestSender.decodeJsonStr(jo.get("data").toString()); //解密
                                        // The URL is set only when paymentLink is present and is
                                        // not a JSON object. Otherwise MoreMoreWebViewFragment.URL
                                        // keeps its earlier value, and the screen still opens.
                                        if(jsonObject.has("paymentLink")&&!jsonObject.get("paymentLink").isJsonObject()) {
                                            MoreMoreWebViewFragment.URL = jsonObject.get("paymentLink").getAsString();
                                        }
                                        // The payment screen reads its URL and origin from these
                                        // static fields; the intent itself carries no extras.
                                        MoreMoreWebViewFragment.comefrome = "payPage";
                                        Intent intent = new Intent(mMainActivity,MoreMoreActivity.class);
                                        mMainActivity.startActivity(intent);
                                        // Passing 0 for both animations switches to the payment
                                        // screen without a transition.
                                        mMainActivity.overridePendingTransition(0, 0);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(IOException e) {
                        mMainActivity.dismissLoadingDialog();
                    }
                });
    }
}
