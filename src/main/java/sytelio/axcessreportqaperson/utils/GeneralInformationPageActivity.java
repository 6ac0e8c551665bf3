/*
 * Shows a form of eighteen required text fields under three fixed section headings, and stores
 * their values as a text-only page in the current workspace's qa.db through QAPagesDatabase.
 * onCreate resolves the workspace, opens the database and binds the views. If the page already
 * exists, it fills the fields from the stored description list, where index 0 holds the page name
 * and indices 1 to 18 hold the fields. The save button runs attemptToSubmitPageInfo, which reads
 * and validates the fields. It then either replaces the stored page (delete, then save) or saves
 * it for the first time.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sytelio.axcessreportqaperson.R;

import java.util.ArrayList;

public class GeneralInformationPageActivity extends AppCompatActivity {

    /**
     * Application context set in onCreate and shared by AppPreferences and the database, so
     * neither holds on to the activity itself.
     */
    Context appContext;






    /**
     * Opened in onCreate on the workspace's qa.db; every existence check, load, delete and save
     * for this page goes through it.
     */
    QAPagesDatabase qAPagesDatabase;

    /**
     * Copied from intent extras in onCreate; getStringExtra returns null for a missing extra, so
     * these defaults are replaced by null in that case. Nothing else in this class reads them.
     */
    String profile_name = "";
    String profile_email = "";
    String profile_loginfrom = "";
    String profile_pics = "";
    /**
     * Overwritten from the "activity_from" extra and may become null, which is why onCreate tests
     * for null before comparing; the value "review_page" only changes the toast text.
     */
    String activity_from = "main_page";
    //text UI Components
    private TextView mPageName1, mPageName2, mPageName3;
    /**
     * One edit field per stored value: field N is filled from, and saved to, index N of the
     * description list.
     */
    private EditText mTextName1, mTextName10, mTextName11, mTextName12, mTextName13, mTextName14, mTextName15,
            mTextName16, mTextName17, mTextName18, mTextName2, mTextName3, mTextName4, mTextName5, mTextName6,
            mTextName7, mTextName8, mTextName9;

    /**
     * Heading texts, fixed in onCreate rather than loaded from the database.
     */
    String PageName1, PageName2, PageName3;


    /**
     * Placeholders that attemptToSubmitPageInfo replaces with the fields' text on every call; the
     * save path reads them only after that call returns true, so "not set" is never written from
     * here.
     */
    String text1info = "not set", text2info = "not set", text3info = "not set", text4info = "not set", text5info = "not set", text6info = "not set";
    String text7info = "not set", text8info = "not set", text9info = "not set", text10info = "not set", text11info = "not set", text12info = "not set";
    String text13info = "not set", text14info = "not set", text15info = "not set", text16info = "not set", text17info = "not set", text18info = "not set";

    /**
     * Both are replaced from AppPreferences in onCreate; the location is the folder under external
     * storage that holds qa.db.
     */
    String work_space_name = "not_generated";
    String work_space_location = "not_generated";

    /**
     * Key under which this page is checked, loaded, deleted and saved; onCreate sets it to
     * "general_information_page". The type string is passed with every save.
     */
    String info_page_name = "not_generated";
    String info_page_type = "TEXT_INFO";

    //Image Details will be stored qa.db
    private ArrayList<String> imageLocationList;
    /**
     * Nothing in this class adds to the location, name or title lists, so each save passes them as
     * onCreate created them, empty.
     */
    private ArrayList<String> imageNameList;
    private ArrayList<String> imageTitleNameList;
    /**
     * Holds the loaded list when the page exists, and gets the page name plus the 18 values
     * appended on each successful validation; it is the payload for a first save.
     */
    private ArrayList<String> imageDescList;
    /**
     * Payload for replacing an existing page, rebuilt from scratch in the save handler.
     */
    private ArrayList<String> updatedImageDescList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_page_information);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appContext = this.getApplicationContext();
        setTitle("General Information Page");
        info_page_name = "general_information_page";
        // Read before the database path is built, because that path depends on the workspace
        // location.
        work_space_name=AppPreferences.getInstance(appContext)
                .getCurentWorkSpaceName();
        work_space_location=AppPreferences.getInstance(appContext)
                .getCurentWorkSpaceLocation();


        profile_name = getIntent().getStringExtra("profile_name");
        profile_email = getIntent().getStringExtra("profile_email");
        profile_loginfrom = getIntent().getStringExtra("profile_loginfrom");
        profile_pics = getIntent().getStringExtra("profile_pics");
        activity_from = getIntent().getStringExtra("activity_from");
        //Create reference to database for saving images details
        String qADbPath = Environment.getExternalStorageDirectory().getPath()+"/" + work_space_location + "/qa.db";
        // The path is the external storage root, then the workspace location, then qa.db; for
        // example, location "site1" gives "<root>/site1/qa.db".
        qAPagesDatabase = new QAPagesDatabase(appContext, qADbPath);

        //text Components
        mPageName1=findViewById(R.id.pageName1);
        mPageName2=findViewById(R.id.pageName2);
        mPageName3=findViewById(R.id.pageName3);
         mTextName1 = findViewById(R.id.textField1);
         mTextName2 = findViewById(R.id.textField2);
         mTextName3 = findViewById(R.id.textField3);
         mTextName4 = findViewById(R.id.textField4);
         mTextName5 = findViewById(R.id.textField5);
         mTextName6 = findViewById(R.id.textField6);
         mTextName7 = findViewById(R.id.textField7);
         mTextName8 = findViewById(R.id.textField8);
         mTextName9= findViewById(R.id.textField9);
         mTextName10= findViewById(R.id.textField10);
         mTextName11= findViewById(R.id.textField11);
        mTextName12= findViewById(R.id.textField12);
        mTextName13= findViewById(R.id.textField13);
        mTextName14= findViewById(R.id.textField14);
        mTextName15= findViewById(R.id.textField15);
        mTextName16= findViewById(R.id.textField16);
        mTextName17= findViewById(R.id.textField17);
        mTextName18= findViewById(R.id.textField18);



        // Section headings are fixed strings set directly on the three TextViews.
        PageName1="General Information";
        mPageName1.setText(PageName1);

        PageName2="Quantity Information";
        mPageName2.setText(PageName2);

        PageName3="Test Information";
        mPageName3.setText(PageName3);




        //image Related List
        imageLocationList =new ArrayList<>();
        imageNameList =new ArrayList<>();
        imageTitleNameList =new ArrayList<>();
        imageDescList =new ArrayList<>();
        updatedImageDescList =new ArrayList<>();





        // Only an existing page is loaded into the form. The toast asks for review edits when
        // opened from the review page, and for an update otherwise.
        if(qAPagesDatabase.isPageAvailable(info_page_name)){
            if(activity_from!=null && activity_from.equalsIgnoreCase("review_page")) {
                Toast.makeText(this,"Please Edit the Information for Review !",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this,"Information Page is already created, Update the Information !",Toast.LENGTH_LONG).show();
            }

            // The loader fills the database's description list; index 0 is the page name, so the
            // fields take entries 1 through 18.
            qAPagesDatabase.loadImagePageDetails("general_information_page");
            imageDescList=qAPagesDatabase.getImageDescList();
            mTextName1.setText(imageDescList.get(1));
            mTextName2.setText(imageDescList.get(2));
            mTextName3.setText(imageDescList.get(3));
            mTextName4.setText(imageDescList.get(4));
            mTextName5.setText(imageDescList.get(5));
            mTextName6.setText(imageDescList.get(6));
            mTextName7.setText(imageDescList.get(7));
            mTextName8.setText(imageDescList.get(8));
            mTextName9.setText(imageDescList.get(9));
            mTextName10.setText(imageDescList.get(10));
            mTextName11.setText(imageDescList.get(11));
            mTextName12.setText(imageDescList.get(12));
            mTextName13.setText(imageDescList.get(13));
            mTextName14.setText(imageDescList.get(14));
            mTextName15.setText(imageDescList.get(15));
            mTextName16.setText(imageDescList.get(16));
            mTextName17.setText(imageDescList.get(17));
            mTextName18.setText(imageDescList.get(18));


        }





        // Closes the screen without validating or saving, so unsaved edits are dropped.
        FloatingActionButton fab1 = findViewById(R.id.fab1);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        FloatingActionButton fab3 = findViewById(R.id.fab3);
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is written unless every field passes validation; that call also
                // refreshes text1info to text18info, which both branches rely on.
                if(attemptToSubmitPageInfo()) {
                    //save the captured images details
                    if (qAPagesDatabase.isPageAvailable(info_page_name)) {
                        // Same layout the loader reads back: page name, then fields 1..18 in
                        // order, built afresh on each save.
                        updatedImageDescList.clear();
                        updatedImageDescList.add(info_page_name);
                        updatedImageDescList.add(text1info);
                        updatedImageDescList.add(text2info);
                        updatedImageDescList.add(text3info);
                        updatedImageDescList.add(text4info);
                        updatedImageDescList.add(text5info);
                        updatedImageDescList.add(text6info);
                        updatedImageDescList.add(text7info);
                        updatedImageDescList.add(text8info);
                        updatedImageDescList.add(text9info);
                        updatedImageDescList.add(text10info);
                        updatedImageDescList.add(text11info);
                        updatedImageDescList.add(text12info);
                        updatedImageDescList.add(text13info);
                        updatedImageDescList.add(text14info);
                        updatedImageDescList.add(text15info);
                        updatedImageDescList.add(text16info);
                        updatedImageDescList.add(text17info);
                        updatedImageDescList.add(text18info);
                        // Removes the stored page first so that the save that follows writes the
                        // new values in its place under the same page name.
                        qAPagesDatabase.deleteImagePageNameDetails(info_page_name);
                        Toast.makeText(GeneralInformationPageActivity.this, "Information  Page is updated", Toast.LENGTH_LONG).show();
                        qAPagesDatabase.saveImagePageDetails(info_page_name, info_page_type, imageLocationList, imageNameList, imageTitleNameList, updatedImageDescList);

                    } else {
                        // First save for this page: imageDescList was just filled by
                        // attemptToSubmitPageInfo with the page name followed by the 18 values.
                        qAPagesDatabase.saveImagePageDetails(info_page_name, info_page_type, imageLocationList, imageNameList, imageTitleNameList, imageDescList);
                        Toast.makeText(GeneralInformationPageActivity.this, "Information  Page is saved", Toast.LENGTH_LONG).show();


                    }

                }

            }
        });
    }




    /**
     * Copies all 18 fields into text1info to text18info, then checks every one instead of stopping
     * at the first failure, so every empty field shows the required error at once. On any failure
     * it focuses a failing field and returns false. Otherwise it appends the page name and values
     * to imageDescList and returns true.
     */
    private boolean attemptToSubmitPageInfo() {

        // Reset errors.
        mTextName1.setError(null);

        //getValues for selected items
        text1info = mTextName1.getText().toString();
        text2info = mTextName2.getText().toString();
        text3info = mTextName3.getText().toString();
        text4info = mTextName4.getText().toString();
        text5info = mTextName5.getText().toString();
        text6info = mTextName6.getText().toString();
        text7info = mTextName7.getText().toString();
        text8info = mTextName8.getText().toString();
        text9info = mTextName9.getText().toString();
        text10info = mTextName10.getText().toString();
        text11info = mTextName11.getText().toString();
        text12info = mTextName12.getText().toString();
        text13info = mTextName13.getText().toString();
        text14info = mTextName14.getText().toString();
        text15info = mTextName15.getText().toString();
        text16info = mTextName16.getText().toString();
        text17info = mTextName17.getText().toString();
        text18info = mTextName18.getText().toString();
        // focusView ends up as the last empty field checked; for example, if fields 3 and 7 are
        // empty, both are flagged and field 7 gets focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid  mTextName.
        if (TextUtils.isEmpty(text1info)) {
            mTextName1.setError(getString(R.string.error_field_required));
            focusView = mTextName1;
            cancel = true;
        }
        // TextUtils.isEmpty is true only for null or zero-length text, so a field holding just
        // spaces counts as filled.
        if (TextUtils.isEmpty(text2info)) {
            mTextName2.setError(getString(R.string.error_field_required));
            focusView = mTextName2;
            cancel = true;
        }
        if (TextUtils.isEmpty(text3info)) {
            mTextName3.setError(getString(R.string.error_field_required));
            focusView = mTextName3;
            cancel = true;
        }
        if (TextUtils.isEmpty(text4info)) {
            mTextName4.setError(getString(R.string.error_field_required));
            focusView = mTextName4;
            cancel = true;
        }
        if (TextUtils.isEmpty(text5info)) {
            mTextName5.setError(getString(R.string.error_field_required));
            focusView = mTextName5;
            cancel = true;
        }
        if (TextUtils.isEmpty(text6info)) {
            mTextName6.setError(getString(R.string.error_field_required));
            focusView = mTextName6;
            cancel = true;
        }
        if (TextUtils.isEmpty(text7info)) {
            mTextName7.setError(getString(R.string.error_field_required));
            focusView = mTextName7;
            cancel = true;
        }
        if (TextUtils.isEmpty(text8info)) {
            mTextName8.setError(getString(R.string.error_field_required));
            focusView = mTextName8;
            cancel = true;
        }
        if (TextUtils.isEmpty(text9info)) {
            mTextName9.setError(getString(R.string.error_field_required));
            focusView = mTextName9;
            cancel = true;
        }

        if (TextUtils.isEmpty(text10info)) {
            mTextName10.setError(getString(R.string.error_field_required));
            focusView = mTextName10;
            cancel = true;
        }

        if (TextUtils.isEmpty(text11info)) {
            mTextName11.setError(getString(R.string.error_field_required));
            focusView = mTextName11;
            cancel = true;
        }

        if (TextUtils.isEmpty(text12info)) {
            mTextName12.setError(getString(R.string.error_field_required));
            focusView = mTextName12;
            cancel = true;
        }

        if (TextUtils.isEmpty(text13info)) {
            mTextName13.setError(getString(R.string.error_field_required));
            focusView = mTextName13;
            cancel = true;
        }

        if (TextUtils.isEmpty(text14info)) {
            mTextName14.setError(getString(R.string.error_field_required));
            focusView = mTextName14;
            cancel = true;
        }

        if (TextUtils.isEmpty(text15info)) {
            mTextName15.setError(getString(R.string.error_field_required));
            focusView = mTextName15;
            cancel = true;
        }
        if (TextUtils.isEmpty(text16info)) {
            mTextName16.setError(getString(R.string.error_field_required));
            focusView = mTextName16;
            cancel = true;
        }
        if (TextUtils.isEmpty(text17info)) {
            mTextName17.setError(getString(R.string.error_field_required));
            focusView = mTextName17;
            cancel = true;
        }
        if (TextUtils.isEmpty(text18info)) {
            mTextName18.setError(getString(R.string.error_field_required));
            focusView = mTextName18;
            cancel = true;
        }

        // When cancel is true, focusView is non-null, because every branch that sets cancel also
        // sets focusView.
        if (cancel) {
            // There was an error; don't attempt information storing and focus the last form field with an error.
            focusView.requestFocus();
            return false;
        } else {
            // store information in the description list


            imageDescList.add(info_page_name);
            // Appended in the order the loader reads back: page name first, then fields 1 to 18.
            imageDescList.add(text1info);
            imageDescList.add(text2info);
            imageDescList.add(text3info);
            imageDescList.add(text4info);
            imageDescList.add(text5info);
            imageDescList.add(text6info);
            imageDescList.add(text7info);
            imageDescList.add(text8info);
            imageDescList.add(text9info);
            imageDescList.add(text10info);
            imageDescList.add(text11info);
            imageDescList.add(text12info);
            imageDescList.add(text13info);
            imageDescList.add(text14info);
            imageDescList.add(text15info);
            imageDescList.add(text16info);
            imageDescList.add(text17info);
            imageDescList.add(text18info);
            return true;
        }
    }



    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings id is consumed with no action; every other item goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
