package cn.drarenia.buy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.drarenia.buy.Http.configuration;

/**
 * Launcher. Until the privacy agreement of PRIVACY_VERSION has been accepted, it shows the
 * agreement dialog (configuration.show, whose 同意 stores the version and opens WelcomeActivity);
 * afterwards it goes straight on to WelcomeActivity.
 */
public class MainActivity extends BaseActivity {

    private static final int PRIVACY_VERSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences privacy = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (privacy.getInt("version", 0) != PRIVACY_VERSION) {
            configuration.show(this, new AlertDialog.Builder(this).create(), privacy, PRIVACY_VERSION);
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
