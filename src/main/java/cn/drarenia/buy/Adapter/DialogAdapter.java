package cn.drarenia.buy.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The rows of a bottom-sheet list dialog: one string a row, as explainAdapter shows them; tapping
 * a row closes the dialog.
 */
public class DialogAdapter extends explainAdapter {

    private final AlertDialog dialog;

    public DialogAdapter(ArrayList<String> list, Activity activity, AlertDialog dialog) {
        super(list, activity);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return view;
    }
}
