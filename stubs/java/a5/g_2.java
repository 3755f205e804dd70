// Stand-in for the Mobile Ads SDK's AdRequest and its Builder (short names a5.g_2, a5.g_2.a_2 with build g()), which are not served.
package a5;

public class g_2 {

    private final long createdAt;

    private g_2(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return "AdRequest{createdAt=" + createdAt + "}";
    }

    public static class a_2 {
        /** build() */
        public g_2 g() {
            return new g_2(System.currentTimeMillis());
        }
    }
}
