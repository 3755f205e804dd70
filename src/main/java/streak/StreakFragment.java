/*
 * A fragment that inflates the streak layout and fills in one number from the package-named
 * SharedPreferences.
 */
package streak;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import learn.knitting.Crochet.step.R;

/**
 * The streak screen (hosted by StreakActivity). Shows the current "VideoStreakCount".
 */
public class StreakFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_streak, container, false);
        try {
            Context context = requireContext();
            // The value is read each time the view is created, so returning to the screen shows
            // the latest count. A count that was never stored reads as 0.
            int streakCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("VideoStreakCount", 0);
            TextView streakCountText = rootView.findViewById(R.id.streak_count);
            streakCountText.setText(String.valueOf(streakCount));
        } catch (Exception e) {
            // If anything fails, the layout's default text stays and the view is still returned.
            e.printStackTrace();
        }
        return rootView;
    }
}
