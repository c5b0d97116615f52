/*
 * Shows two kinds of centered dialog for MainTabActivity2 and does nothing once the activity is
 * finishing. showpopup creates its own non-cancelable notice with two lines of text and an OK
 * button that closes it. showDialog2 lays out a dialog the caller supplies; its OK button opens
 * the dialer with a fixed number when the activity reports the call permission, and otherwise
 * passes the request to the activity's show3. Both paths close the dialog.
 */
package cn.drarenia.buy.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;

public class Show_dialog {

    public static void showpopup(String st1, String st2, final MainTabActivity2 context) {

        // Showing a window for a finishing activity is avoided by returning early.
        if (context.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_notice);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title1 = window.findViewById(R.id.message1);
        TextView title2 = window.findViewById(R.id.message2);
        title1.setText(st1);
        title2.setText(st2);
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The caller owns the dialog and may pass the same one again; when it is already showing it is
     * cancelled and shown anew before the layout is applied. A null dialog is ignored.
     */
    public static void showDialog2(final MainTabActivity2 main, final AlertDialog dialog) {

        if (main.isFinishing()) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog22);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (main.hasPermission(Manifest.permission.CALL_PHONE)) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; NEW_TASK starts it as its own task.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0123"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    main.startActivity(intent);
                    dialog.cancel();
                } else {
                    // Without the permission, the request goes to show3 tagged "CALL"; the dialog
                    // is closed on either path.
                    main.show3(main, "CALL");
                    dialog.cancel();
                }
            }
        });
    }
}
