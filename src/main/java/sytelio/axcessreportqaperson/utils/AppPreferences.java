/*
 * Stores and reads six text values for the current work space in one private SharedPreferences
 * file: name, location, title, subject, client and inspection number. getInstance builds a new
 * wrapper on each call. All wrappers read the same file, so a value set through one is seen
 * through any other. Setters write with apply, which updates memory at once and saves to disk in
 * the background.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current work space, kept in the app's shared preferences. Each value is null where unset.
 */
public class AppPreferences {

    /**
     * Lookups use these exact strings, so renaming the file or any key leaves earlier stored
     * values unread.
     */
    private static final String PREFERENCES_NAME = "qa_person_preferences";
    private static final String WORK_SPACE_NAME = "curent_work_space_name";
    private static final String WORK_SPACE_LOCATION = "curent_work_space_location";
    private static final String WORK_TITLE_NAME = "curent_work_title_name";
    private static final String WORK_SUBJECT_NAME = "curent_work_subject_name";
    private static final String WORK_CLIENT_NAME = "curent_work_client_name";
    private static final String WORK_INSPECTION_NUMBER = "curent_work_inspection_number";

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * No instance is cached; each wrapper costs only a getSharedPreferences lookup, which Android
     * caches per file name.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * A get right after this sees the new value even though the disk write may still be running.
     * Passing null removes the key, so its getter returns null again.
     */
    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getCurentWorkSpaceName() {
        return preferences.getString(WORK_SPACE_NAME, null);
    }

    public void setCurentWorkSpaceName(String value) {
        set(WORK_SPACE_NAME, value);
    }

    public String getCurentWorkSpaceLocation() {
        return preferences.getString(WORK_SPACE_LOCATION, null);
    }

    public void setCurentWorkSpaceLocation(String value) {
        set(WORK_SPACE_LOCATION, value);
    }

    public String getCurentWorkTitleName() {
        return preferences.getString(WORK_TITLE_NAME, null);
    }

    public void setCurentWorkTitleName(String value) {
        set(WORK_TITLE_NAME, value);
    }

    public String getCurentWorkSubjectName() {
        return preferences.getString(WORK_SUBJECT_NAME, null);
    }

    public void setCurentWorkSubjectName(String value) {
        set(WORK_SUBJECT_NAME, value);
    }

    public String getCurentWorkClientName() {
        return preferences.getString(WORK_CLIENT_NAME, null);
    }

    public void setCurentWorkClientName(String value) {
        set(WORK_CLIENT_NAME, value);
    }

    public String getCurentWorkInspectionNumber() {
        return preferences.getString(WORK_INSPECTION_NUMBER, null);
    }

    public void setCurentWorkInspectionNumber(String value) {
        set(WORK_INSPECTION_NUMBER, value);
    }
}
