/*
 * Reacts to each change reported for the observed content by showing a toast and posting a message
 * to the handler given at construction, which also runs these callbacks.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class SMSContentObserver extends ContentObserver {
	private Context mContext;
	private static final int MSG_INBOX = 1;
	private Handler mHandler;
	
	public SMSContentObserver(Context context, Handler handler) {
		super(handler);
		this.mContext = context;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		UIUtils.showToast("收到了短信！！！");
		
		// The what field is MSG_INBOX, so the handler can tell this message apart from others it
		// receives.
		mHandler.obtainMessage(MSG_INBOX, "收到了短信！！！").sendToTarget();
	}
}
