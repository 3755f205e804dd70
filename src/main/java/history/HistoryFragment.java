/*
 * A fragment with no views of its own that holds a process-wide static counter starting at 1.
 */
package history;

import androidx.fragment.app.Fragment;

/**
 * The history screen. Only its open counter is used: MainActivity resets it to 1 in onDestroy.
 */
public class HistoryFragment extends Fragment {

    public static int historyOpenCount = 1;
}
