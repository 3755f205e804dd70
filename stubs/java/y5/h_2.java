// Stand-in for the tracker's screen-view hit builder (not served).
package y5;

import java.util.HashMap;
import java.util.Map;

public class h_2 {

    private final Map<String, String> hit = new HashMap<>();

    public h_2() {
        hit.put("type", "screenview");
    }

    /** Sets custom dimension number index. */
    public h_2 c(int index, String value) {
        hit.put("cd" + index, value);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
