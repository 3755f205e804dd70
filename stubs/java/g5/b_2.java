// Stand-in for the Mobile Ads SDK's initialisation status (short name g5.b_2), which is not served.
package g5;

public class b_2 {

    private final String packageName;

    public b_2(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "InitializationStatus{app=" + packageName + ", ready}";
    }
}
