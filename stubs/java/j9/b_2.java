// Stand-in for the dynamic-links service (not served): builds long links locally and makes short links from them.
package j9;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 b() {
        return INSTANCE;
    }

    /** Starts a new link. */
    public a_2.Builder a() {
        return new a_2.Builder();
    }
}
