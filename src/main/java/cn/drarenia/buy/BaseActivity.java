package cn.drarenia.buy;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.drarenia.buy.netutils.LoginBroadCastReceiver;

/**
 * Base of the launcher and the plain web screens. Besides what BaseActivity2 offers, it listens
 * for the app's "android.intent.action.MyymwReceiver" broadcast, which refreshes the user centre
 * and the server time offset.
 */
public class BaseActivity extends BaseActivity2 {

    private LoginBroadCastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginReceiver = new LoginBroadCastReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.MyymwReceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
