/*
 * Builds full-width dialogs on an activity, each from its own layout resource, with the same
 * steps: create with the fullscreen style, show, then set the window's content, MATCH_PARENT width
 * with wrapped height, the bottom animation and a gravity. showUpdateDialog2 keeps its dialog and
 * buttons in static fields so its click listeners can reach them, and clears them when that
 * dialog's window detaches. dialog2 likewise publishes its ListView statically until its window
 * detaches. The other factory methods hand the shown dialog back, and the caller fills its views
 * and dismisses it.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.DialogAdapter;
import cn.drarenia.buy.R;

import java.util.ArrayList;

public abstract class ShowUpdateDialog {

    /**
     * Set by dialog2 and nulled when that dialog's window detaches, so it can be null between list
     * dialogs.
     */
    public static ListView listView;
    /**
     * Static, so one listener is shared by every instance; each call to setOnMyDateListener
     * replaces it.
     */
    private static MyDateListener mDateListener;
    private static String target;
    private static ProgressBar pb_rate;
    private static Button ok, toweb;
    private static LinearLayout cancel;
    /**
     * The update dialog from the latest showUpdateDialog2 call; a newer call overwrites it.
     */
    private static AlertDialog dialog;
    private final static int REQUESTCODE = 90;
    /**
     * Shows a centered update prompt that back and outside touches cannot close; it is left only
     * through its buttons or the close control.
     */
    public static void showUpdateDialog2(final Activity mMainActivity, String titleString, String detailString) {
        dialog = new AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen).create();
        // show() comes before the window setup because AlertDialog installs its own content view
        // when first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER_VERTICAL);
        pb_rate = window.findViewById(R.id.pb_replace_rate);
        TextView title = window.findViewById(R.id.message);
        title.setText(titleString);
        TextView detail = window.findViewById(R.id.message1);
        // The two characters backslash and n in the text become real line breaks, so "Fix A\nFix
        // B" sent literally shows as two lines; a null detail throws here.
        detail.setText(detailString.replace("\\n", "\n"));
         ok = window.findViewById(R.id.btn_ok);
         toweb = window.findViewById(R.id.btn_cancel);
         cancel = window.findViewById(R.id.iv_qux);
        // The test is case-sensitive and matches an uppercase T anywhere in the title. INVISIBLE
        // hides the close control but keeps its space, so the buttons do not shift.
        if (titleString.contains("T")) {
            cancel.setVisibility(View.INVISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(mMainActivity,ok,toweb,cancel);
            }
        });
        // Opens a fixed web page through ACTION_VIEW, then closes the dialog.
        toweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
                // The null check guards against the detach listener having already cleared the
                // static field.
                if (dialog != null) {
                    dialog.cancel();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        // Captures this call's dialog so the detach listener below only clears the statics while
        // they still belong to it; without the identity check, an older dialog detaching would
        // wipe a newer dialog's views.
        final AlertDialog shown = dialog;
        // Clears the static references once this dialog's window goes away, including when the
        // activity is destroyed while it is showing.
        window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) {
                    dialog = null;
                    pb_rate = null;
                    ok = null;
                    toweb = null;
                    cancel = null;
                }
            }
        });
    }

    private static void showProgressDialog(final Activity mMainActivity, final Button ok, final Button toweb, final LinearLayout cancel) {
    }



    /**
     * Shows a cancelable bottom list dialog and returns its adapter so the caller can act on it;
     * the adapter is given the list, the activity and the dialog.
     */
    public static DialogAdapter dialog2(ArrayList<String> list, final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        listView= window.findViewById(R.id.dialog_list);
        DialogAdapter dialogAdapter = new DialogAdapter(list,activity, dialog);
        listView.setAdapter(dialogAdapter);
        // Clears the static list once this dialog's window goes away.
        window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The detaching view is the dialog's decor view, so matching it against listView's
                // root view stops an older dialog from clearing a list that a later dialog2 call
                // installed.
                if (listView != null && listView.getRootView() == v) {
                    listView = null;
                }
            }
        });
        return dialogAdapter;
    }

    /**
     * When the activity is already destroyed, nothing is shown and the returned dialog has no
     * content, so callers should check isShowing before looking up its views.
     */
    public static AlertDialog dialog3(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        if (!activity.isDestroyed()) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog.show();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog_choose_list2);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setGravity(Gravity.BOTTOM);
            // The only wired control; it closes the dialog, as do back and outside touches.
            Button btn_qux = window.findViewById(R.id.btn_qux);
            btn_qux.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * Same as dialog3 but with the second choice layout and no listeners; the caller wires every
     * view in it.
     */
    public static AlertDialog dialog33(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        if (!activity.isDestroyed()) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog.show();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alertdialog_choose_list3);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setGravity(Gravity.BOTTOM);
        }

        return dialog;

    }

    /**
     * Not cancelable, so the caller must close it from its own listeners.
     */
    public static AlertDialog dialog6(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list2);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }
    /**
     * Builds the same dialog as dialog6.
     */
    public static AlertDialog dialog7(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list2);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Not cancelable; uses the third list layout and leaves all wiring to the caller.
     */
    public static AlertDialog dialog4(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }
    /**
     * Not cancelable; uses the fourth list layout and leaves all wiring to the caller.
     */
    public static AlertDialog dialog5(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list4);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        return dialog;

    }


    /**
     * Callback that receives a single string value.
     */
    public interface MyDateListener {
        public abstract void getdate(String str);
    }

    /**
     * An instance method that writes a static field, so it needs an instance of a subclass of this
     * abstract class, yet it affects all of them.
     */
    public void setOnMyDateListener(
            MyDateListener dateListener) {
        mDateListener = dateListener;
    }
}
