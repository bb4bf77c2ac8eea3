package com.teltevex.meetoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.privanix.internal.ConnectionCallback;
import com.privanix.internal.ConnectionResult;
import com.teltevex.meetoo.standin.StandInServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests against the in-process stand-in server: starts it for the test class (at meetoo.server)
 * and gives the waits on the main looper, the core calls and the event lookups the tests share.
 */
public abstract class StandInServerTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the property below uses the one picked.
        server = StandInServer.start(0);
        System.setProperty("meetoo.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Taps the control after checking that the user can see it. */
    public static void tap(View control) {
        assertTrue(control.isShown());
        control.performClick();
    }

    /** Runs the main looper (and its clock) until the value arrives, for at most 10 s. */
    public static <T> T waitFor(Supplier<T> value) {
        // 500 steps of 20 ms: 10 s of looper clock and about 10 s of sleeps.
        T result = runMainLooper(value, 500);
        assertNotNull("no answer within 10 s", result);
        return result;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most the given seconds. */
    public static void await(BooleanSupplier condition, int seconds) {
        // Maps false to null so the shared loop stops at the first true.
        runMainLooper(() -> condition.getAsBoolean() ? true : null, seconds * 25);
        assertTrue("not within " + seconds + " s", condition.getAsBoolean());
    }

    /** Runs the main looper and its clock 20 ms a step, at most the given steps, until the value arrives; returns it or null. */
    private static <T> T runMainLooper(Supplier<T> value, int steps) {
        // Read before any step, so a value already there returns without moving the clock.
        T result = value.get();
        for (int i = 0; i < steps && result == null; i++) {
            // Moving the clock makes delayed tasks due; the sleep gives other threads real time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
            result = value.get();
        }
        return result;
    }

    /** Runs the main looper's due tasks, without moving its clock, until the value arrives (at most 10 s). */
    public static <T> T waitForWithoutMovingTheClock(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // idle() runs only tasks already due, so delayed tasks such as timeouts do not fire
            // while waiting.
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // The value is read again, so the supplier must keep returning it once set.
        assertNotNull("no answer within 10 s", value.get());
        return value.get();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A call into the client core that reports its result to the callback. */
    public interface Call {
        void run(ConnectionCallback callback);
    }

    /** Makes the call and waits for its result without moving the main looper's clock. */
    public static ConnectionResult call(Call call) {
        return waitForWithoutMovingTheClock(resultOf(call));
    }

    /** Makes the call and waits for its result as waitFor does, moving the main looper's clock. */
    public static ConnectionResult callMovingTheClock(Call call) {
        return waitFor(resultOf(call));
    }

    private static Supplier<ConnectionResult> resultOf(Call call) {
        AtomicReference<ConnectionResult> result = new AtomicReference<>();
        // The callback may set the result from any thread; the reference makes it visible to the
        // polling thread.
        call.run(result::set);
        return result::get;
    }

    /** The first event of the type in the list, or null. */
    public static <T> T first(List<?> events, Class<T> type) {
        // Locks the list itself; writers must lock the same list for this to exclude them.
        synchronized (events) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
        }
        return null;
    }

    /** The last event of the type in the list, or null. */
    public static <T> T last(List<?> events, Class<T> type) {
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
        }
        return null;
    }
}
