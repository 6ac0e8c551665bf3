/*
 * Lists the QA pages stored for the current workspace and, when one is picked, opens an image or
 * text review screen for it. The activity can also delete every page after the user confirms.
 * onCreate reads the workspace from AppPreferences and the project details from the launching
 * intent. It then picks external or internal Storage and opens qa.db under the external storage
 * root. PageListFragment opens that same database and fills the static PageContent.ITEMS. It
 * reports a click as a position string, which onItemSelected parses back into an index for the
 * fragment's static getters.
 */
package sytelio.axcessreportqaperson;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;
import sytelio.axcessreportqaperson.utils.AppPreferences;
import sytelio.axcessreportqaperson.utils.QAPagesDatabase;
import sytelio.axcessreportqaperson.utils.ReviewImagePageActivity;
import sytelio.axcessreportqaperson.utils.ReviewTextPageActivity;
import sytelio.axcessreportqaperson.utils.Utility;

import java.util.ArrayList;

public class PageListActivity  extends AppCompatActivity
        implements PageListFragment.Callbacks {

    /**
     * Application context kept statically so PageListFragment can read it through getAppContext
     * without holding this activity.
     */
    static Context appContext;

    /**
     * Public statics shared across the app; onCreate overwrites the workspace and project values
     * each time the activity is created.
     */
    public static String work_space_name = "work_space";
    public static String work_space_location = "work_space";
    public static String project_name = "project";
    public static String last_updated_time = "date_time";
    /**
     * Profile fields are only read here, and are forwarded unchanged as extras to either review
     * screen.
     */
    public static String profile_name="";
    public static String profile_email="";
    public static String profile_loginfrom="";
    public static String profile_pics="";

    /**
     * Opened in onCreate and used by deleteAllPages to enumerate and remove pages.
     */
    QAPagesDatabase qAPagesDatabase;
    ArrayList<String> pageNameList;


    private ArrayList<String> imageLocationList = new ArrayList<String>();
    private ArrayList<String> imageNameList = new ArrayList<String>();
    private ArrayList<String> imageTitleNameList = new ArrayList<String>();
    private ArrayList<String> imageDescList = new ArrayList<String>();
    /**
     * Scratch value reused by deleteAllPages and onItemSelected, so it holds whichever page was
     * handled last.
     */
    private String imagePageName="pageName";
    private String getPageType="pageType";

    private String userChoosenTask;
    int numPages=0;

    String id="id";
    String content="";
    String details = "Page Details1";
    String pageType = "Page Type1";
    boolean delete_result=false;
    /**
     * Chosen in onCreate; it removes each page's directory when all pages are deleted.
     */
    Storage storage = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the list fragment's onCreate reads this static through
        // getAppContext(), and that fragment can be created while the layout is inflated
        // or restored.
        appContext=getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_app_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        work_space_name= AppPreferences.getInstance(appContext).getCurentWorkSpaceName();
        work_space_location = AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();
        // getStringExtra returns null when the launching intent lacks the key.
        project_name = getIntent().getStringExtra("project_name");
        last_updated_time = getIntent().getStringExtra("last_updated_time");

        setTitle("Pages for "+work_space_name);

        if (SimpleStorage.isExternalStorageWritable()) {
            // We can read and write the media
            storage = SimpleStorage.getExternalStorage();

        } else {
            // Fall back to internal storage
            storage = SimpleStorage.getInternalStorage(appContext);
        }

        // The fragment builds the same path, so both open one file; for location "ws1" this is
        // "<external root>/ws1/qa.db".
        String storageLocation = Environment.getExternalStorageDirectory().getPath()+ "/"+work_space_location+"/qa.db";
        qAPagesDatabase = new QAPagesDatabase(appContext,storageLocation);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean res = attemptToDeleteAllPages();
                if(res){
                    Snackbar.make(view, "You have delete all the stored pages !", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    finish();
                }


            }
        });

        // When the inflated layout contains the detail container, rows switch to single-choice
        // mode so the touched row shows as activated.
        if (findViewById(R.id.page_detail_container) != null) {
            ((PageListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.page_list))
                    .setActivateOnItemClick(true);
        }
    }





    private boolean attemptToDeleteAllPages() {

        // The click handler compares against these exact labels, so renaming one requires changing
        // its equals check too.
        final CharSequence[] items = {"Delete All Pages", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(PageListActivity.this);
        builder.setTitle("Are you sure to Delete All PAges!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Deletion runs only when this check returns true; otherwise choosing delete does
                // nothing.
                boolean result = Utility.checkPermission(PageListActivity.this);

                if (items[item].equals("Delete All Pages")) {
                    userChoosenTask = "Delete All Pages";
                    if (result){
                        deleteAllPages();
                        delete_result = true;
                        finish();
                    }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                    delete_result = false;
                }
            }
        });
        builder.show();
        return delete_result;
    }


    public void deleteAllPages(){

        // The count bounds the loop, so pageNameList must hold at least numPages names or get(i)
        // throws.
        numPages = qAPagesDatabase.numberOfImagePages();
        pageNameList = qAPagesDatabase.getAllImagePageName();
        for(int i =0;i<numPages;i++)
        {
            imagePageName = pageNameList.get(i);
            // The database row is removed first, then any matching directory.
            qAPagesDatabase.deleteImagePageNameDetails(imagePageName);

            // The path is location and page name joined directly; "ws1" and "PageA" give
            // "ws1PageA".
            if(storage.isDirectoryExists(work_space_location+imagePageName)){
                storage.deleteDirectory(work_space_location+imagePageName);
            }
        }
    }

    /**
     * Callback method from {@link PageListFragment.Callbacks}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(String id) {


        // The fragment assigns ids "0", "1", ... by list position, so this is an index into
        // PageContent.ITEMS; a non-numeric id throws NumberFormatException.
        int ids = Integer.parseInt(id);
        imageDescList = PageListFragment.getPageDescriptionList(ids);
        imageLocationList = PageListFragment.getImageLocationList(ids);
        imageNameList = PageListFragment.getImageNameList(ids);
        imagePageName = PageListFragment.getPageName(ids);
        getPageType = PageListFragment.getPageTypeInfo(ids);
        imageTitleNameList = PageListFragment.getImageTitleNameList(ids);

        // Types match ignoring case; any other type opens no screen but still reaches finish.
        if(getPageType.equalsIgnoreCase("IMAGE_INFO")){
            Intent detailIntent = new Intent(this, ReviewImagePageActivity.class);

            detailIntent.putExtra("profile_name", profile_name);
            detailIntent.putExtra("profile_email",  profile_email);
            detailIntent.putExtra("profile_loginfrom",  profile_loginfrom);
            detailIntent.putExtra("profile_pics",  profile_pics);
            detailIntent.putExtra("page_id", id);
            detailIntent.putExtra("page_name", imagePageName);
            detailIntent.putExtra("image_name", imageNameList);
            detailIntent.putExtra("image_location", imageLocationList);
            detailIntent.putExtra("image_title_name", imageTitleNameList);

            startActivity(detailIntent);
        }else if(getPageType.equalsIgnoreCase("TEXT_INFO")){
            Intent detailIntent = new Intent(this, ReviewTextPageActivity.class);

            detailIntent.putExtra("profile_name", profile_name);
            detailIntent.putExtra("profile_email",  profile_email);
            detailIntent.putExtra("profile_loginfrom",  profile_loginfrom);
            detailIntent.putExtra("profile_pics",  profile_pics);
            detailIntent.putExtra("page_id", id);
            detailIntent.putExtra("page_name", imagePageName);
            // Text pages receive their description list instead of image names, locations and
            // titles.
            detailIntent.putExtra("page_desc", imageDescList);

            startActivity(detailIntent);
        }
        // Finishes in every branch, so returning from a review screen does not land back on this
        // list.
        finish();
    }


    /**
     * Returns null until some PageListActivity.onCreate has run.
     */
    public static Context getAppContext() {
        return PageListActivity.appContext;
    }
}
