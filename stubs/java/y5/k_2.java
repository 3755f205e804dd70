// Stand-in for the analytics tracker (not served): records each hit it is asked to send.
package y5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k_2 {

    private String session = "";
    private String screen = "";
    private final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the session id sent with later hits. */
    public void k(String sessionId) {
        session = sessionId;
    }

    /** Sets the screen name sent with later hits. */
    public void C(String screenName) {
        screen = screenName;
    }

    /** Sends a hit built by h_2 or e_2. */
    public synchronized void f(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("session", session);
        sent.put("screen", screen);
        hits.add(sent);
    }
}
