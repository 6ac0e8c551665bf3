/*
 * Lets a signed-in user create, view or delete one QA workspace. onCreate reads the profile from
 * intent extras and the saved workspace fields from AppPreferences, picks external or internal
 * storage, and shows either the entry form or a status view. Generate validates the five form
 * fields and runs UserWorkSpaceTask, which posts the date and name to a server; if the server
 * answers OK, the task saves the fields to preferences, opens a qa.db database and creates the
 * workspace folder. Delete asks for confirmation, removes the folder, clears all six preference
 * values and finishes the activity. Both buttons branch on work_space_name, where null means no
 * workspace exists.
 */
package sytelio.axcessreportqaperson.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.profiles.RSSApplicationMainActivity;
import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkSpaceActivity extends AppCompatActivity {

    /**
     * Application context set in onCreate; every AppPreferences lookup and the internal-storage
     * fallback use it.
     */
    Context appContext;
    // Running workspace task, null when none is running.
    private UserWorkSpaceTask mWorkSpaceTask = null;

    // UI references.
    private EditText mWorkSpaceName;
    private EditText mWorkTitleName;
    private EditText mWorkSubjectName;
    private EditText mWorkClientName;
    private EditText mWorkInspectionNumber;
    private View mProgressView;
    private TextView mUserName;
    private View mLoginFormView;
    private View mWelcomeFormView;
    private TextView mWorkSpaceCreateStatus;
    private TextView mWorkSpaceNameText;
    QAPagesDatabase qAPagesDatabase;
    /**
     * Set to true by a successful task and to false by a failed one.
     */
    boolean work_space_generated = false;
    /**
     * The "not_generated" default is replaced in onCreate by the saved preference, so null here
     * means no workspace and a non-null value makes Generate only show a message.
     */
    String work_space_name = "not_generated";
    /**
     * Restored from preferences in onCreate; a successful task sets it to "IISL_QA/" plus the
     * name, while the stored preference adds a trailing slash.
     */
    String work_space_location = "not_generated";
    String title_name = "not_generated";
    String subject = "not_generated";
    String client_name = "not_generated";
    String inspection_no = "not_generated";
    String profile_name = "";
    String profile_email = "";
    String profile_loginfrom = "";
    String profile_pics = "";
    /**
     * Chosen once in onCreate and reused by the delete handler and both task outcomes for
     * directory checks.
     */
    Storage storage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_space);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appContext = getApplicationContext();
        setTitle("Work Space for QA Reports");

        // getStringExtra returns null for a missing extra, so these overwrite the empty-string
        // defaults.
        profile_name = getIntent().getStringExtra("profile_name");
        profile_email = getIntent().getStringExtra("profile_email");
        profile_loginfrom = getIntent().getStringExtra("profile_loginfrom");
        profile_pics = getIntent().getStringExtra("profile_pics");

        // Set up the workspace form.
        mWorkSpaceName = findViewById(R.id.work_space_name);
        mWorkTitleName = findViewById(R.id.title_name);
        mWorkSubjectName = findViewById(R.id.subject);
        mWorkClientName = findViewById(R.id.client_name);
        mWorkInspectionNumber = findViewById(R.id.inspection_no);
        mUserName = findViewById(R.id.userName);
        mWorkSpaceCreateStatus = findViewById(R.id.WorkSpaceCreateStatus);
        mWorkSpaceNameText = findViewById(R.id.WorkSpaceNameText);
        mUserName.setText(profile_name);

        Button mGenerateButton = findViewById(R.id.work_space_generate_button);
        Button mDeleteButton = findViewById(R.id.work_space_delete_button);
        mLoginFormView = findViewById(R.id.login_form);
        mWelcomeFormView = findViewById(R.id.welcome_form);
        mProgressView = findViewById(R.id.pmp_download_progress);
        // Restores the last saved workspace; the name read here decides which view is shown below
        // and what the Generate button does.
        work_space_name = AppPreferences.getInstance(appContext).getCurentWorkSpaceName();
        work_space_location = AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();
        title_name = AppPreferences.getInstance(appContext).getCurentWorkTitleName();
        subject = AppPreferences.getInstance(appContext).getCurentWorkSubjectName();
        client_name = AppPreferences.getInstance(appContext).getCurentWorkClientName();
        inspection_no = AppPreferences.getInstance(appContext).getCurentWorkInspectionNumber();

        // Prefers external storage when writable, otherwise falls back to the app's internal
        // storage.
        if(SimpleStorage.isExternalStorageWritable()){
            storage = SimpleStorage.getExternalStorage();
        } else {
            storage = SimpleStorage.getInternalStorage(appContext);
        }

        // Ensures the root IISL_QA folder exists before any workspace folder is created inside it.
        if(storage.isDirectoryExists("IISL_QA") == false) {
            storage.createDirectory("IISL_QA");
        }
        // With no saved workspace, the form stays and the welcome view is hidden; otherwise the
        // form and progress are hidden and the saved name and location are shown.
        if(work_space_name == null){
            mWelcomeFormView.setVisibility(View.INVISIBLE);
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
            mLoginFormView.setVisibility(View.INVISIBLE);
            mWelcomeFormView.setVisibility(View.VISIBLE);
            mWorkSpaceNameText.setVisibility(View.VISIBLE);
            mWorkSpaceCreateStatus.setVisibility(View.VISIBLE);
            mWorkSpaceNameText.setText("Hi " + profile_name + ", \n" + "EMail : " + profile_email + ",");
            mWorkSpaceCreateStatus.setText("\n Your Work Space Name: " + work_space_name + " \nare already generated at  "+ work_space_location );

        }

        mGenerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown first; if a workspace already exists it is hidden again at
                // once and only the message changes, so a second workspace can't be started until
                // the current one is deleted.
                mProgressView.setVisibility(View.VISIBLE);
                if(work_space_name ==null) {
                    attemptToGenerateWorkSpace();
                } else {
                    mProgressView.setVisibility(View.INVISIBLE);
                    mLoginFormView.setVisibility(View.INVISIBLE);
                    mWelcomeFormView.setVisibility(View.VISIBLE);
                    mWorkSpaceNameText.setText("Hi " + profile_name + " EMail : " + profile_email + ",");
                    mWorkSpaceCreateStatus.setText(", Your Work Space Name: " + work_space_name + " are already genrated ! ");
                }
            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptToDeleteWorkSpace();
            }
        });

    }

    private void attemptToDeleteWorkSpace() {

        // The click handler matches these labels with equals, so renaming one here means changing
        // the matching check below.
        final CharSequence[] items = { "Delete Workspace", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(CreateWorkSpaceActivity.this);
        builder.setTitle("Are you would like to Delete Workspace !");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Utility.checkPermission is called on every click, Cancel included; deletion runs
                // only when it returns true, otherwise choosing Delete does nothing.
                boolean result= Utility.checkPermission(CreateWorkSpaceActivity.this);

                if (items[item].equals("Delete Workspace")) {
                    if (result) {
                        // Clears the name first, so the later static setter also receives null,
                        // then deletes the folder at the current location and clears all six
                        // stored values.
                        work_space_name = null;
                        if(storage.isDirectoryExists(work_space_location)){
                            storage.deleteDirectory(work_space_location);
                        }
                        AppPreferences.getInstance(appContext).setCurentWorkSpaceName(null);
                        AppPreferences.getInstance(appContext).setCurentWorkSpaceLocation(null);
                        AppPreferences.getInstance(appContext).setCurentWorkTitleName(null);
                        AppPreferences.getInstance(appContext).setCurentWorkSubjectName(null);
                        AppPreferences.getInstance(appContext).setCurentWorkClientName(null);
                        AppPreferences.getInstance(appContext).setCurentWorkInspectionNumber(null);
                        RSSApplicationMainActivity.setWork_space_name(work_space_name);
                        try {
                            // Waits one second on the UI thread before finish(); if the sleep
                            // throws, the empty catch skips finish() and the activity stays open.
                            builder.setTitle("Deleting  Workspace...... !");
                            Thread.sleep(1000);
                            finish();
                        } catch (Exception e){
                        }
                    }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    /**
     * Validates the workspace form and starts the workspace task.
     * If any field is empty, the errors are shown and no task is started.
     */
    private void attemptToGenerateWorkSpace() {
        // Only one task at a time; onPostExecute and onCancelled reset this field to null.
        if (mWorkSpaceTask != null) {
            return;
        }

        // Reset errors.
        mWorkSpaceName.setError(null);
        work_space_name = mWorkSpaceName.getText().toString();
        title_name = mWorkTitleName.getText().toString();
        subject = mWorkSubjectName.getText().toString();
        client_name = mWorkClientName.getText().toString();
        inspection_no = mWorkInspectionNumber.getText().toString();


        // Every empty field gets an error, and because checks run in form order focusView ends on
        // the last empty one: with name and client empty, focus goes to the client field.
        boolean cancel = false;
        View focusView = null;

        // Every field is required.
        if (TextUtils.isEmpty(work_space_name)) {
            mWorkSpaceName.setError(getString(R.string.error_field_required));
            focusView = mWorkSpaceName;
            cancel = true;
        }
        if (TextUtils.isEmpty(title_name)) {
            mWorkTitleName.setError(getString(R.string.error_field_required));
            focusView = mWorkTitleName;
            cancel = true;
        }
        if (TextUtils.isEmpty(subject)) {
            mWorkSubjectName.setError(getString(R.string.error_field_required));
            focusView = mWorkSubjectName;
            cancel = true;
        }
        if (TextUtils.isEmpty(client_name)) {
            mWorkClientName.setError(getString(R.string.error_field_required));
            focusView = mWorkClientName;
            cancel = true;
        }
        if (TextUtils.isEmpty(inspection_no)) {
            mWorkInspectionNumber.setError(getString(R.string.error_field_required));
            focusView = mWorkInspectionNumber;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last form field with an error.
            work_space_name = null;
            focusView.requestFocus();
        } else {
            // Spaces become underscores, e.g. "Site A" becomes "Site_A"; this form is sent to the
            // server and later used in the folder path.
            work_space_name = work_space_name.replace(" ","_");
            // The location passed is still the value restored from preferences, possibly null; the
            // constructor writes it back, and the new location is set only on success.
            mWorkSpaceTask = new UserWorkSpaceTask(work_space_name, work_space_location, title_name, subject, client_name, inspection_no);
            mWorkSpaceTask.execute((Void) null);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without action; any other item goes to the default
        // handling.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called from onPostExecute on success to put the success message and the created name into
     * the welcome view.
     */
    public void displayUserProfile(String work_space_location, String work_space_name) {
        mWelcomeFormView.setVisibility(View.VISIBLE);
        mWorkSpaceCreateStatus.setText("Your Work Space are genrated ! ");
        mWorkSpaceNameText.setText("\nWorkSpace " + work_space_name + " is Created");
    }

    /**
     * Posts the new workspace to the server and, on success, stores it
     * in the preferences and on storage.
     */
    public class UserWorkSpaceTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Stays "NOT_OK" unless the response JSON carries result_info.status.
         */
        String status = "NOT_OK";
        String work_space_generation_time = "";
        String get_data = "";

        /**
         * Runs on the UI thread when the task is created; it writes the arguments into the
         * activity's fields and stamps the day as day-month-year with two-digit day and month.
         */
        UserWorkSpaceTask(String work_space_name, String work_space_location, String title_name, String subject, String client_name, String inspection_no) {
            CreateWorkSpaceActivity.this.work_space_name = work_space_name;
            CreateWorkSpaceActivity.this.work_space_location = work_space_location;
            CreateWorkSpaceActivity.this.title_name = title_name;
            CreateWorkSpaceActivity.this.subject = subject;
            CreateWorkSpaceActivity.this.client_name = client_name;
            CreateWorkSpaceActivity.this.inspection_no = inspection_no;
            work_space_generation_time = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // Builds a URL-encoded form body with two fields, e.g.
                // "work_space_generation_time=<date>&work_space_name=Site_A".
                String data = URLEncoder.encode("work_space_generation_time", "UTF-8") + "=" + URLEncoder.encode(work_space_generation_time, "UTF-8");
                data += "&" + URLEncoder.encode("work_space_name", "UTF-8") + "=" + URLEncoder.encode(work_space_name, "UTF-8");

                // The endpoint comes from the create_workspace_url string resource.
                String baseURL = CreateWorkSpaceActivity.this.getResources().getString(R.string.create_workspace_url);
                HttpURLConnection conn = (HttpURLConnection) new URL(baseURL).openConnection();
                // A read stalling past 20 s or a connect past 25 s throws and is caught below as a
                // failure.
                conn.setReadTimeout(20000 /*milliseconds*/);
                conn.setConnectTimeout(25000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Starts the query
                conn.connect();
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // Get the response; only its first line is read
                InputStream responseIS = conn.getInputStream();
                InputStreamReader in = new InputStreamReader(responseIS, "UTF-8");
                BufferedReader br = new BufferedReader(in);

                StringBuilder sb = new StringBuilder();
                // Only the first line is kept; if the JSON spans several lines, parsing fails,
                // status stays "NOT_OK" and the task reports failure.
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }

                get_data = sb.toString();
                try {
                    JSONObject jObj = new JSONObject(get_data);
                    status = jObj.getJSONObject("result_info").getString("status");
                    // Success requires status to be exactly "OK"; a missing result_info or status
                    // key throws JSONException and yields false.
                    return status.equals("OK");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return status.equals("OK");
                }
            } catch (Exception e) {
                // A network, timeout or server failure means the server made no work space.
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first so a later Generate press can start a new task after either outcome.
            mWorkSpaceTask = null;
            if (success) {
                work_space_generated = true;
                mLoginFormView.setVisibility(View.INVISIBLE);
                mWelcomeFormView.setVisibility(View.VISIBLE);
                // Called before the location is updated below, so it receives the old location
                // value.
                displayUserProfile(work_space_location, work_space_name);
                // For name "Site_A" this gives "IISL_QA/Site_A", stored in preferences as
                // "IISL_QA/Site_A/".
                work_space_location = "IISL_QA/"+work_space_name;
                AppPreferences.getInstance(appContext).setCurentWorkSpaceName(work_space_name);
                AppPreferences.getInstance(appContext).setCurentWorkSpaceLocation(work_space_location+"/");
                AppPreferences.getInstance(appContext).setCurentWorkTitleName(title_name);
                AppPreferences.getInstance(appContext).setCurentWorkSubjectName(subject);
                AppPreferences.getInstance(appContext).setCurentWorkClientName(client_name);
                AppPreferences.getInstance(appContext).setCurentWorkInspectionNumber(inspection_no);

                // The database path is built from Environment.getExternalStorageDirectory(), e.g.
                // <external root>/IISL_QA/Site_A/qa.db, whichever Storage was chosen in onCreate.
                String dbLocation = Environment.getExternalStorageDirectory().getPath()+"/"+work_space_location+"/qa.db";
                qAPagesDatabase = new QAPagesDatabase(appContext, dbLocation);
                // Creates the workspace folder only if it is missing.
                if(storage.isDirectoryExists(work_space_location) == false) {
                    storage.createDirectory(work_space_location);
                }



            } else {
                // On failure the name error is shown and the name reset to null so Generate
                // validates again; the folder at the location passed in is deleted if it exists
                // and all stored values are cleared.
                work_space_generated =false;
                mWorkSpaceName.setError("WorkSpace Not Generated , Pls try Again !");
                mWorkSpaceName.requestFocus();
                work_space_name = null;
                if(storage.isDirectoryExists(work_space_location)){
                    storage.deleteDirectory(work_space_location);
                }
                AppPreferences.getInstance(appContext).setCurentWorkSpaceName(null);
                AppPreferences.getInstance(appContext).setCurentWorkSpaceLocation(null);
                AppPreferences.getInstance(appContext).setCurentWorkTitleName(null);
                AppPreferences.getInstance(appContext).setCurentWorkSubjectName(null);
                AppPreferences.getInstance(appContext).setCurentWorkClientName(null);
                AppPreferences.getInstance(appContext).setCurentWorkInspectionNumber(null);
                // Pushes the null name to RSSApplicationMainActivity's static setter, matching
                // what the delete handler does.
                RSSApplicationMainActivity.setWork_space_name(work_space_name);
            }

            // Hides the progress view for both outcomes.
            mProgressView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after cancellation, so only the task reference is cleared
            // and the progress view is left as it was.
            mWorkSpaceTask = null;

        }
    }
}
