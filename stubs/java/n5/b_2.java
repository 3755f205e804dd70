// Stand-in for the Mobile Ads SDK's InterstitialAdLoadCallback (short name n5.b_2), which is not served.
package n5;

public abstract class b_2 {
    /** onAdLoaded(ad) */
    public abstract void b(a_2 ad);

    /** onAdFailedToLoad(error) */
    public abstract void a(a5.m_2 loadAdError);
}
