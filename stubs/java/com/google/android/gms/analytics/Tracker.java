// Stand-in for the analytics tracker (not served): records each hit it is asked to send.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String clientId = "";
    private String screen = "";
    private final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the client id sent with later hits. */
    public void setClientId(String id) {
        clientId = id;
    }

    /** Sets the screen name sent with later hits. */
    public void setScreenName(String screenName) {
        screen = screenName;
    }

    /** Sends a hit built by HitBuilders. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("clientId", clientId);
        sent.put("screen", screen);
        hits.add(sent);
    }
}
