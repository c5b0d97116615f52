package cn.drarenia.buy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab and web fragments. context is the hosting activity, set when the fragment is
 * attached.
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** Whether the fragment is a page of the main tabs; those say so by overriding this. */
    public boolean isTopLevelFragment() {
        return false;
    }
}
