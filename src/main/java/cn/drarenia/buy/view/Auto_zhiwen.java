/*
 * Runs a fingerprint unlock flow on top of the platform FingerprintManager and Android keystore.
 * getzhiwen first calls check_zhiwen, which stores the FingerprintManager in a static field and
 * returns true whenever scanning cannot go ahead. Otherwise getzhiwen shows a prompt dialog,
 * generates an AES key that needs user authentication, initializes a cipher with it and starts
 * authentication under a cancellation signal. Success, failure and cancellation go to the single
 * static listener set through setOnNoticeClickListener. All state is static and shared between
 * calls, so the dialog, text view, signal and cipher belong to the most recent call.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.drarenia.buy.MainActivity;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.UIUtils;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Auto_zhiwen {
    /**
     * Brand names matched by compareTextSame, which uppercases both sides, so the case written
     * here does not matter.
     */
    private static final String samsung = "samsung";
    private static final String sony = "sony";
    private static final String xiaomi = "xiaomi";
    private static final String meizu = "meizu";
    private static final String knt = "knt";
    private static final String oppo = "oppo";
    private static final String huawei = "huawei";
    private static final String honor = "honor";
    private static final String zte = "zte";
    private static final String OnePlus = "OnePlus";
    /**
     * Alias of the keystore key: getzhiwen generates the key under it and initCipher reads the key
     * back by it.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    private static AlertDialog.Builder builder;
    private static KeyStore keyStore;
    private static Cipher mCipher;
    /**
     * Shared by the Cancel button, the onCancel listener and authenticate; once canceled it is
     * replaced before the next scan.
     */
    private static CancellationSignal mCancellationSignal;
    private static FingerprintManager fingerprintManager;
    private static TextView dia_tv;
    /**
     * Counts mismatched scans and is set back to zero when a lockout error arrives.
     */
    private static int failedAttemptCount = 0;
    private static AlertDialog dialog;
    /**
     * Set to false by a lockout error during a scan; getzhiwen sets it back to true on each call.
     */
    private static boolean zhiwen_type = true;

    /**
     * Opens a settings screen where the user can enroll a fingerprint. The brand branches are
     * tried in order and the first match picks the activity, so a brand matching two constants
     * gets the earlier one; an unmatched brand goes straight to the main settings screen and
     * returns.
     */
    public static void startFingerprint(Activity context) {
        String actionName = "com.android.settings.fingerprint.FingerprintSettingsActivity";
        String packageName = null;
        if (compareTextSame(sony)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
        } else if (compareTextSame(oppo)) {
            packageName = "com.android.settings";
            actionName = "com.coloros.settings.feature.fingerprint.ColorFingerprintSettings";
        } else if (compareTextSame(huawei) || compareTextSame(honor)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.fingerprint.FingerprintSettingsActivity";
        } else if (compareTextSame(xiaomi)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.NewFingerprintActivity";
        } else if (compareTextSame(OnePlus)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.biometrics.fingerprint.FingerprintEnrollIntroduction";
        } else if (compareTextSame(samsung)) {
            packageName = "com.android.settings";
            actionName = "com.samsung.android.settings.biometrics.BiometricsDisclaimerActivity";
        } else if (compareTextSame(meizu)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.Settings$SecurityDashboardActivity";
        } else if (compareTextSame(zte)) {
            packageName = "com.android.settings";
            actionName = "com.android.settings.ChooseLockGeneric";
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
            intent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK starts settings in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // If the chosen activity does not exist on the device, startActivity throws and the catch
        // opens the main settings screen instead.
        try {
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(actionName)) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(packageName, actionName);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setComponent(componentName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 得到设备品牌(机型)
     */
    private static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 比较相同不相同
     */
    private static boolean compareTextSame(String str) {
        // Tests whether the constant contains the device brand, ignoring case: a reported brand
        // equal to a constant in any mix of case is found at index 0, so the result is true.
        return str.toUpperCase().indexOf(getBrand().toUpperCase()) >= 0;
    }

    //校验是否设置了指纹 . 指纹服务是否正常
    public static boolean check_zhiwen(MainActivity mainActivity) {
        fingerprintManager = (FingerprintManager) mainActivity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null) {
            UIUtils.showToast("指纹服务为异常");
            return true;
        }
        if (!fingerprintManager.isHardwareDetected()) {
            return true;
        }
        KeyguardManager keyguardManager = (KeyguardManager) mainActivity.getSystemService(Context.KEYGUARD_SERVICE);
        // Keystore keys that need user authentication can only be created when the lock screen is
        // secure, so this is checked before enrollment.
        if (!keyguardManager.isKeyguardSecure()) {
            UIUtils.showToast("请先设置密码保护");
            return true;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            dialog = new AlertDialog.Builder(mainActivity, R.style.Dialog_Fullscreen).create();            //创建对话框
            // A finishing activity gets no dialog, but the method still reports true so that
            // getzhiwen does not scan.
            if (mainActivity.isFinishing()) {
                return true;
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog3);
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            TextView tv = window.findViewById(R.id.message1);
            tv.setText("请在手机设置中开启你的指纹解锁功能");
            TextView btn_ok = window.findViewById(R.id.btn_ok);
            // OK opens enrollment settings and then closes the prompt; Cancel only closes it.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFingerprint(mainActivity);
                    dialog.cancel();
                }
            });
            TextView btn_cancel = window.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 开始扫描指纹
     *
     * @param mainActivity
     */

    public static void getzhiwen(MainActivity mainActivity) {
        // check_zhiwen has already shown any toast or dialog that explains why scanning cannot
        // start.
        if (check_zhiwen(mainActivity))
            return;
        if (fingerprintManager.hasEnrolledFingerprints()) {
            // The shared dialog field is replaced on each call, so later callbacks close and
            // update this newest dialog.
            dialog = new AlertDialog.Builder(mainActivity, R.style.Dialog_Fullscreen).create();            //创建对话框
            if (mainActivity.isFinishing())
                return;
            // A lockout error sets zhiwen_type to false for that attempt. Each new call resets it,
            // so the dialog is shown again once the lockout has expired.
            zhiwen_type = true;
            if (zhiwen_type && !dialog.isShowing()) {
                dialog.show();
            }
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog9);
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dia_tv = window.findViewById(R.id.dia_tv);
            dia_tv.setText("指纹解锁");
            Button btn_ok = window.findViewById(R.id.btn_know);
            btn_ok.setText("取消");
            // A CancellationSignal cannot be reused after cancel(), so a new one is made when
            // there is none or when the last one was canceled; an uncanceled one is kept.
            if (mCancellationSignal == null) {
                mCancellationSignal = new CancellationSignal();
            }
            if (mCancellationSignal.isCanceled()) {
                mCancellationSignal = new CancellationSignal();
            }
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Canceling the signal stops the scan and fires the onCancel listener
                    // registered below, which reports "取消指纹" to the listener.
                    mCancellationSignal.cancel();
                    dialog.cancel();
                }
            });
            try {
                // The AndroidKeyStore provider must be loaded, with a null parameter, before keys
                // can be read; initCipher reads from this same keyStore field.
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The AES/CBC/PKCS7 key requires user authentication, so the cipher built from it
                // is unlocked by a fingerprint match. Each call generates the key again under the
                // same alias.
                keyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (Exception e) {
                // A key generation failure is rethrown unchecked, so authentication never starts.
                throw new RuntimeException(e);
            }
            initCipher();
        }
        // The lockout branch below clears this listener before it cancels, so the caller gets no
        // second report for the same failure.
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Log.e("demoapp_zhiwen", "授权:onCancel");
                if (onClickListener != null)
                    onClickListener.onCancel("取消指纹");
            }
        });

        // The CryptoObject ties the cipher to this scan. Callbacks run on the Handler created
        // here, which uses the looper of the calling thread, so they can update the dialog views.
        fingerprintManager.authenticate(getCryptoObect(), mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Log.e("demoapp_zhiwen", "授权:onAuthenticationError" + errorCode + errString);
                // A signal already canceled has reported onCancel through its listener.
                if (onClickListener != null && !mCancellationSignal.isCanceled())
                    onClickListener.onCancel("解锁失败");
                // FINGERPRINT_ERROR_LOCKOUT is raised after too many failed matches.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    // On lockout the counter is cleared and the signal is canceled without its
                    // listener, so the caller gets only the "解锁失败" report above. The dialog text
                    // becomes a try-again-later message while the dialog is still showing.
                    zhiwen_type = false;
                    failedAttemptCount = 0;
                    dia_tv.setText(errString);
                    mCancellationSignal.setOnCancelListener(null);
                    mCancellationSignal.cancel();
                    if (dialog != null && dialog.isShowing())
                        dia_tv.setText("错误次数过多，请稍后再试");
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                Log.e("demoapp_zhiwen", "授权:onAuthenticationHelp" + helpCode + helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The listener hears of success before the dialog closes, and the dialog is
                // canceled only while the activity is not finishing.
                UIUtils.showToast("解锁成功");
                if (onClickListener != null)
                    onClickListener.onClick("解锁成功");
                if (dialog != null) {
                    if (!mainActivity.isFinishing())
                        dialog.cancel();
                }
                // The result's CryptoObject holds the cipher that was passed to authenticate.
                Log.e("demoapp_zhiwen", "授权:onAuthenticationSucceeded" + result.getCryptoObject().getCipher().getAlgorithm() + result.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A mismatch does not end the scan. The counter grows, the message turns red and
                // shakes, and the same authenticate call keeps listening for the next finger.
                failedAttemptCount++;
                dia_tv.setText("指纹不匹配，请再试一次");
                dia_tv.setTextColor(mainActivity.getResources().getColor(R.color.reve_red2));
                Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.anim_doudong);//找到动画文件并加载
                dia_tv.startAnimation(shake);
                Log.e("demoapp_zhiwen", "授权:onAuthenticationFailed");
            }
        }, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("demoapp_zhiwen", "授权:Message" + msg.what + "," + msg.toString());
            }
        });
    }

    /**
     * Wraps the cipher that initCipher last stored; getzhiwen calls initCipher before
     * authenticate.
     */
    private static FingerprintManager.CryptoObject getCryptoObect() {
        return new FingerprintManager.CryptoObject(mCipher);
    }

    /**
     * Reads the key generated in getzhiwen by its alias and inits an AES/CBC/PKCS7 cipher in
     * encrypt mode with it. An invalidated or unrecoverable key is shown as a toast, other
     * keystore errors are only printed, and any other exception is rethrown unchecked.
     */
    private static void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException e) {
            UIUtils.showToast(e.getMessage());
        } catch (KeyStoreException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * onClick receives the success text, and onCancel receives either the cancel text or the
     * failure text.
     */
    public interface OnNoticeClickListener {
        void onClick(String msg);

        void onCancel(String msg);
    }

    /**
     * Only one listener is held, and setting a new one replaces it. Every call site checks for
     * null, so null turns reports off.
     */
    private static OnNoticeClickListener onClickListener;

    public static void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        onClickListener = onNoticeClickListener;
    }
}
