package promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The premium promo that Community shows to unpaid users leads to the offer screen. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void communityPromoLeadsUnpaidUsersToTheOfferAndSparesPaidOnes() {
        AppTestSupport.startServer();
        Robolectric.buildActivity(CommunityActivity.class).setup();
        AppTestSupport.idle();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo instanceof PromoDialog);
        assertTrue(promo.isShowing());

        promo.findViewById(R.id.promoButton).performClick();
        Intent offer = AppTestSupport.nextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"));
        assertFalse(promo.isShowing());

        AppTestSupport.prefs().edit().putInt("hotAndNewOpenCount", 3).putBoolean("purchased", true).apply();
        Robolectric.buildActivity(CommunityActivity.class).setup();
        AppTestSupport.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
