// Stand-in for the Mobile Ads SDK's LoadAdError (short name a5.m_2), which is not served.
package a5;

public class m_2 extends b_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
