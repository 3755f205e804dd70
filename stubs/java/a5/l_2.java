// Stand-in for the Mobile Ads SDK's FullScreenContentCallback (short name a5.l_2), which is not served.
package a5;

public abstract class l_2 {
    /** onAdDismissedFullScreenContent() */
    public abstract void b();

    /** onAdFailedToShowFullScreenContent(error) */
    public abstract void c(b_2 adError);

    /** onAdShowedFullScreenContent() */
    public abstract void e();
}
