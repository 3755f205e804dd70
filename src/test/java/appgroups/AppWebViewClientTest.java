/*
 * Opens OtherAppsActivity for one app name, checks that its WebView has AppWebViewClient, then
 * taps a share link on a foreign host. The test proves that the tap starts MainActivity with the
 * link unchanged.
 */
package appgroups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.started;
import static testsupport.AppTestSupport.tapLink;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewClientTest {

    @Test
    public void appLinksStartTheMainScreenWithTheLink() {
        // OtherAppsActivity reads "appName" from its intent to decide what to show.
        Intent intent = new Intent(AppTestSupport.context(), OtherAppsActivity.class).putExtra("appName", "example.crochet.stitches");
        WebView web = Robolectric.buildActivity(OtherAppsActivity.class, intent).setup().get().findViewById(R.id.newHome_webView);
        // This checks the client type first, so a failure later in the test is about routing and
        // not about setup.
        assertTrue(shadowOf(web).getWebViewClient() instanceof AppWebViewClient);

        // a path the app knows (UrlPatterns), on any host, goes to MainActivity's link handling
        assertTrue(tapLink(web, "https://cdn.example/share/whatsapp/Look at this"));
        // The intent that the tap started; the test fails here if nothing was started.
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The link comes through unchanged: it has no app scheme to rewrite, and its spaces stay
        // as typed.
        assertEquals("https://cdn.example/share/whatsapp/Look at this", main.getStringExtra("link"));
    }
}
