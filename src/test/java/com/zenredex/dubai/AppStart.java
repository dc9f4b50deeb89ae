/*
 * Drives the app from end to end through real activities. Each screen is built from the intent the
 * previous one started, and TestServer.waitFor pumps the main looper until the server's replies
 * arrive. show prints a screen's visible texts by walking its view tree, and the last screen is
 * drawn into a bitmap. The order matters: the code field can only be filled once the SMS exists,
 * and the register screen is used only after the latest dialog has closed.
 */
package com.zenredex.dubai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenredex.dubai.activities.main.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): launches the launcher activity under Robolectric with the backend replacement
 * running, as a new user: signs in with a phone number and the code the server sends by SMS, fills the
 * profile, and follows the screens that opens. Prints the texts of each screen and saves a picture of
 * the one it ends on as target/start-screen.png. Not a test: surefire runs it only when named with
 * -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The rule starts the server before start runs and stops it, together with the process-wide
     * state, afterwards.
     */
    @Rule
    public TestServer testServer = new TestServer();

    @Test
    public void start() throws Exception {
        // The URL changes from run to run because TestServer starts the server on a free port.
        System.out.println("Backend replacement at " + testServer.server.url());

        // A new user: the launcher opens the phone sign-in.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        // The phone number as dialled at home, the code from the server's SMS, then the profile.
        for (char digit : "0501234567".toCharArray()) {
            ((EditText) welcome.findViewById(R.id.phone)).getText().append(digit);
        }
        welcome.findViewById(R.id.send_code).performClick();
        // lastSms gives null until the server has recorded a message for that number; waitFor
        // keeps idling the main looper so the app's request and its reply can run.
        TestServer.waitFor(() -> testServer.server.lastSms("+971501234567") != null);
        String sms = testServer.server.lastSms("+971501234567");
        System.out.println("SMS to +971501234567: " + sms);
        ((EditText) welcome.findViewById(R.id.code)).setText(sms.substring(sms.lastIndexOf(' ') + 1));
        welcome.findViewById(R.id.verify).performClick();
        Activity register = follow(welcome);
        // The register screen is only used once the latest dialog left by the verify step is no
        // longer showing.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        show(register);
        ((EditText) register.findViewById(R.id.etfullname)).setText("Layla Aziz");
        ((EditText) register.findViewById(R.id.etemail)).setText("layla@mail.example");
        ((EditText) register.findViewById(R.id.etcompany)).setText("Aziz Trading");
        ((EditText) register.findViewById(R.id.etcity)).setText("Dubai");
        // Tapping the sector spinner opens its check-box dialog. Item 0 is ticked and the dialog
        // dismissed, so exactly one sector is chosen before registering.
        register.findViewById(R.id.spnsector).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().dismiss();
        register.findViewById(R.id.btnregister).performClick();
        Activity screen = follow(register);
        Intent next;
        // Keeps building whatever activity the current screen started, until it starts none or
        // starts an intent with no component, which cannot be built.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Two seconds of main-looper time let delayed posts and animations finish before the
        // picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = show(screen);
        // The decor view's laid-out size sets the bitmap size, and NATIVE graphics mode makes the
        // drawing produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality value 100 is ignored for lossless PNG. The target folder must exist
            // under the working directory, or FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    /** Waits for the screen to open the next one and opens it (passing over permission prompts). */
    private static Activity follow(Activity screen) throws Exception {
        // A one-element array lets the lambda keep the intent it saw, since a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes that intent, so an intent without a component
        // is dropped and the next one is awaited, until waitFor's 30 seconds run out.
        TestServer.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null && started[0].getComponent() != null);
        Intent next = started[0];
        // The activity is built with the started intent so that it gets the same extras, and setup
        // takes it to the resumed state.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static View show(Activity screen) {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        return root;
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text that is not blank after trimming is printed, and it keeps its own spacing.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
