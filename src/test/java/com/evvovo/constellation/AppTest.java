/*
 * Robolectric tests that drive the app's screens and check what they show, store and start. Each
 * test's requests reach its own BackendServer on loopback, which acts as the HTTP proxy. Helpers
 * open a screen through its lifecycle, tap views, idle the main looper and read TextViews or
 * RatingBars. started() drains the started-activity queue, so each check sees only new starts.
 * waitFor polls for asynchronous effects such as recorded reports, a loaded animation or delivered
 * ratings.
 */
package com.evvovo.constellation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import backend.BackendServer;

import com.airbnb.lottie.LottieAnimationView;
import com.evvovo.constellation.birthday.BirthdayActivity;
import com.evvovo.constellation.home.HomeActivity;
import com.evvovo.constellation.launch.*;
import com.evvovo.constellation.manager.LocalSetting;
import com.evvovo.horoscope.face.CameraActivity;
import com.google.android.gms.ads.container.activity.WatchActivity;

import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Callable;

import org.evvovo.common.utils.DeviceUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's screens from the splash to Home, with the backend stand-in, which the app's requests
 * reach through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own server, port
     * and report list.
     */
    private final BackendServer server;

    /**
     * useAsProxy sets JVM-wide http.proxyHost and http.proxyPort, which sends the app's plain-http
     * requests to this server's ephemeral port.
     */
    public AppTest() throws Exception {
        server = new BackendServer();
        server.useAsProxy();
    }

    @After
    public void stopBackend() {
        // Runs after every test to free the server's port. Tests that stop it themselves, like the
        // no-backend one, come through here a second time.
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, 5 s at most, and returns it.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 250 rounds of 20 ms, about 5 s. Each round checks the condition before idling, so
        // posted callbacks (for example network results handed to the main thread) get to run. The
        // final call's value is returned so the caller can assert on it.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /**
     * The screens started since the last call.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity pops one intent per call until the queue is empty. The names come
        // back in start order, and a second call right after returns an empty list.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Joins the texts of the given TextViews with ", ". For example, a title "Aries" and a date
     * "Mar 21 - Apr 19" give "Aries, Mar 21 - Apr 19". Each id must name a TextView, or the cast
     * throws.
     */
    private static String text(Activity activity, int... ids) {
        StringJoiner texts = new StringJoiner(", ");
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static String sign(LaunchActivity launch) {
        return text(launch, R.id.launch_constellation_tv_title, R.id.launch_constellation_tv_date);
    }

    /**
     * performClick runs the click listener synchronously. The idle then runs anything the listener
     * posted to the main looper.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup drives create, start, resume and visible, so the views are laid out and listeners
     * bound before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void splashWithoutSignOpensPickerAndSendsDailyReport() throws Exception {
        // With no sign stored, the splash finishes and starts only the picker. The expected report
        // is built the way BackendServer records it: path, device id and today's date.
        assertTrue(open(SplashActivity.class).isFinishing());
        assertEquals(List.of(LaunchActivity.class.getName()), started());
        String report = "/active/daily " + DeviceUtils.getDeviceID() + " " + LocalDate.now();
        assertTrue(waitFor(() -> server.getReports().contains(report)));
    }

    @Test
    public void splashWithStoredSignOpensHome() {
        // Storing index 0 (Aries) before the splash opens is what sends it to Home instead of the
        // picker.
        LocalSetting.setConstellationIndex(0);
        open(SplashActivity.class);
        assertEquals(List.of(HomeActivity.class.getName()), started());
    }

    @Test
    public void pickerShowsFirstSignOpensAdAndSendsDeviceReport() throws Exception {
        LaunchActivity launch = open(LaunchActivity.class);
        assertEquals("Select your horoscope", text(launch, R.id.common_tv_title));
        assertEquals("Aries, Mar 21 - Apr 19", sign(launch));
        // The picker also starts the ad screen when it opens. This is the only start the test
        // expects.
        assertEquals(List.of(WatchActivity.class.getName()), started());
        LottieAnimationView lottie = (LottieAnimationView) launch.findViewById(R.id.launch_lottie_view);
        // The Lottie composition loads asynchronously, so the test polls instead of checking once.
        assertTrue(waitFor(() -> lottie.getComposition() != null));
        String report = "/player/active " + DeviceUtils.getDeviceID() + " " + LocalDate.now();
        assertTrue(waitFor(() -> server.getReports().contains(report)));
    }

    @Test
    public void pickerArrowsWrapRoundAndSwipesMoveTheSign() {
        LaunchActivity launch = open(LaunchActivity.class);
        // Left from Aries, index 0, wraps round to Pisces, and right wraps back. The pager's own
        // scrolls don't wrap. Ending on item 1 after left, right, right means the left scroll at
        // the first page stayed put.
        tap(launch, R.id.launch_change_iv_left);
        assertEquals("Pisces, Feb 19 - Mar 20", sign(launch));
        tap(launch, R.id.launch_change_iv_right);
        assertEquals("Aries, Mar 21 - Apr 19", sign(launch));
        ViewPager pager = (ViewPager) launch.findViewById(R.id.launch_view_pager);
        pager.arrowScroll(View.FOCUS_LEFT);
        pager.arrowScroll(View.FOCUS_RIGHT);
        pager.arrowScroll(View.FOCUS_RIGHT);
        assertEquals("Taurus, Apr 20 - May 20", sign(launch));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pickerStartStoresSignOnScreenAndOpensHome() {
        LaunchActivity launch = open(LaunchActivity.class);
        tap(launch, R.id.launch_change_iv_left);
        tap(launch, R.id.launch_btn_start);
        // Pisces, reached by one left tap from Aries, is stored as 11. Indices follow the picker
        // order from 0 (Aries) to 11 (Pisces).
        assertEquals(11, LocalSetting.getConstellationIndex());
        assertTrue(started().contains(HomeActivity.class.getName()));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void pickerUnknownSignOpensBirthdayScreen() {
        tap(open(LaunchActivity.class), R.id.launch_btn_un_know);
        assertTrue(started().contains(BirthdayActivity.class.getName()));
    }

    @Test
    public void birthDateGivesTheSignWhoseRangeHoldsIt() {
        // month, day, sign: both sides of range edges, Capricorn's over the new year among them
        int[][] dates = {{3, 21, 0}, {3, 20, 11}, {1, 19, 9}, {1, 20, 10}, {12, 22, 9}, {12, 21, 8}};
        // Each date opens a fresh BirthdayActivity. started() drains the queue every round, so
        // only that round's Home start is seen. DatePicker months count from 0, hence date[0] - 1.
        // For example, Dec 22 and Jan 19 must both give 9.
        for (int[] date : dates) {
            BirthdayActivity birthday = open(BirthdayActivity.class);
            ((DatePicker) birthday.findViewById(R.id.birthday_date_picker)).updateDate(1990, date[0] - 1, date[1]);
            birthday.findViewById(R.id.birthday_btn_ok).performClick();
            assertEquals(date[2], LocalSetting.getConstellationIndex());
            assertEquals(List.of(HomeActivity.class.getName()), started());
            assertTrue(birthday.isFinishing());
        }
    }

    /**
     * Reads love, health, career and mood, in the same order as BackendServer.ratings, so the
     * arrays compare directly.
     */
    private static float[] ratings(HomeActivity home) {
        int[] bars = {R.id.today_love_rating, R.id.today_health_rating, R.id.today_career_rating, R.id.today_mood_rating};
        float[] ratings = new float[4];
        for (int i = 0; i < 4; i++) {
            ratings[i] = ((RatingBar) home.findViewById(bars[i])).getRating();
        }
        return ratings;
    }

    @Test
    public void homeShowsSignAndTheRatingsTheBackendComputedForIt() throws Exception {
        // Two different signs check that Home shows the stored sign and not a fixed one. The
        // expected ratings come from the same function the server answers /horoscope/today with,
        // for today's date.
        for (int sign : new int[]{2, 7}) {
            LocalSetting.setConstellationIndex(sign);
            HomeActivity home = open(HomeActivity.class);
            assertEquals(sign == 2 ? "Gemini, May 21 - Jun 21" : "Scorpio, Oct 24 - Nov 22",
                    text(home, R.id.home_tv_name, R.id.home_tv_date));
            float[] expected = BackendServer.ratings(sign, LocalDate.now());
            assertTrue(waitFor(() -> Arrays.equals(expected, ratings(home))));
        }
    }

    @Test
    public void homeWithoutBackendShowsSignAndLeavesTheBars() throws Exception {
        // With the server stopped before Home opens, its request fails. The wait watches for the
        // log entry the failure leaves under the "DefaultObserver" tag.
        server.stop();
        LocalSetting.setConstellationIndex(3);
        HomeActivity home = open(HomeActivity.class);
        assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("DefaultObserver").isEmpty()));
        assertEquals("Cancer", text(home, R.id.home_tv_name));
        // new float[4] is all zeros, and delta 0 demands an exact match: none of the four bars was
        // set.
        assertArrayEquals(new float[4], ratings(home), 0);
    }

    @Test
    public void homeCameraEntryOpensFaceCamera() {
        LocalSetting.setConstellationIndex(0);
        tap(open(HomeActivity.class), R.id.home_btn_camera);
        assertEquals(List.of(CameraActivity.class.getName()), started());
    }
}
