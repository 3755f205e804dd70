// Stand-in for the tracker's event hit builder (not served).
package y5;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    private final Map<String, String> hit = new HashMap<>();

    public e_2() {
        hit.put("type", "event");
    }

    public e_2 e(String category) {
        hit.put("category", category);
        return this;
    }

    public e_2 d(String action) {
        hit.put("action", action);
        return this;
    }

    public e_2 f(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
