/*
 * Uploads a workspace's QA report to a server in a fixed chain of steps once the user enters a
 * receiver address and taps send. onCreate reads every image name from the workspace's qa.db into
 * two parallel lists. The send click starts the chain, and each step's completion callback starts
 * the next: the images one at a time (uploadMultipart and setCompletedUpload), then the qa.db file
 * (uploadDatabaseFile and setCompletedDBUpload), then a form POST of page data
 * (SubmitPageInfoTask), then a mail request (SendMailTask). The steps share state through fields:
 * the image index count, total_images, the report metadata set at click time, and a single
 * progress dialog that each step closes and replaces.
 */
package sytelio.axcessreportqaperson.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the two AsyncTask instances in fields so that upload callbacks, which run later, can start
 * the next task of the send that created them.
 */
public class NewSubmitReportActivity extends AppCompatActivity {

    /**
     * JSON arrays of image titles, one per picture page. SubmitPageInfoTask fills them and posts
     * them as form fields of the same names.
     */
    String UPC_Scanner_page_image_title_data,ExportCartoonPacking_page_image_title_data, DefectPictures_page_image_title_data, HardwareAssembly_page_image_title_data,
            SampleColorCheck_page_image_title_data, PackingProcedure_page_image_title_data;

    /**
     * JSON array strings filled by SubmitPageInfoTask. The three information pages carry
     * description lists and the six picture pages carry image name lists.
     */
    String general_information_page_data, product_information_page_data, test_information_page_data, UPC_Scanner_page_data,
            ExportCartoonPacking_page_data, DefectPictures_page_data, HardwareAssembly_page_data, SampleColorCheck_page_data,
            PackingProcedure_page_data;
    /**
     * Page names from the database. onCreate sets it and SubmitPageInfoTask sets it again before
     * posting it as page_list_data.
     */
    ArrayList<String> page_list;
    String page_list_data;
    /**
     * Static, written by the send click and read again by SendMailTask.doInBackground, so the mail
     * goes to the address entered on the latest click.
     */
    static String receiver_name;
    String sender_name;
    Bundle b;
    //Internet Connection Stuff
    ConnectivityManager connMgr;
    NetworkInfo networkInfo;
    private EditText mReceiverName;
    private View mLoginFormView;
    private TextView mWorkSpaceName;
    private View mWelcomeFormView;
    /**
     * The one progress dialog reference for every stage. Each stage dismisses the current dialog
     * and shows a new one, and upload callbacks and onPostExecute dismiss whichever dialog the
     * field then holds.
     */
    private ProgressDialog dialog;
    private SubmitPageInfoTask mSubmitPageInfoTask = null;
    private SendMailTask mSendMailTask = null;
    String from_emailaddress;
    String to_emailaddress;
    /**
     * Set by SendMailTask.onPostExecute to record whether the mail request returned "OK".
     */
    boolean email_sent = false;
    /**
     * Set only in onCreate from a single connectivity check. The send button tests this stored
     * value, so a connection that changes after the screen opens is not noticed.
     */
    private boolean mInternetConnected = false;
    //For Upload Images List
    static int total_images;
    /**
     * Index into imageList and pageList of the image now uploading. It is reset to 0 on each send
     * and advanced only in setCompletedUpload.
     */
    int count = 0;
    boolean upload_inprogress = false;
    /**
     * These defaults hold the key names themselves until the send click replaces them with profile
     * and preference values, and SubmitPageInfoTask posts whatever they hold.
     */
    String author_name = "author_name";
    String title_name = "title_name";
    String subject = "subject";
    String client_name = "client_name";
    String inspection_no = "inspection_no";
    String report_generation_time = "report_generation_time";
    Context appContext;
    /**
     * work_space_name is sent to the server in upload_path and in form fields. work_space_location
     * is used only to build local file paths under external storage.
     */
    String work_space_name = "mywork";
    String work_space_location = "mywork";
    /**
     * Opened on the workspace's qa.db in onCreate. It is read on the UI thread there and on a
     * background thread by SubmitPageInfoTask.
     */
    QAPagesDatabase qAPagesDatabase;
    /**
     * Static profile values copied from the launching intent's extras. getStringExtra gives null
     * for any extra that is absent.
     */
    static String profile_name = "";
    static String profile_email = "";
    static String profile_loginfrom = "";
    static String profile_pics = "";
    private Uri filePath;
    private ArrayList<String> imageLocationList = new ArrayList<>();
    private ArrayList<String> imageNameList = new ArrayList<>();
    /**
     * Overwritten in SubmitPageInfoTask by the list the database returns for each page it loads.
     */
    private ArrayList<String> imageTitleNameList = new ArrayList<>();
    private ArrayList<String> imageDescList = new ArrayList<>();
    private String imagePageName = "pageName";
    private String getPageType = "pageType";
    /**
     * Parallel lists: index i of imageList holds an image file name and index i of pageList holds
     * the page it came from. uploadMultipart reads both at the same index.
     */
    public ArrayList<String> imageList;
    public ArrayList<String> pageList;
    Storage storage = null;

    /**
     * Builds the screen, opens the workspace database, collects the image lists, checks
     * connectivity once and wires the send button that starts the upload chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setTitle("Send QA Reports to Manager");

        appContext = this.getApplicationContext();

        // If the intent lacks profile_email, sender_name and the mail task's from address are
        // null, and encoding them later throws inside SendMailTask's try, so the mail step reports
        // failure.
        profile_name = getIntent().getStringExtra("profile_name");
        profile_email = getIntent().getStringExtra("profile_email");
        profile_loginfrom = getIntent().getStringExtra("profile_loginfrom");
        profile_pics = getIntent().getStringExtra("profile_pics");

        work_space_name = AppPreferences.getInstance(appContext).getCurentWorkSpaceName();
        work_space_location = AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();
        // For a workspace location "ws", the database path is "<external root>/ws/qa.db".
        // uploadDatabaseFile builds the same path to send this file.
        String db_path = Environment.getExternalStorageDirectory().getPath() + "/" + work_space_location + "/" + "qa.db";
        qAPagesDatabase = new QAPagesDatabase(appContext, db_path);

        imageList = new ArrayList<String>();
        pageList = new ArrayList<String>();
        // Uses external storage when it is writable and falls back to the app's internal storage
        // otherwise.
        if (SimpleStorage.isExternalStorageWritable()) {
            storage = SimpleStorage.getExternalStorage();
        } else {
            storage = SimpleStorage.getInternalStorage(appContext);
        }
        // Collect every image of every page, remembering the page each image belongs to
        page_list = qAPagesDatabase.getAllImagePageName();
        // Pages with no images add nothing. For example, page A with a1 and a2 and page B with b1
        // give imageList [a1, a2, b1] and pageList [A, A, B].
        for (int p = 0; p != page_list.size(); p++) {
            String pageName = page_list.get(p);
            // The name list is read right after loading this page, so it holds this page's images.
            qAPagesDatabase.loadImagePageDetails(pageName);
            ArrayList<String> pageImageList = qAPagesDatabase.getImageNameList();
            for (int m = 0; m != pageImageList.size(); m++) {
                imageList.add(pageImageList.get(m));
                pageList.add(pageName);
            }
        }
        sender_name = profile_email;
        mWorkSpaceName = findViewById(R.id.work_space_name_id);
        mWorkSpaceName.setText("QA Reports Generated for Work Space: " + work_space_name);
        mReceiverName = findViewById(R.id.receiver_name);
        mLoginFormView = findViewById(R.id.login_form);
        mWelcomeFormView = findViewById(R.id.welcome_form);
        connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // This connectivity check happens only here. getActiveNetworkInfo returns null when no
        // network is active, and that counts as offline.
        networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            mInternetConnected = true;
        } else {
            mInternetConnected = false;
            Toast.makeText(NewSubmitReportActivity.this, "There is no Internet Connection !",
                    Toast.LENGTH_LONG).show();
        }
        // The status panel stays hidden until a send starts, and displayReportUploadStatus makes
        // it visible again.
        mWelcomeFormView.setVisibility(View.INVISIBLE);

        Button mSendReportButton = findViewById(R.id.send_email_report);

        mSendReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the result stored in onCreate and does not query the network again.
                if (mInternetConnected == true) {
                    View focusView = null;
                    boolean cancel = false;
                    // Clears any error left by an earlier click so that only the current check can
                    // set one.
                    mReceiverName.setError(null);

                    receiver_name = mReceiverName.getText().toString();
                    // Only emptiness is checked here, so any non-empty text is accepted as the
                    // receiver address.
                    if (TextUtils.isEmpty(receiver_name)) {
                        mReceiverName.setError(getString(R.string.error_invalid_email));
                        focusView = mReceiverName;
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    } else {
                        // The count comes from the lists built in onCreate. With zero images
                        // nothing is uploaded and only a toast is shown.
                        total_images = imageList.size();
                        if (total_images > 0) {

                            author_name = profile_name;
                            // The report metadata is read from preferences at click time, so the
                            // values posted later are those current when the user tapped send.
                            title_name = AppPreferences.getInstance(appContext)
                                    .getCurentWorkTitleName();
                            subject = AppPreferences.getInstance(appContext)
                                    .getCurentWorkSubjectName();
                            client_name = AppPreferences.getInstance(appContext)
                                    .getCurentWorkClientName();
                            inspection_no = AppPreferences.getInstance(appContext)
                                    .getCurentWorkInspectionNumber();

                            // Formats the date as two-digit day, two-digit month and four-digit
                            // year joined by dashes, in the device's default locale.
                            report_generation_time = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                    .format(new Date());

                            work_space_name = AppPreferences.getInstance(appContext).getCurentWorkSpaceName();

                            // Swaps the input form for the status panel for the rest of the send.
                            mWelcomeFormView.setVisibility(View.VISIBLE);
                            mLoginFormView.setVisibility(View.INVISIBLE);

                            displayReportUploadStatus("Image ", "UPloading !");
                            // Resetting the index makes a repeated send start again from the first
                            // image.
                            count = 0;
                            upload_inprogress = true;
                            dialog = ProgressDialog.show(NewSubmitReportActivity.this, "Uploading Images to Server.", "Please wait...", true);
                            dialog.show();
                            // Built anew by each send, since an AsyncTask runs only once. The mail
                            // task reads receiver_name again when it runs.
                            mSendMailTask = new SendMailTask(receiver_name, sender_name);
                            mSubmitPageInfoTask = new SubmitPageInfoTask();
                            // Starts only the first image. The rest follow one at a time through
                            // setCompletedUpload.
                            uploadMultipart(count);
                        } else {
                            Toast.makeText(NewSubmitReportActivity.this, "There is no Attachements !",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(NewSubmitReportActivity.this, "There is no Internet Connection !",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uploads the image at the given index together with its page. It does nothing when the index
     * is not below total_images. Callers pass the field count, so the parameter and the field
     * agree.
     */
    public void uploadMultipart(int count) {

        if (count < total_images) {

            String imageLocation = imageList.get(count);
            String pageName = pageList.get(count);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String uploadUrl = getResources().getString(R.string.serverUploadUrl);
            String uploadId = "";
            // The location and the page name are joined with no separator between them. For
            // example, location "ws", page "P1" and image "x.jpg" give "<external
            // root>/wsP1/x.jpg".
            String image_Path = path + "/" + work_space_location + pageName + "/" + imageLocation;
            try {
                // Gives each request a fresh random id, so requests from repeated sends do not
                // share an id.
                uploadId = UUID.randomUUID().toString();
                new MultipartUploadRequest(this, uploadId, uploadUrl)
                        .addFileToUpload(image_Path, "image") //Adding file
                        .addParameter("name", imageLocation) //Adding text parameter to the request
                        .addParameter("upload_path", work_space_name + "/images/")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setMaxRetries(2)
                        .setDelegate(new UploadStatusDelegate() {
                            @Override
                            public void onProgress(Context context, UploadInfo uploadInfo) {
                                upload_inprogress = true;
                            }

                            @Override
                            public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // After a failure only the status panel changes. count is not
                                // advanced, so the chain ends at this image.
                                displayReportUploadStatus(imageLocation, " Not Uploaded !");
                            }

                            @Override
                            public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                                // Only a completed upload moves the chain on. After a failure or
                                // cancel no further image, database or page info upload starts;
                                // a failure closes the dialog and says so.
                                setCompletedUpload(imageLocation);
                            }

                            @Override
                            public void onCancelled(Context context, UploadInfo uploadInfo) {
                            }
                        })
                        .startUpload();
            } catch (Exception exc) {
                // Reached when building or starting the request throws. The dialog closes, the
                // message is shown and the chain stops.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(NewSubmitReportActivity.this,exc.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Uploads the named file from the workspace folder and files it under "<workspace name>/data/"
     * on the server. On completion it calls setCompletedDBUpload, which starts the page info post.
     */
    public void uploadDatabaseFile(String dbName) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String uploadUrl = getResources().getString(R.string.serverUploadUrl);
        String uploadId = "";
        // Unlike the image path, this one puts a slash before the file name. Location "ws" and
        // name "qa.db" give "<external root>/ws/qa.db".
        String image_Path = path + "/" + work_space_location + "/" + dbName;
        try {
            uploadId = UUID.randomUUID().toString();
            new MultipartUploadRequest(this, uploadId, uploadUrl)
                    .addFileToUpload(image_Path, "image") //Adding file
                    .addParameter("name", dbName) //Adding text parameter to the request
                    .addParameter("upload_path", work_space_name + "/data/")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            upload_inprogress = true;
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // A failed database upload closes the dialog and names the file as not
                            // uploaded, and the page info post never starts.
                            displayReportUploadStatus(dbName, " Not Uploaded !");
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            setCompletedDBUpload(dbName);
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .startUpload();
        } catch (Exception exc) {
            // A request that cannot be built or started only shows the exception message, and the
            // chain stops.
            Toast.makeText(NewSubmitReportActivity.this,exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true without inflating a menu resource, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Last step of the file phase: once qa.db arrives, posts the page info. mSubmitPageInfoTask is
     * built anew by each send, so each send runs the whole chain.
     */
    public void setCompletedDBUpload(String imageLocation) {
        // Called from the database upload's onCompleted.
        displayReportUploadStatus(imageLocation, " Uploaded.");
        upload_inprogress = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The shown caller always passes "qa.db", so this branch is taken after each successful
        // database upload.
        if (imageLocation != null) {
            Toast.makeText(getApplicationContext(), imageLocation + " DB uploaded successfully\n", Toast.LENGTH_SHORT).show();
            displayReportUploadStatus(imageLocation, "Uploaded !");

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            displayReportUploadStatus(" ", "Uploading Info Page to Server.");
            // The new dialog replaces the reference, and SubmitPageInfoTask.onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(NewSubmitReportActivity.this, "Uploading Info Page to Server.", "Please wait...", true);
            dialog.show();
            // Runs the page info post off the UI thread, and its onPostExecute continues the
            // chain.
            mSubmitPageInfoTask.execute();
        }
    }

    /**
     * Advances the chain after each image upload completes. With total_images 3, the first
     * completion sets count to 1 and uploads index 1, and the third sets count to 3 and starts the
     * qa.db upload.
     */
    public void setCompletedUpload(String imageLocation) {
        displayReportUploadStatus(imageLocation, " Uploaded.");
        count = count + 1;
        if (count < total_images) {
            upload_inprogress = true;
            uploadMultipart(count);
        } else {
            upload_inprogress = false;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            //Upload database file to server
            upload_inprogress = true;
            dialog = ProgressDialog.show(NewSubmitReportActivity.this
                        , "Uploading Database to Server.", "Please wait...", true);
            dialog.show();
            uploadDatabaseFile("qa.db");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the status panel visible and writes the item and status labels. It looks up both views
     * on each call and is called from the UI thread, either by the click handler, the upload
     * callbacks or onPostExecute.
     */
    public void displayReportUploadStatus(String item_view, String status_view) {
        mWelcomeFormView.setVisibility(View.VISIBLE);

        TextView item_view_text = findViewById(R.id.item_view_id);
        TextView item_status_text = findViewById(R.id.status_view_id);

        item_view_text.setText(item_view);
        item_status_text.setText(status_view);
    }

    //Upload Page info Task
    class SubmitPageInfoTask extends AsyncTask<Void, Void, Boolean> {
        String get_data = "";
        String name = "No Data";
        /**
         * Starts as "NOT_OK" and changes only if the response parses into the expected JSON, so a
         * reply that does not parse makes the task fail.
         */
        String status = "NOT_OK";

        /**
         * Serializes each page's lists from the database to JSON, form-encodes them with the
         * report metadata, posts them to the submit URL and returns true only when the response
         * reports status "OK".
         */
        @Override
        protected Boolean doInBackground(Void... param) {
            String URlParameters = "";
            Gson gson = new Gson();
            // The type token makes Gson write a list as a JSON string array, for example
            // ["a.jpg","b.jpg"].
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            //Get Images List As String
            String pageName = "general_information_page";
            // The three information pages contribute their description lists. The picture pages
            // below contribute names and titles instead.
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageDescList = qAPagesDatabase.getImageDescList();
            general_information_page_data = gson.toJson(imageDescList, type);

            pageName = "product_information_page";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageDescList = qAPagesDatabase.getImageDescList();
            product_information_page_data = gson.toJson(imageDescList, type);

            pageName = "test_information_page";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageDescList = qAPagesDatabase.getImageDescList();
            test_information_page_data = gson.toJson(imageDescList, type);

            pageName = "UPC_Scanner";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            UPC_Scanner_page_data = gson.toJson(imageNameList, type);

            pageName = "Export_Cartoon_Packing";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            ExportCartoonPacking_page_data = gson.toJson(imageNameList, type);

            pageName = "Defect_Pictures";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            DefectPictures_page_data = gson.toJson(imageNameList, type);

            pageName = "Hardware_Assembly";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            HardwareAssembly_page_data = gson.toJson(imageNameList, type);

            pageName = "Sample_Color_Check";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            SampleColorCheck_page_data = gson.toJson(imageNameList, type);

            pageName = "Packing_Procedure";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageNameList = qAPagesDatabase.getImageNameList();
            PackingProcedure_page_data = gson.toJson(imageNameList, type);

            // Each picture page is loaded again before its title list is read, so the titles are
            // taken right after loading that same page.
            pageName = "UPC_Scanner";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            UPC_Scanner_page_image_title_data = gson.toJson(imageTitleNameList, type);

            pageName = "Export_Cartoon_Packing";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            ExportCartoonPacking_page_image_title_data = gson.toJson(imageTitleNameList, type);

            pageName = "Defect_Pictures";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            DefectPictures_page_image_title_data = gson.toJson(imageTitleNameList, type);

            pageName = "Hardware_Assembly";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            HardwareAssembly_page_image_title_data = gson.toJson(imageTitleNameList, type);

            pageName = "Sample_Color_Check";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            SampleColorCheck_page_image_title_data = gson.toJson(imageTitleNameList, type);

            pageName = "Packing_Procedure";
            qAPagesDatabase.loadImagePageDetails(pageName);
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            PackingProcedure_page_image_title_data = gson.toJson(imageTitleNameList, type);
            page_list = qAPagesDatabase.getAllImagePageName();
            page_list_data = gson.toJson(page_list, type);

            try {
                // Builds an application/x-www-form-urlencoded body of key=value pairs joined by
                // "&". For example, a title "A & B" becomes title_name=A+%26+B. If any value is
                // null, encode throws, the outer catch returns false and the report is shown as
                // not submitted.
                URlParameters =
                        URLEncoder.encode("report_generation_time", "UTF-8") + "=" + URLEncoder.encode(report_generation_time, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("title_name", "UTF-8") + "=" + URLEncoder.encode(title_name, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("client_name", "UTF-8") + "=" + URLEncoder.encode(client_name, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("inspection_no", "UTF-8") + "=" + URLEncoder.encode(inspection_no, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("author_name", "UTF-8") + "=" + URLEncoder.encode(author_name, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("work_space_name", "UTF-8") + "=" + URLEncoder.encode(work_space_name, "UTF-8");

                URlParameters +=
                        "&" + URLEncoder.encode("general_information_page_data", "UTF-8") + "=" + URLEncoder.encode(general_information_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("product_information_page_data", "UTF-8") + "=" + URLEncoder.encode(product_information_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("test_information_page_data", "UTF-8") + "=" + URLEncoder.encode(test_information_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("UPC_Scanner_page_data", "UTF-8") + "=" + URLEncoder.encode(UPC_Scanner_page_data, "UTF-8");

                URlParameters +=
                        "&" + URLEncoder.encode("ExportCartoonPacking_page_data", "UTF-8") + "=" + URLEncoder.encode(ExportCartoonPacking_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("DefectPictures_page_data", "UTF-8") + "=" + URLEncoder.encode(DefectPictures_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("HardwareAssembly_page_data", "UTF-8") + "=" + URLEncoder.encode(HardwareAssembly_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("SampleColorCheck_page_data", "UTF-8") + "=" + URLEncoder.encode(SampleColorCheck_page_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("PackingProcedure_page_data", "UTF-8") + "=" + URLEncoder.encode(PackingProcedure_page_data, "UTF-8");

                URlParameters +=
                        "&" + URLEncoder.encode("UPC_Scanner_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(UPC_Scanner_page_image_title_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("ExportCartoonPacking_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(ExportCartoonPacking_page_image_title_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("DefectPictures_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(DefectPictures_page_image_title_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("HardwareAssembly_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(HardwareAssembly_page_image_title_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("SampleColorCheck_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(SampleColorCheck_page_image_title_data, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("PackingProcedure_page_image_title_data", "UTF-8") + "=" + URLEncoder.encode(PackingProcedure_page_image_title_data, "UTF-8");

                URlParameters +=
                        "&" + URLEncoder.encode("page_list_data", "UTF-8") + "=" + URLEncoder.encode(page_list_data, "UTF-8");

                String url_name = getResources().getString(R.string.submit_general_info_url);
                URL url = new URL(url_name);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The timeouts are in milliseconds: 25 seconds to connect and 20 seconds per read.
                // If either runs out, an exception is thrown and the task returns false.
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(25000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
                osw.write(URlParameters);
                osw.flush();
                // HttpURLConnection throws here for error statuses such as 404 or 500, and the
                // task then returns false.
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                // Only the first line of the response is read, so the JSON reply must fit on that
                // line.
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }
                get_data = sb.toString();
                try {
                    // Expects a reply shaped like {"result_info":{"status":"OK"}}. A missing key
                    // or a malformed reply only logs the error and leaves status at "NOT_OK".
                    JSONObject jObject = new JSONObject(get_data);
                    JSONObject resultObject = jObject.getJSONObject("result_info");
                    status = resultObject.getString("status");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            } catch (Exception e) {
                return false;
            }
            // Only the exact string "OK" counts as success, and case matters.
            return status.equals("OK");
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Drops the reference, since the next send click builds a new task.
            mSubmitPageInfoTask = null;
            // The mail step starts only on success. On failure the chain stops here, the dialog
            // closes and the status says so; nothing is retried.
            if (success) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On success the chain moves to the mail step with a new dialog, and
                // SendMailTask.onPostExecute dismisses that dialog.
                displayReportUploadStatus("All the Pages are Submitted", " Now, Sending Mail to QA Manager !");
                dialog = ProgressDialog.show(NewSubmitReportActivity.this, "Sending Mail to QA Manager.", "Please wait...", true);
                dialog.show();
                mSendMailTask.execute((Void) null);

            } else {
                mSubmitPageInfoTask = null;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The status text is the only sign of failure left on screen, because the input
                // form stays hidden.
                displayReportUploadStatus(" ", " Your Report not submitted ! ");
            }
        }

        @Override
        protected void onCancelled() {

            mSubmitPageInfoTask = null;
        }
    }

    /**
     * Posts the workspace name and the receiver and sender addresses to the mail URL, and succeeds
     * only when the first response line is exactly "OK".
     */
    public class SendMailTask extends AsyncTask<Void, Void, Boolean> {
        String get_data = "";
        String name = "No Data";
        /**
         * Evaluated when the task is built at send time. doInBackground overwrites it.
         */
        String to_emailaddress = mReceiverName.getText().toString();
        String report_generation_time = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date());

        /**
         * Neither argument is stored. The constructor only copies profile_email into the
         * activity's from_emailaddress field.
         */
        SendMailTask(String to_emailaddress, String from_emailaddress) {
            NewSubmitReportActivity.this.from_emailaddress = profile_email;
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            String URlParameters = "";

            // Reads the receiver entered on the last click and the profile email at run time. The
            // values present when the task was built do not matter.
            to_emailaddress = receiver_name;
            // This class declares no from_emailaddress, so this assignment writes the activity's
            // field. to_emailaddress above is the task's own field.
            from_emailaddress = profile_email;

            try {
                URlParameters =
                        URLEncoder.encode("work_space_name", "UTF-8") + "=" + URLEncoder.encode(work_space_name, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("to_emailaddress", "UTF-8") + "=" + URLEncoder.encode(to_emailaddress, "UTF-8");
                URlParameters +=
                        "&" + URLEncoder.encode("from_emailaddress", "UTF-8") + "=" + URLEncoder.encode(from_emailaddress, "UTF-8");
                String url_name = getResources().getString(R.string.mail_send_by_qa_person);
                URL url = new URL(url_name);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(25000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
                osw.write(URlParameters);
                osw.flush();
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                // Only the first response line is read, and it is compared as plain text rather
                // than parsed as JSON.
                String line = br.readLine();
                if (line != null) {
                    sb.append(line);
                }
                get_data = sb.toString();

            } catch (Exception e) {
                return false;
            }
            // Any other reply, including an empty body, counts as failure.
            return get_data.equals("OK");
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Clears the reference, and the next send click builds a fresh task.
            mSendMailTask = null;
            if (success) {
                // On success the final status replaces the mail-sending message.
                email_sent = true;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                displayReportUploadStatus(" ", " Your Report Submitted Successfully ! ");
            } else {
                email_sent = false;
                // On failure only the status text changes. The dialog is closed just below for
                // both outcomes.
                displayReportUploadStatus(" ", " Your mail not sent ! ");
            }

            // This dismiss runs after either branch, so the mail dialog never stays open once the
            // task ends.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onCancelled() {

            // A cancelled task clears its reference, and onPostExecute is not called for it.
            mSendMailTask = null;
        }
    }
}
