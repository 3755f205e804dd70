/*
 * Checks the signup form reached from the settings tab's newCategory item. Invalid input marks
 * both fields, shows "Login failed" and sends nothing. Valid input disables the button, posts the
 * trimmed form to the content server, and finishes the screen. A second test makes the request
 * fail and expects the form to stay open and enabled.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.koushikdutta.ion.Ion;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Test
    public void requestFromSettingsRefusesBadInputThenPostsTheFormAndFinishes() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.openTab(main, R.id.settingsFragment2);
        main.findViewById(R.id.newCategory).performClick();
        // The settings item starts SignupActivity. That intent is then used to build the screen,
        // so it gets the same extras.
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(SignupActivity.class.getName(), opened.getComponent().getClassName());
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class, opened).setup().get();
        EditText email = screen.findViewById(R.id.input_email);
        EditText userName = screen.findViewById(R.id.user_name);

        // Both values are rejected: the address by the email check and the blank name once it is
        // trimmed.
        email.setText("maya@example");
        userName.setText("   ");
        screen.findViewById(R.id.btn_signup).performClick();
        assertEquals("enter a valid email address", email.getError().toString());
        assertEquals("Cannot be empty", userName.getError().toString());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // nothing is sent: the button is not held for a request and the screen stays
        assertTrue(screen.findViewById(R.id.btn_signup).isEnabled());
        assertFalse(screen.isFinishing());

        email.setText("maya@example.com");
        // The surrounding spaces are trimmed away in the posted categoryRequest.
        userName.setText("  Tunisian crochet ");
        ((CheckBox) screen.findViewById(R.id.checkbox_verify)).setChecked(true);
        // The count before the click gives the index of the submission this click makes, whatever
        // earlier tests sent.
        int before = ContentServer.submissions().size();
        screen.findViewById(R.id.btn_signup).performClick();
        // The button stays disabled while the request is in flight.
        assertFalse(screen.findViewById(R.id.btn_signup).isEnabled());
        // The screen finishes after a successful post, so the wait ends when the form has been
        // sent and answered.
        AppTestSupport.waitUntil(screen::isFinishing);
        assertEquals(Map.of("action", "signup", "email", "maya@example.com", "categoryRequest", "Tunisian crochet",
                "newsletter", "1", "appname", screen.getPackageName()), ContentServer.submissions().get(before));
    }

    @Test
    public void aFailedRequestKeepsTheFormAndSaysSo() {
        AppTestSupport.startServer();
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText("maya@example.com");
        ((EditText) screen.findViewById(R.id.user_name)).setText("Tunisian crochet");
        // Routes HTTPS through a dead port, so the request fails quickly without reaching the
        // content server.
        Ion.getDefault(screen).configure().proxySecure("127.0.0.1", 1); // nothing listens there
        try {
            screen.findViewById(R.id.btn_signup).performClick();
            // The button becoming enabled again is the sign that the failure path has run.
            AppTestSupport.waitUntil(() -> screen.findViewById(R.id.btn_signup).isEnabled());
        } finally {
            // Ion.getDefault hands out one shared instance, so the proxy is removed even when the
            // wait fails, to keep later tests' requests working.
            Ion.getDefault(screen).configure().disableSecureProxy();
        }
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
