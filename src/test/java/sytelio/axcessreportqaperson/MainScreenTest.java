package sytelio.axcessreportqaperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sytelio.axcessreportqaperson.utils.CreateWorkSpaceActivity;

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
        AppHost.idleUntil(() -> image1.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image1.getDrawable()).getBitmap().hasAlpha());
        image1.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateWorkSpaceActivity.class.getName(), started.getComponent().getClassName());

        main.findViewById(R.id.rss_id6).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
