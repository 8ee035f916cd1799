/*
 * Runs the app as a script of taps instead of asserting anything. It starts from SplashActivity
 * and prints each screen's visible texts and ratings. Because Robolectric only records activity
 * starts, the loop builds each started intent into a live activity itself. mShown tracks the last
 * screen still open, and find() resolves tap ids against it. A fixed settle() after every step
 * gives the main looper and network replies time to land before anything is printed.
 */
package com.evvovo.constellation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import backend.BackendServer;

import com.evvovo.constellation.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Starts the app as a user would, under Robolectric with the backend stand-in on loopback: from
 * SplashActivity it follows each screen the app opens and prints what each shows. -Dtaps lists the
 * taps in turn: a view's id, id=YYYY-MM-DD for a date picker, or launch to start the app again;
 * -DbackendDown=true stops the stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first pass, which is always "launch". After that it holds the last opened
     * activity that didn't finish at once.
     */
    private Activity mShown;

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.useAsProxy();
        // Boolean.getBoolean reads the system property, so only -DbackendDown=true stops the
        // server.
        if (Boolean.getBoolean("backendDown")) {
            server.stop();
        }
        // Granting these up front keeps the camera screen from asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "launch" is always prepended. With an empty -Dtaps, split drops the trailing empty
        // string, leaving just ["launch"].
        for (String tap : ("launch," + System.getProperty("taps", "")).split(",")) {
            System.out.println("> " + tap);
            // Splitting on '=' or '-' turns "birthday_date_picker=1990-03-21" into four parts: id,
            // year, month and day. A plain id has neither character and stays one part.
            String[] date = tap.split("[=-]");
            if (tap.equals("launch")) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not an activity.
                app.startActivity(new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (date.length == 4) {
                ((DatePicker) find(date[0])).updateDate(Integer.parseInt(date[1]), Integer.parseInt(date[2]) - 1,
                        Integer.parseInt(date[3]));
            } else {
                find(tap).performClick();
            }
            settle();
            Activity before = mShown;
            // Screens started while another is being set up join the same queue, so this loop also
            // follows chains such as splash to picker. An intent with no component, like an
            // implicit one, is only reported by its action.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    System.out.println("asks for " + next.getAction());
                    continue;
                }
                Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                settle();
                print(opened);
                // A screen that finishes during setup, like the splash, is printed but doesn't
                // become the target of later taps.
                mShown = opened.isFinishing() ? mShown : opened;
            }
            // If no new screen stayed open, the current screen is printed again to show what the
            // tap changed.
            if (before == mShown) {
                print(mShown);
            }
        }
        System.out.println("backend reports: " + server.getReports());
        server.stop();
    }

    private View find(String id) {
        return mShown.findViewById(mShown.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    /**
     * Lets the main thread and the requests in flight finish.
     */
    private static void settle() throws InterruptedException {
        // Always takes 40 rounds of 25 ms, about 1 s. Unlike AppTest.waitFor, it doesn't stop
        // early.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + (activity.isFinishing() ? ", closed]" : "]"));
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first. Each RatingBar prints as its resource entry name and
     * rating. Other TextViews, buttons included, print only when shown with non-empty text.
     */
    private static void print(View view) {
        if (view instanceof RatingBar) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((RatingBar) view).getRating());
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
