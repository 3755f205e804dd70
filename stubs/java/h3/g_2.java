// Stand-in for the app-events logger (not served): records the event names in memory.
package h3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g_2 {

    private static final List<String> events = new ArrayList<>();

    public static g_2 d(Context context) {
        return new g_2();
    }

    public void b(String eventName) {
        synchronized (events) {
            events.add(eventName);
        }
    }
}
