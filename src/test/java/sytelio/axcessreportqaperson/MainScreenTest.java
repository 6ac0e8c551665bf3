/*
 * Checks the launcher's main screen under Robolectric. The first test reads the page title and its
 * colour, waits for Picasso to load image 1, then checks which images start a screen. The second
 * saves the activity's state, clears the page fragment's static context as a fresh process would,
 * and rebuilds the activity from that state. setUp prepares the device before each test.
 */
package sytelio.axcessreportqaperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sytelio.axcessreportqaperson.profiles.RSSApplicationMainActivity;
import sytelio.axcessreportqaperson.profiles.RSSViewPagerItemFragment;
import sytelio.axcessreportqaperson.utils.CreateWorkSpaceActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHost.setUpDevice();
    }

    @Test
    public void launcherShowsTheQaPersonPageAndImageOneOpensTheWorkSpaceScreen() throws Exception {
        Activity main = AppHost.startLauncher();
        TextView title = main.findViewById(R.id.rssTitleText);
        assertEquals("Work Space QA Person", title.getText().toString());
        assertEquals(main.getResources().getColor(R.color.green), title.getCurrentTextColor());

        ImageView image1 = main.findViewById(R.id.rss_id1);
        // idleUntil runs the main looper, where Picasso delivers its image. The click waits until
        // image 1 holds a bitmap with an alpha channel.
        AppHost.idleUntil(() -> image1.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image1.getDrawable()).getBitmap().hasAlpha());
        image1.performClick();
        // getNextStartedActivity takes the intent off the queue. The null check below therefore
        // sees only what the image 6 click started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateWorkSpaceActivity.class.getName(), started.getComponent().getClassName());

        main.findViewById(R.id.rss_id6).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPageRestoredInANewProcessStillOpensItsScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<RSSApplicationMainActivity> first = Robolectric.buildActivity(RSSApplicationMainActivity.class, launch).setup();
        Bundle saved = new Bundle();
        // State is saved before the controller is paused, stopped and destroyed, the same order
        // Android uses before it ends a process.
        first.saveInstanceState(saved).pause().stop().destroy();
        // A new process starts with the fragment's statics unset, and Android restores the page
        // from the saved state without the factory.
        Field context = RSSViewPagerItemFragment.class.getDeclaredField("app_context");
        // app_context is a static field, so the target object passed to set is null.
        context.setAccessible(true);
        context.set(null, null);

        // Passing the saved bundle to setup makes Android restore the page fragment from state
        // instead of building it fresh.
        Activity restored = Robolectric.buildActivity(RSSApplicationMainActivity.class, launch).setup(saved).get();
        restored.findViewById(R.id.rss_id1).performClick();
        assertEquals(CreateWorkSpaceActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
    }
}
