/*
 * Launches the app under Robolectric as a manual run, not an assertion test. startServer probes
 * the host and port from meetoo.server and starts a StandInServer on that port only if nothing
 * accepts a connection, then writes the resolved address back to the property. start opens
 * MeetooMainActivity, optionally types meetoo.code and taps join, polls until another activity
 * starts or an error dialog appears, and builds the started activity from its intent. It then
 * prints the visible texts of the screen and any showing dialog, and draws both into
 * target/screen.png.
 */
package com.teltevex.meetoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltevex.meetoo.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host (Robolectric): `mvn -q -B test -Pstart [-Dmeetoo.code=123456]`.
 * Uses the meeting server at meetoo.server (default http://127.0.0.1:8080) or starts the stand-in
 * there when none answers; launches MeetooMainActivity, types the code and taps join when one is
 * given, waits for the app, then prints the screen reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Null when an existing server answered the probe, so stopServer only shuts down a server this
     * class started.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        URI url = URI.create(System.getProperty("meetoo.server", "http://127.0.0.1:8080"));
        int port = url.getPort() < 0 ? 80 : url.getPort();
        try (Socket socket = new Socket()) {
            // Any failure within the 500 ms connect timeout (refused, unreachable, unknown host)
            // is taken as no server, and the catch starts the StandInServer on the same port.
            socket.connect(new InetSocketAddress(url.getHost(), port), 500);
            System.out.println("Meeting server: " + url);
        } catch (Exception none) {
            server = StandInServer.start(port);
            System.out.println("Meeting server: stand-in started on port " + server.port());
        }
        // Rewritten with an explicit port so the app reads the same host and port that was probed
        // or served, even when the original address left the port out; any path in the original
        // address is dropped.
        System.setProperty("meetoo.server", url.getScheme() + "://" + url.getHost() + ":" + port);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.setupActivity(MeetooMainActivity.class);
        // With no code given, the run only prints and captures the main screen.
        String code = System.getProperty("meetoo.code", "");
        if (!code.isEmpty()) {
            EditText input = screen.findViewById(R.id.meeting_code_input);
            // Characters are appended one at a time, so the field takes one edit per character
            // rather than a single replacement of its text.
            for (char c : code.toCharArray()) {
                input.append(String.valueOf(c));
            }
            screen.findViewById(R.id.join_button).performClick();
            Intent next = null;
            // Up to 500 steps of 20 ms (10 s of looper time); the loop also stops when a dialog
            // with a message view shows, so a rejected code ends the wait early and that dialog
            // gets printed.
            for (int i = 0; i < 500 && next == null && !hasDialog(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // If nothing started, screen stays the main activity and the output shows that screen.
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            // let the screen settle (delayed resets, first events)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(root, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static boolean hasDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null;
    }

    private static void printTexts(View view, String indent) {
        // Hidden or off-screen views are skipped together with all their children, so only text a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // EditText is tested before Button; both are TextView subclasses, and neither is the
            // other.
            String kind = view instanceof EditText ? "field" : view instanceof android.widget.Button ? "button" : "text";
            // The text wins over the hint; a view with neither prints nothing but its children are
            // still walked.
            if (text != null && text.length() > 0) {
                System.out.println(indent + kind + ": " + text + (view.isEnabled() ? "" : " (disabled)"));
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + kind + " (hint): " + hint + (view.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The window's views drawn into a bitmap, with a showing dialog centred on top. */
    private static Bitmap draw(View root, View dialog) {
        // Sized to the decor view: at the configured w360dp-h640dp-xhdpi that is 720 × 1280
        // pixels; a view not yet laid out has zero size and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog with zero width has not been laid out, so only the window is drawn.
        if (dialog != null && dialog.getWidth() > 0) {
            // Alpha 128 of 255 darkens the window by about half behind the dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            // Centres the dialog: a 600 px wide dialog on the 720 px window is shifted (720 − 600)
            // / 2 = 60 px right; save and restore keep the shift from outliving this drawing.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
