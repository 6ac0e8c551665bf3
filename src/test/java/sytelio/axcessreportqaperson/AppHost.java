package sytelio.axcessreportqaperson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import sytelio.axcessreportqaperson.utils.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric, for the tests and the README's start: external storage
 * mounted, Picasso's provider created (Robolectric creates none), and the app started from the
 * manifest's launcher.
 */
public class AppHost {

    public static void setUpDevice() {
        awaitReportServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Maven starts the stub report server beside the tests; waits until it listens. */
    private static void awaitReportServer() {
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                return;
            } catch (IOException e) {
                if (tries == 150) {
                    throw new AssertionError("the stub report server is not running", e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new AssertionError(interrupted);
                }
            }
        }
    }

    public static Activity startLauncher() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /** Opens the screen that the given one started last, as Android would. */
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Types into the view with the given id. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Creates a work space through the app: main page, image 1, the five fields, Generate. */
    public static Activity createWorkSpace(String name) throws ClassNotFoundException {
        Activity main = startLauncher();
        main.findViewById(R.id.rss_id1).performClick();
        Activity screen = follow(main);
        generate(screen, name);
        idleUntil(() -> AppPreferences.getInstance(screen).getCurentWorkSpaceName() != null);
        return main;
    }

    /** Fills the work space form's five fields and taps Generate. */
    public static void generate(Activity screen, String name) {
        type(screen, R.id.work_space_name, name);
        type(screen, R.id.title_name, "Chairs");
        type(screen, R.id.subject, "Final inspection");
        type(screen, R.id.client_name, "ACME Furniture");
        type(screen, R.id.inspection_no, "INS-42");
        screen.findViewById(R.id.work_space_generate_button).performClick();
    }

    /** The folder under the storage root, e.g. "IISL_QA/Plant_7/". */
    public static File storageFile(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Runs the main looper until the condition holds: AsyncTasks, uploads and Picasso finish on it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
