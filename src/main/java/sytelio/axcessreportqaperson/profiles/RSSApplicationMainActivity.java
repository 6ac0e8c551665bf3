/*
 * Opens the app's main screen. It caches the launching intent's profile extras and the current
 * work space name in static fields, then shows one RSS page in a ViewPager: five images and an
 * empty sixth. Other classes read the cached values through the static getters, which hold
 * whatever the latest onCreate stored. setWork_space_name replaces the cached name without
 * touching the preferences.
 */
package sytelio.axcessreportqaperson.profiles;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.utils.AppPreferences;

/**
 * The launcher: a ViewPager holding the QA person's page. The profile values are the launching
 * intent's extras, "" where absent.
 */
public class RSSApplicationMainActivity extends AppCompatActivity {

    /**
     * Statics outlive the activity, so every screen sees the values of the latest launch; before
     * any onCreate the profile values are "" and the name is null.
     */
    private static String profile_name = "";
    private static String profile_email = "";
    private static String profile_loginfrom = "";
    private static String profile_pics = "";
    private static String work_space_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, so anything created during it can already read
        // them.
        profile_name = extra(getIntent(), "profile_name");
        profile_email = extra(getIntent(), "profile_email");
        profile_loginfrom = extra(getIntent(), "profile_loginfrom");
        profile_pics = extra(getIntent(), "profile_pics");
        // Null until a work space has been saved, because AppPreferences returns null for an unset
        // key.
        work_space_name = AppPreferences.getInstance(getApplicationContext()).getCurentWorkSpaceName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_application_main);

        final RSS rss = new RSS("workSpaceQAPerson", R.drawable.ic_work_space, R.drawable.ic_information,
                R.drawable.ic_attachments, R.drawable.ic_review, R.drawable.ic_submit, 0);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // getItem ignores position because getCount is 1, so the pager only ever asks for this one
        // page.
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return RSSViewPagerItemFragment.instantiateWithArgs(RSSApplicationMainActivity.this, rss);
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    /**
     * Turns an absent extra into "", so the profile getters never return null.
     */
    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value;
    }

    public static String getProfileName() {
        return profile_name;
    }

    public static String getProfileEmail() {
        return profile_email;
    }

    public static String getLoginFrom() {
        return profile_loginfrom;
    }

    public static String getProfilePics() {
        return profile_pics;
    }

    public static String getWork_space_name() {
        return work_space_name;
    }

    public static void setWork_space_name(String name) {
        work_space_name = name;
    }
}
