// Stand-in for the Mobile Ads SDK's initialisation-complete listener (short name g5.c_2), which is not served.
package g5;

public interface c_2 {
    /** onInitializationComplete(status) */
    void a(b_2 status);
}
