/*
 * Shows the outcome of a payment, recharge, withdrawal or contract signing, chosen by the "topage"
 * intent extra. initUI reads that extra and the order number, sets the title and starts the
 * matching query: requestData for the payment and withdrawal queries, or http after a 2-second
 * delay for signing. Each reply picks the success, failure or pending icon and text, and rewires
 * the result button ref, usually so that it closes the screen. The back key is consumed, so the
 * button is the way out that this screen provides. Static refresh flags in PublicResources are set
 * to true when the screen opens and again on some successful replies.
 */
package cn.drarenia.buy.Activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity2 {
	private ImageView iv_head_back;
	private TextView jump, title, tv_result1, tv_result2, resh;
	private Button ref;
	private ImageView wrong, right;
	/**
	 * come selects the flow (PayPage, RechargePage, Signcontract, WithdarwPage), and orderno is
	 * sent as recharge_id.
	 */
	private String orderno, come, method;//订单编号
	private String companyBusFilePath, foreignCerFilePath, companyCerFilePath;
	private static final int COMPANY_BUS = 1, COMPANY_CER = 2, FOREIGN_CER = 3;
	private int accountType = 1;

	private String contentType = "application/octet-stream";// 呼求类型

	private boolean connecting = false;

	Button bindBankBtn;
	LinearLayout companyLL, personalLL, forignLL;
	TextView personalTV, companyTV, forignTV, looklook;
	EditText nameEt, idEt;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_bindbank4);

		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();

		// Both flags are set to true on every opening, before any query has answered.
		PublicResources.CHANG_MONRY2 = true;
		PublicResources.CHANG_MONRY = true;
		initUI();



	}

	private void requestData(String method, String url, String recharge_id) {
		String accessUrl;

		// The relative path is appended to a fixed base: "apps/buyquery" becomes the full buyquery
		// endpoint.
		accessUrl = "https://reseller-api.shop.example/" + url;


        HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("recharge_id", recharge_id);


		// No loading dialog is shown for this request, so neither callback dismisses one.
		NetVisitor.getInstance2(paramsMap, PayResultActivity.this, getApplication(), accessUrl, method, new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject result) throws IOException {
				if (result != null) {
					// Code "0" means success and "10000" means failure; any other code is shown as
					// still processing.
					if (result.get("code").getAsString().equals("0")) {
						PublicResources.MYISREFRESH = true;
                        right.setVisibility(View.VISIBLE);
                        wrong.setVisibility(View.GONE);
                        // Each of the four origins uses the same success image; a null or unlisted
                        // come leaves right with its layout image.
                        if (come != null && come.equals("PayPage")) {
                            right.setImageResource(R.drawable.realname_success);
                        } else if (come != null && come.equals("RechargePage")) {
                            right.setImageResource(R.drawable.realname_success);
                        } else if (come != null && come.equals("Rechargehome")) {
                            right.setImageResource(R.drawable.realname_success);
                        } else if (come != null && come.equals("WithdarwPage")) {
                            right.setImageResource(R.drawable.realname_success);
                        }
						ref.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
                                // When opened from Rechargehome the button does nothing, and with
                                // the back key consumed the screen stays open.
                                if (come != null && come.equals("Rechargehome")) {

                                } else {
                                    finish();
                                }
							}
						});

                        tv_result1.setText("");
                        // The reply must include a message field; getAsString on a missing field
                        // throws.
                        tv_result2.setText(result.get("message").getAsString());

					} else if (result.get("code").getAsString().equals("10000")) {
                        right.setVisibility(View.GONE);
                        wrong.setVisibility(View.VISIBLE);
                        if (come != null && come.equals("PayPage")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        } else if (come != null && come.equals("RechargePage")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        } else if (come != null && come.equals("Rechargehome")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        } else if (come != null && come.equals("WithdarwPage")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        }
						ref.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();

							}
						});
                        tv_result1.setText("");
                        tv_result2.setText(result.get("message").getAsString());
                    } else {
                        // Recharge origins show the loading image and payment or withdrawal show
                        // the failure image; a null or unlisted come keeps the layout image.
                        right.setVisibility(View.GONE);
                        wrong.setVisibility(View.VISIBLE);
                        if (come != null && come.equals("PayPage")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        } else if (come != null && come.equals("RechargePage")) {
                            wrong.setImageResource(R.drawable.realname_load);
                        } else if (come != null && come.equals("Rechargehome")) {
                            wrong.setImageResource(R.drawable.realname_load);
                        } else if (come != null && come.equals("WithdarwPage")) {
                            wrong.setImageResource(R.drawable.realname_fail);
                        }
                        tv_result1.setText("");
                        // Only RechargePage gets the recharge wording; every other origin,
                        // including Rechargehome, gets the general processing text.
                        if (come != null && come.equals("RechargePage")) {
                            tv_result2.setText("充值处理中");
                        } else {
                            tv_result2.setText("正在处理中");
                        }
                        ref.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
			}

			// A failed request keeps the screen's display and only wires the result button to
			// close it; no dialog was opened for it.
			@Override
			public void failed(IOException e) {
				wireResultButtonToFinish();
			}
		});
	}

	private void initUI() {
		((LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ll_head_back_text)).getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);
		title = findViewById(R.id.tv_head_midle_title);
		ref = findViewById(R.id.btn_ref);
		wrong = findViewById(R.id.iv_wrang);
		right = findViewById(R.id.iv_right);
		tv_result1 = findViewById(R.id.tv_result1);
		tv_result2 = findViewById(R.id.tv_result2);
		resh = findViewById(R.id.tv_resh);
		resh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The listener reads come when it is clicked, and come is assigned below before any click
		// can happen.
		resh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (come != null && come.equals("Signcontract")) {
					http();
				} else if (come != null && come.equals("RechargePage")) {

				}
			}
		});
		come = getIntent().getStringExtra("topage");
		orderno = getIntent().getStringExtra("orderno");
		// A null or unlisted come starts no request, leaves ref without a listener, and keeps the
		// title from the layout.
		if (come != null && come.equals("PayPage")) {
			title.setText("支付结果");
			Log.i("itcast", "支付返回结果" + come + "apps/buyquery"+orderno);
			requestData("BUYQUERY", "apps/buyquery", orderno);
		} else if (come != null && come.equals("RechargePage")) {
			title.setText("充值结果");
			resh.setVisibility(View.GONE);
			// The recharge flow sends no query; the button closes the screen and sets the refresh
			// flag.
			ref.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					PublicResources.MYISREFRESH = true;
				}
			});

		} else if (come != null && come.equals("Signcontract")) {
			title.setText("结果查询");
			// The signing flow shows the dialog and queries after 2000 ms; both of http's
			// callbacks dismiss it.
			showLoadingDialog();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					http();

				}
			}, 2000);

		} else if (come != null && come.equals("WithdarwPage")) {
			title.setText("提现结果");
			Log.i("itcast", "提现返结果" + come + "apps/cashquery"+orderno);
			requestData("CASHQUERY", "apps/cashquery", orderno);
		}

		// PAGENAME is read after the branches so that it picks up the title that was chosen.
		PAGENAME = title.getText().toString();

	}

	/**
	 * Queries the user centre endpoint without parameters to learn the contract state.
	 */
	private void http() {

		String url = "https://reseller-api.shop.example/apps/center";
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		NetVisitor.getInstance2(paramsMap, PayResultActivity.this, getApplication(), url, "CENTER", new NetVisitor.MyNetCall2() {
			private long vipDeadline;
			private String user_role;
			@Override
			public void success(JsonObject result) throws IOException {
				dismissLoadingDialog();
				if (result != null) {
					if (result.get("code").getAsString().equals("0")) {
						PublicResources.MYISREFRESH = true;

						// The reply's params field is a JSON string, which is decoded into an
						// object here.
						JsonObject jo = RequestSender.decodeJsonStr(result.get("params").getAsString());

						// Without auth_data the icons and text stay as they were, but the button
						// is still wired to finish.
						if (jo.has("auth_data") && jo.get("auth_data").getAsJsonObject() != null) {
							JsonObject object = jo.get("auth_data").getAsJsonObject();
							String contract_status = RequestSender.getField(object, "contract_status");
							// Only "0" counts as still signing; any other value, including null,
							// is shown as signed.
							if (contract_status != null && contract_status.equals("0")) {
								right.setVisibility(View.GONE);
								wrong.setVisibility(View.VISIBLE);
								wrong.setImageResource(R.drawable.rechargefailed);
								tv_result2.setText("正在签署中...");

							} else {

								right.setVisibility(View.VISIBLE);
								wrong.setVisibility(View.GONE);
								right.setImageResource(R.drawable.rechargesuccess);
								tv_result2.setText("签署成功");
							}

						}

						ref.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}

						});

					} else {
						// A non-zero code leaves the display unchanged and only lets the button
						// close the screen.
						wireResultButtonToFinish();
					}

				}

			}

			@Override

			public void failed(IOException e) {
				dismissLoadingDialog();
				wireResultButtonToFinish();
			}
		});
	}

	/**
	 * Replaces any listener set earlier on ref with one that closes the screen.
	 */
	private void wireResultButtonToFinish() {
		ref.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key's down event stops the default back handling, so the screen
		// closes through the result button's finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
