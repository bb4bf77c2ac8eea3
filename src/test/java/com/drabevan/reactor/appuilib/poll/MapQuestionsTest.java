package com.drabevan.reactor.appuilib.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidplot.xy.XYPlot;
import com.drabevan.reactor.appuilib.question.ChoiceQuestion;
import com.drabevan.reactor.appuilib.question.RangedAnswer;
import com.drabevan.reactor.appuilib.question.ResponseSummary;
import com.drabevan.reactor.appuilib.utilities.ClickMapView;
import com.teltevex.meetoo.ProjectActivity;
import com.teltevex.meetoo.ProjectScreens;
import com.teltevex.meetoo.R;
import com.teltevex.meetoo.StandInServerTestBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Click-map and scatter questions on the poll tab of the project screen: meeting 468024
 * (poll 9, question 31: pins on the served site map, up to three, one correct area) and meeting
 * 468026 (poll 10, question 41: items 411 and 412 placed on effort 0..10 and benefit -5..5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapQuestionsTest extends StandInServerTestBase {

    /** The colours of site-map.png: the plain field and the solid shape (x 0.1-0.4, y 0.25-0.75). */
    private static final int FIELD = Color.rgb(230, 230, 225);
    /**
     * The pixel checks below compare exact colours, so these must match the served image exactly.
     */
    private static final int SHAPE = Color.rgb(40, 110, 60);

    private ProjectActivity activity;
    private PollFragment page;

    /** Joins the meeting from the main screen and waits for its one question in the poll tab. */
    private void open(String code) {
        activity = ProjectScreens.open(code);
        page = activity.getPollFragment();
        // Meeting 468024 and meeting 468026 each hold one question, so anything other than one
        // item means the poll has not loaded yet.
        waitFor(() -> page.getAdapter().getItems().size() == 1 ? true : null);
    }

    private View question(int position) {
        return page.getRecyclerView().getChildAt(position);
    }

    @Test
    public void clickMapPinsReachTheServerAndItsResultsShowThePointsAndTheCorrectArea() throws Exception {
        open("468024");
        ClickMapView map = question(0).findViewById(R.id.lumi_square_map);
        // The taps compute coordinates from the measured size, so a map not yet laid out would put
        // every tap at (0, 0).
        waitFor(() -> map.getMapBackground() != null && map.getMeasuredWidth() > 0 ? true : null);
        assertEquals("Place 3 responses on the image, then tap Submit.", subtitle(question(0)));

        // A tap beside the pin just placed first lets go of it; the fourth pin is over the limit.
        tap(map, 0.2, 0.5);
        tap(map, 0.7, 0.3);
        // The second tap at the same place sets pin 2. The pins are now (0.2, 0.5), (0.7, 0.3) and
        // (0.5, 0.8).
        tap(map, 0.7, 0.3);
        tap(map, 0.5, 0.8);
        tap(map, 0.5, 0.8);
        tap(map, 0.9, 0.9);
        // This would be a fourth pin, so the limit of three keeps the list at three.
        tap(map, 0.9, 0.9);
        RecyclerView pins = question(0).findViewById(R.id.question_option_list);
        assertEquals(3, pins.getChildCount());
        assertEquals("Pin 2", ((TextView) pins.getChildAt(1).findViewById(R.id.label)).getText().toString());

        // Tapping the second pin's marker removes it; submit sends the other two.
        pins.getChildAt(1).findViewById(R.id.pin).performClick();
        assertEquals(2, pins.getChildCount());
        activity.findViewById(R.id.submit_button).performClick();
        // Returns null while the server holds nothing yet. The checked JSONException is rethrown
        // unchecked so the lambda needs no throws clause.
        Map<String, JSONArray> answers = waitFor(() -> {
            try {
                Map<String, JSONArray> sent = server.pointAnswers("468024", 31);
                return sent.isEmpty() ? null : sent;
            } catch (org.json.JSONException e) {
                throw new RuntimeException(e);
            }
        });
        // Only one respondent has answered here, so the first entry is this user's answer.
        JSONArray sent = answers.values().iterator().next();
        assertEquals(2, sent.length());
        assertPoint(0.2, 0.5, sent.getJSONObject(0));
        assertPoint(0.5, 0.8, sent.getJSONObject(1));
        // Results are shown only after the item is marked selected, so they follow a confirmed
        // send.
        waitFor(() -> page.getAdapter().getItems().get(0).isSelected() ? true : null);

        server.showResults("468024");
        waitFor(() -> page.getMode() == 2 ? true : null);
        ChoiceQuestion question = (ChoiceQuestion) page.getAdapter().getItems().get(0);
        List<RangedAnswer> points = question.getOptions();
        assertEquals(2, points.size());
        // The minimum holds a point's x and the maximum its y. The first point (0.2, 0.5) has
        // minimum 0.2, and the second point (0.5, 0.8) has maximum 0.8.
        assertEquals(0.2, points.get(0).getMin(), 0.01);
        assertEquals(0.8, points.get(1).getMax(), 0.01);
        assertEquals(Integer.valueOf(1), points.get(0).getIndex());
        // This is the middle of the shape's x range: (0.1 + 0.4) / 2 = 0.25.
        assertEquals(0.25, question.getSummaries().get(0).getCenterX(), 1e-9);

        View row = question(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.result_bar).getVisibility());
        // The pin at (0.2, 0.5) lies in the correct area, so the answer counts as required.
        assertEquals("Required response", ((TextView) row.findViewById(R.id.response_title)).getText().toString());
        assertEquals("Average response: 100%", ((TextView) row.findViewById(R.id.response_summary)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lumi_button_switch_percent).getVisibility());

        // Drawn: a circle at each point on the plain field, the correct area over the solid shape.
        ClickMapView results = row.findViewById(R.id.lumi_square_map);
        // The map is drawn into an off-screen bitmap so single pixels can be sampled at fractions
        // of its size.
        Bitmap drawn = Bitmap.createBitmap(results.getMeasuredWidth(), results.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        results.draw(new Canvas(drawn));
        assertNotEquals(FIELD, pixel(drawn, 0.5, 0.8));
        assertEquals(FIELD, pixel(drawn, 0.7, 0.3));
        // The point (0.11, 0.26) lies just inside the shape's corner and keeps the shape colour.
        // The point (0.3, 0.4), further in, must not.
        assertEquals(SHAPE, pixel(drawn, 0.11, 0.26));
        assertNotEquals(SHAPE, pixel(drawn, 0.3, 0.4));
    }

    @Test
    public void scatterItemsPlacedOnBothAxesReachTheServerAndItsAveragesArePlotted() throws Exception {
        open("468026");
        View row = question(0);
        assertEquals("Place each idea by effort and benefit", ((TextView) row.findViewById(R.id.question_text)).getText().toString());
        assertEquals("Choose your answer.", subtitle(row));
        // The bar's Clear is not the scatter's: it shows disabled before placing, after Submit and in the results.
        View clear = activity.findViewById(R.id.clear_button);
        assertFalse(clear.isEnabled());

        RecyclerView items = row.findViewById(R.id.option_list);
        assertEquals("Bike racks", ((TextView) items.getChildAt(0).findViewById(R.id.option_title)).getText().toString());
        // The item's number is drawn: on the white row it is not all white.
        TextView number = items.getChildAt(0).findViewById(R.id.option_number);
        assertEquals("1.", number.getText().toString());
        // The bitmap is filled with white first, so untouched pixels count as white. If nothing
        // were drawn, the white count would equal width * height.
        Bitmap numberDrawn = Bitmap.createBitmap(number.getWidth(), number.getHeight(), Bitmap.Config.ARGB_8888);
        numberDrawn.eraseColor(Color.WHITE);
        number.draw(new Canvas(numberDrawn));
        assertTrue(count(numberDrawn, Color.WHITE) < number.getWidth() * number.getHeight());
        // The steps count from the axes' minimums. 411 goes to effort 0 + 7 = 7 and benefit -5 + 3
        // = -2. 412 goes to 0 + 2 = 2 and -5 + 9 = 4.
        place(items.getChildAt(0), 7, 3);
        place(items.getChildAt(1), 2, 9);
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Your answer has been sent.".equals(subtitle(question(0))) ? true : null);
        assertEquals("Place each idea by effort and benefit", ((TextView) question(0).findViewById(R.id.question_text)).getText().toString());
        JSONArray sent = server.pointAnswers("468026", 41).values().iterator().next();
        // The sent values are integers, matching one arrow step per unit.
        assertEquals("[411, 7, -2]", item(sent.getJSONObject(0)));
        assertEquals("[412, 2, 4]", item(sent.getJSONObject(1)));
        // Clear stays disabled after Submit as well as before placing.
        assertFalse(clear.isEnabled());

        server.showResults("468026");
        waitFor(() -> page.getMode() == 2 ? true : null);
        ResponseSummary question = (ResponseSummary) page.getAdapter().getItems().get(0);
        // The averages of one respondent are that respondent's own placements.
        assertEquals(Arrays.asList(7.0, 2.0), question.getXValues());
        assertEquals(Arrays.asList(-2.0, 4.0), question.getYValues());
        assertFalse(activity.findViewById(R.id.clear_button).isEnabled());
        row = question(0);
        XYPlot plot = row.findViewById(R.id.result_plot);
        assertEquals(View.VISIBLE, ((View) plot.getParent()).getVisibility());
        // Its frame shows the whole plot, down to the x-axis title under it.
        assertEquals(plot.getHeight(), ((View) plot.getParent()).getHeight());
        // Drawn: the two items' points in the first two palette colours.
        Bitmap drawn = Bitmap.createBitmap(plot.getMeasuredWidth(), plot.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        plot.draw(new Canvas(drawn));
        assertTrue(count(drawn, plot.getContext().getColor(R.color.palette_color1)) > 0);
        assertTrue(count(drawn, plot.getContext().getColor(R.color.palette_color2)) > 0);
        items = row.findViewById(R.id.option_list);
        assertEquals("Roof garden", ((TextView) items.getChildAt(1).findViewById(R.id.option_title)).getText().toString());
    }

    /**
     * Only exact ARGB matches count, so blended edge pixels of a shape do not count.
     */
    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private static int pixel(Bitmap bitmap, double x, double y) {
        // The fractions must be below 1.0, because 1.0 would index one past the last pixel and
        // getPixel throws.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    /** A tap at these fractions of the map's width and height. */
    private static void tap(ClickMapView map, double x, double y) {
        // Both events share the down time. The up event follows 50 ms later at the same point, so
        // this is a tap and not a drag.
        long now = SystemClock.uptimeMillis();
        float px = (float) (x * map.getMeasuredWidth());
        float py = (float) (y * map.getMeasuredHeight());
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Moves the item row's X and Y seek bars this many steps up from the axes' minimum with the arrow keys, as a user can. */
    private static void place(View item, int x, int y) {
        press((SeekBar) item.findViewById(R.id.range_x_seek_bar), x);
        press((SeekBar) item.findViewById(R.id.range_y_seek_bar), y);
    }

    /**
     * Each DPAD_RIGHT press moves the bar one step. This assumes the bar starts at its minimum.
     */
    private static void press(SeekBar bar, int steps) {
        for (int i = 0; i < steps; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    private static void assertPoint(double x, double y, JSONObject point) throws Exception {
        assertEquals(x, point.getDouble("x"), 0.01);
        assertEquals(y, point.getDouble("y"), 0.01);
    }

    private static String item(JSONObject item) throws Exception {
        // This renders the item as "[itemId, x, y]" so it can be compared as a single string.
        return Arrays.asList(item.getInt("itemId"), item.getInt("x"), item.getInt("y")).toString();
    }

    private static String subtitle(View question) {
        return ((TextView) question.findViewById(R.id.question_subtitle)).getText().toString();
    }
}
