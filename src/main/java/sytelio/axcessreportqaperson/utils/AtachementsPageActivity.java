/*
 * Lets a user take up to six camera photos, one per image view, and file them together as a named
 * page in the QA pages database. Tapping an image view records its section and offers the camera.
 * Each result is saved as a PNG in the workspace directory, listed once per section, and all views
 * are redrawn. The page spinner rebuilds the choices of the six title spinners. The floating
 * button picks a free page name, writes the file names, section keys and selected titles to the
 * database, then runs a chain of ImageMoveTask instances that move the photos into a page
 * directory one at a time and close the activity after the last. The capture lists are shared
 * state read by the button handler and the tasks.
 */
package sytelio.axcessreportqaperson.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AtachementsPageActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request code passed to the camera intent; onActivityResult acts only on results carrying
     * this code together with RESULT_OK.
     */
    private int REQUEST_CAMERA = 0;
    /**
     * Created by the floating button handler just after the first move task is started; until then
     * it is null.
     */
    private ProgressDialog dialog;

    /**
     * Which image view, 1 to 6, was tapped last; it is read when the camera result arrives to name
     * the file and build the "image_sectionN" key.
     */
    int image_section = 0;
    /**
     * Index of the image being moved, shared by the button handler and the chain of move tasks.
     */
    int count = 0;

    /**
     * Replaced in onCreate from AppPreferences. The location is the directory prefix for photos,
     * and the page directory is the location and page name joined with no separator, e.g. "ws" and
     * "UPC_Scanner" give "wsUPC_Scanner".
     */
    String work_space_name = "not_generated";
    String work_space_location = "not_generated";

    /**
     * Set by get_page_table_name on each save and read again by ImageMoveTask for the destination
     * directory.
     */
    String image_page_name = "not_generated";
    String image_page_type = "IMAGE_INFO";

    String profile_name = "";
    String profile_email = "";
    String profile_loginfrom = "";
    String profile_pics = "";

    /**
     * imageNameList and imageLocationList grow together in capture order: entry i is a file name
     * and its "image_sectionN" key.
     */
    ArrayList<String> imageLocationList;
    ArrayList<String> imageNameList;
    ArrayList<String> imageTitleNameList;
    ArrayList<String> imageDescList;

    /**
     * Filled by the button handler at the same indices: imageList holds the stored file names and
     * imageNameListWithPage the target names, e.g. page "UPC_Scanner" and file "ws.1.png" give
     * "UPC_Scannerws.1.png".
     */
    ArrayList<String> imageList;
    ArrayList<String> imageNameListWithPage;

    Context appContext;
    QAPagesDatabase qAPagesDatabase;


    String imageName = "imageName";

    String outputPath = null;

    // Storage Objects
    Storage storage = null;

    /**
     * The page adapter holds the six page names; the title adapter holds generic titles until a
     * page selection replaces them.
     */
    ArrayAdapter<String> dataAdapter1;
    ArrayAdapter<String> dataTitleAdapter;

    private Spinner mPageName;
    private Spinner mImageTitle1;
    private Spinner mImageTitle2;
    private Spinner mImageTitle3;
    private Spinner mImageTitle4;
    private Spinner mImageTitle5;
    private Spinner mImageTitle6;


    private ImageView ivImage1;
    private ImageView ivImage2;
    private ImageView ivImage3;
    private ImageView ivImage4;
    private ImageView ivImage5;
    private ImageView ivImage6;

    /**
     * Views are bound and the lists created before any listener is attached, so no callback can
     * reach a null list or view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachements_page_p);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        setTitle("Attachements ");

        appContext = getApplicationContext();


        mPageName = findViewById(R.id.page_name_id);
        mImageTitle1 = findViewById(R.id.titleName1);
        mImageTitle2 = findViewById(R.id.titleName2);
        mImageTitle3 = findViewById(R.id.titleName3);
        mImageTitle4 = findViewById(R.id.titleName4);
        mImageTitle5 = findViewById(R.id.titleName5);
        mImageTitle6 = findViewById(R.id.titleName6);


        FloatingActionButton fab = findViewById(R.id.fab);

        imageLocationList = new ArrayList<String>();
        imageNameList = new ArrayList<String>();
        imageTitleNameList = new ArrayList<String>();
        imageDescList = new ArrayList<String>();
        imageList = new ArrayList<String>();
        imageNameListWithPage = new ArrayList<String>();


        // Storage
        if (SimpleStorage.isExternalStorageWritable()) {
            // Photos go to external storage when it is writable and to app-internal storage
            // otherwise; every later read, write and move uses this one object.
            storage = SimpleStorage.getExternalStorage();
        } else {
            storage = SimpleStorage.getInternalStorage(appContext);
        }


        List<String> list1 = new ArrayList<String>();
        list1.add("UPC Scanner");
        list1.add("Export Cartoon Packing");
        list1.add("Defect Pictures");
        list1.add("Hardware Assembly");
        list1.add("Sample Color Check");
        list1.add("Packing Procedure");

        dataAdapter1 = new ArrayAdapter<String>(this, R.layout.page_drop_down_items, list1);
        dataAdapter1.setDropDownViewResource(R.layout.page_drop_down_items);
        mPageName.setAdapter(dataAdapter1);
        // This activity is the page spinner's listener, so choosing a page runs onItemSelected and
        // rebuilds the title choices.
        mPageName.setOnItemSelectedListener(this);


        List<String> list2 = new ArrayList<String>();
        list2.add("image1");
        list2.add("image2");
        list2.add("image3");
        list2.add("image4");
        list2.add("image5");
        list2.add("image6");

        dataTitleAdapter = new ArrayAdapter<String>(this, R.layout.title_drop_down_items, list2);
        dataTitleAdapter.setDropDownViewResource(R.layout.title_drop_down_items);

        mImageTitle1.setAdapter(dataTitleAdapter);
        mImageTitle2.setAdapter(dataTitleAdapter);
        mImageTitle3.setAdapter(dataTitleAdapter);
        mImageTitle4.setAdapter(dataTitleAdapter);
        mImageTitle5.setAdapter(dataTitleAdapter);
        mImageTitle6.setAdapter(dataTitleAdapter);


        profile_name = getIntent().getStringExtra("profile_name");
        profile_email = getIntent().getStringExtra("profile_email");
        profile_loginfrom = getIntent().getStringExtra("profile_loginfrom");
        profile_pics = getIntent().getStringExtra("profile_pics");

        work_space_name = AppPreferences.getInstance(appContext).getCurentWorkSpaceName();


        work_space_location = AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();


        // The database file sits in the workspace directory under the external storage root, e.g.
        // location "ws" gives "<root>/ws/qa.db".
        String qapagesdb_path = Environment.getExternalStorageDirectory().getPath() + "/" + work_space_location + "/qa.db";
        qAPagesDatabase = new QAPagesDatabase(appContext, qapagesdb_path);


        // Must run before the click listeners below, which are set on these image views.
        init_image_views();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh name is picked on every tap, so each save gets its own page name and
                // directory.
                image_page_name = get_page_table_name();

                // The page directory is created before any move task needs it as a destination.
                if (!storage.isDirectoryExists(work_space_location + image_page_name)) {
                    storage.createDirectory(work_space_location + image_page_name);
                }

                int imageCount = imageNameList.size();

                if (imageCount > 0) {
                    for (int i = 0; i < imageCount; i++) {
                        // The target name is the page name followed directly by the stored file
                        // name, at the same index as the source file.
                        imageNameListWithPage.add(image_page_name + imageNameList.get(i));
                    }
                }


                // With no photos captured, nothing is saved, no dialog is shown and the activity
                // stays open.
                if (imageCount > 0) {
                    for (int i = 0; i < imageCount; i++) {
                        imageList.add(imageNameList.get(i));

                    }

                    // Titles come from all six spinners in view order, whatever the number of
                    // photos, so this list always gets six entries while the name and location
                    // lists hold one entry per captured section in capture order.
                    imageTitleNameList.add(String.valueOf(mImageTitle1.getSelectedItem()));
                    imageTitleNameList.add(String.valueOf(mImageTitle2.getSelectedItem()));
                    imageTitleNameList.add(String.valueOf(mImageTitle3.getSelectedItem()));
                    imageTitleNameList.add(String.valueOf(mImageTitle4.getSelectedItem()));
                    imageTitleNameList.add(String.valueOf(mImageTitle5.getSelectedItem()));
                    imageTitleNameList.add(String.valueOf(mImageTitle6.getSelectedItem()));


                    Toast.makeText(AtachementsPageActivity.this, "Attachement " + image_page_name + "  is being added ... ", Toast.LENGTH_LONG).show();

                    // Page details are written before any file is moved, and they use the
                    // page-prefixed names the files will have after the moves.
                    qAPagesDatabase.saveImagePageDetails(image_page_name,
                            image_page_type,
                            imageLocationList,
                            imageNameListWithPage,
                            imageTitleNameList,
                            imageDescList
                    );

                    // Reset so the first task moves index 0.
                    count = 0;

                    ImageMoveTask task = new ImageMoveTask();
                    // Only the first parameter, the index, is read by doInBackground.
                    task.execute(new String[]{"" + count, image_page_name});

                    // The dialog stays up until the last image's move has been tried, and
                    // onPostExecute dismisses it there.
                    dialog = ProgressDialog.show(AtachementsPageActivity.this, "Moving Images to IISL_QA.", "Please wait...", true);
                    dialog.show();
                }
            }
        });


        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                image_section = 1;
                selectImage();

            }
        });


        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_section = 2;
                selectImage();

            }
        });

        ivImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_section = 3;
                selectImage();

            }
        });


        ivImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_section = 4;
                selectImage();

            }
        });

        ivImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_section = 5;
                selectImage();

            }
        });

        ivImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_section = 6;
                selectImage();

            }
        });


    }

    /**
     * Picks the first page name not yet in the database, trying the base name and then the
     * suffixes 2, 3 and 4. If the base name through base4 all exist, base5 is returned without a
     * further lookup. Each candidate is looked up under the name it is stored under, with
     * underscores for spaces, so "Defect Pictures" with "Defect_Pictures" already taken gives
     * "Defect_Pictures2". The result is also written to the image_page_name field.
     */
    private String get_page_table_name() {

        // Spaces become underscores before the lookups, so the database is queried with the stored
        // form of the name.
        String val_page_name = String.valueOf(mPageName.getSelectedItem()).replace(" ", "_");

        boolean isPageNameExists = qAPagesDatabase.isPageAvailable(val_page_name);
        if (isPageNameExists) {
            image_page_name = val_page_name + "2";
            isPageNameExists = qAPagesDatabase.isPageAvailable(image_page_name);
            if (isPageNameExists) {
                image_page_name = val_page_name + "3";
                isPageNameExists = qAPagesDatabase.isPageAvailable(image_page_name);
                if (isPageNameExists) {
                    image_page_name = val_page_name + "4";
                    isPageNameExists = qAPagesDatabase.isPageAvailable(image_page_name);
                    if (isPageNameExists) {
                        image_page_name = val_page_name + "5";
                    }
                }
            }
        } else {
            image_page_name = val_page_name;
        }

        image_page_name = image_page_name.replace(" ", "_");

        return image_page_name;

    }


    /**
     * Binds the six image views; onCreate calls it before attaching their click listeners.
     */
    private void init_image_views() {
        ivImage1 = findViewById(R.id.image_id1);
        ivImage2 = findViewById(R.id.image_id2);
        ivImage3 = findViewById(R.id.image_id3);
        ivImage4 = findViewById(R.id.image_id4);
        ivImage5 = findViewById(R.id.image_id5);
        ivImage6 = findViewById(R.id.image_id6);
    }

    /**
     * Builds six titles made of the selected page name, which keeps its spaces, plus "_image1" to
     * "_image6", and gives all six title spinners one new shared adapter. The match ignores case,
     * and the page spinner offers only these six names.
     */
    private void init_image_title() {

        String selectedPageName = String.valueOf(mPageName.getSelectedItem());


        List<String> list2 = new ArrayList<String>();
        if (selectedPageName.equalsIgnoreCase("UPC Scanner")) {
            list2.add("UPC Scanner_image1");
            list2.add("UPC Scanner_image2");
            list2.add("UPC Scanner_image3");
            list2.add("UPC Scanner_image4");
            list2.add("UPC Scanner_image5");
            list2.add("UPC Scanner_image6");

        } else if (selectedPageName.equalsIgnoreCase("Export Cartoon Packing")) {
            list2.add("Export Cartoon Packing_image1");
            list2.add("Export Cartoon Packing_image2");
            list2.add("Export Cartoon Packing_image3");
            list2.add("Export Cartoon Packing_image4");
            list2.add("Export Cartoon Packing_image5");
            list2.add("Export Cartoon Packing_image6");

        } else if (selectedPageName.equalsIgnoreCase("Defect Pictures")) {
            list2.add("Defect Pictures_image1");
            list2.add("Defect Pictures_image2");
            list2.add("Defect Pictures_image3");
            list2.add("Defect Pictures_image4");
            list2.add("Defect Pictures_image5");
            list2.add("Defect Pictures_image6");

        } else if (selectedPageName.equalsIgnoreCase("Hardware Assembly")) {
            list2.add("Hardware Assembly_image1");
            list2.add("Hardware Assembly_image2");
            list2.add("Hardware Assembly_image3");
            list2.add("Hardware Assembly_image4");
            list2.add("Hardware Assembly_image5");
            list2.add("Hardware Assembly_image6");

        } else if (selectedPageName.equalsIgnoreCase("Sample Color Check")) {
            list2.add("Sample Color Check_image1");
            list2.add("Sample Color Check_image2");
            list2.add("Sample Color Check_image3");
            list2.add("Sample Color Check_image4");
            list2.add("Sample Color Check_image5");
            list2.add("Sample Color Check_image6");

        } else if (selectedPageName.equalsIgnoreCase("Packing Procedure")) {
            list2.add("Packing Procedure_image1");
            list2.add("Packing Procedure_image2");
            list2.add("Packing Procedure_image3");
            list2.add("Packing Procedure_image4");
            list2.add("Packing Procedure_image5");
            list2.add("Packing Procedure_image6");

        }


        ArrayAdapter<String> dataAdapterTitle = new ArrayAdapter<String>(this, R.layout.title_drop_down_items, list2);
        dataAdapterTitle.setDropDownViewResource(R.layout.title_drop_down_items);

        mImageTitle1.setAdapter(dataAdapterTitle);
        mImageTitle2.setAdapter(dataAdapterTitle);
        mImageTitle3.setAdapter(dataAdapterTitle);
        mImageTitle4.setAdapter(dataAdapterTitle);
        mImageTitle5.setAdapter(dataAdapterTitle);
        mImageTitle6.setAdapter(dataAdapterTitle);
    }


    /**
     * Redraws every captured image each time a photo is added. Each section has one entry, whose
     * file holds its latest photo. A failed read or undecodable bytes leave that view unchanged.
     */
    private void load_images() {

        int imageCount = imageNameList.size();

        for (int i = 0; i < imageCount; i++) {
            String currentImageName = imageNameList.get(i);
            String currentSection = imageLocationList.get(i);

            // Reads from the workspace directory, the same place onCaptureImageResult writes, by
            // the stored file name.
            byte[] imageData = storage.readFile(work_space_location, currentImageName);

            // The section key picks the view, so a photo is always drawn in the view that was
            // tapped, whatever its position in the lists.
            switch (currentSection) {

                case "image_section1":

                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage1.setImageBitmap(bmp);
                        }
                    }
                    break;

                case "image_section2":
                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage2.setImageBitmap(bmp);
                        }
                    }
                    break;

                case "image_section3":
                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage3.setImageBitmap(bmp);
                        }
                    }
                    break;

                case "image_section4":
                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage4.setImageBitmap(bmp);
                        }
                    }
                    break;

                case "image_section5":
                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage5.setImageBitmap(bmp);
                        }
                    }
                    break;
                case "image_section6":
                    if (imageData != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ivImage6.setImageBitmap(bmp);
                        }
                    }
                    break;

            }


        }

    }


    /**
     * Rebuilds the title choices for the newly chosen page; the item text is used only for the
     * toast.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String item = parent.getItemAtPosition(position).toString();
        init_image_title();

        // Showing selected spinner item
        Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // When the permission request returns with the first result granted, the camera opens
            // at once, so the tap that triggered the request still leads to a capture. Only the
            // first entry of grantResults is checked.
            case Utility.MY_PERMISSIONS_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    cameraIntent();

                break;

        }
    }


    private void selectImage() {
        // The permission checks run when an item is tapped. If either returns false, the camera is
        // not started from here; onRequestPermissionsResult is the only other path to
        // cameraIntent.
        final CharSequence[] items = {"Take Photo", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(AtachementsPageActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(AtachementsPageActivity.this) && Utility.checkCameraPermission(AtachementsPageActivity.this);
                if (items[item].equals("Take Photo")) {
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * No output location is given, so the camera returns a small bitmap in the result extras under
     * "data", which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the lists and image views unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail bitmap returned under the "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // The name depends only on the workspace name and section, e.g. workspace "ws" and section
        // 3 give "ws.3.png". Retaking a photo for the same section overwrites that file and keeps
        // the section's one entry in both lists.
        imageName = work_space_name + "." + image_section + ".png";


        // The workspace directory is created when absent so that createFile has a place to write.
        if (!storage.isDirectoryExists(work_space_location)) {
            storage.createDirectory(work_space_location);
        }

        String param_location = work_space_location;
        if (!storage.isDirectoryExists(param_location)) {
            storage.createDirectory(param_location);
        }

        try {
            storage.createFile(param_location, imageName, bytes.toByteArray());
        } catch (Exception e) {
            // A photo that could not be written is not listed.
            Toast.makeText(AtachementsPageActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }


        // Entries follow capture order, not section order, e.g. capturing sections 3 then 1 gives
        // locations [image_section3, image_section1] and names [ws.3.png, ws.1.png].
        if (!imageLocationList.contains("image_section" + image_section)) {
            imageNameList.add(imageName);
            imageLocationList.add("image_section" + image_section);
        }
        // Redraws all captured views, not only the one just taken.
        load_images();

    }


    /**
     * One instance moves one image. An AsyncTask can be executed only once, so each step of the
     * chain creates a new instance.
     */
    class ImageMoveTask extends AsyncTask<String, Void, String> {

        /**
         * Name of the moved image on success, or null after an exception; it is passed to
         * onPostExecute.
         */
        String sResponse = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Moves only the image at index par[0] of imageList, renaming it to the entry at the same
         * index of imageNameListWithPage. The second parameter is not read here. On an exception
         * it returns null, and onPostExecute still goes on with the next image.
         */
        @Override
        protected String doInBackground(String... par) {

            // Writes the index back to the shared count field, which onPostExecute then increments
            // to start the next step.
            count = Integer.parseInt(par[0]);

            // Source and target names are read at the same index; both lists were filled by the
            // button handler in the same order.
            String currentImagePath = imageList.get(count);

            String currentImageNameWithPath = imageNameListWithPage.get(count);

            try {
                // Moves the stored file from the workspace directory into the page directory, e.g.
                // "ws" plus "UPC_Scanner2", under its page-prefixed name.
                storage.move(
                        storage.getFile(work_space_location, currentImagePath),
                        work_space_location + image_page_name,
                        currentImageNameWithPath
                );
                sResponse = currentImageNameWithPath;
                // Short pause after each successful move, before its result goes back to the main
                // thread.
                Thread.sleep(100);
            } catch (Exception e) {
                // The toast is posted to the UI thread because doInBackground runs on a worker
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AtachementsPageActivity.this, "!!!!Last Exeption !!!!", Toast.LENGTH_SHORT).show();
                    }
                });
                sResponse = null;
                return sResponse;
            }
            return sResponse;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            try {
                if (sResponse != null) {
                    Toast.makeText(getApplicationContext(), sResponse + " image moved successfully\n", Toast.LENGTH_SHORT).show();
                }
                // Each task starts the next one, also after a failed move, so images move one at
                // a time in capture order. The shared count field carries the index between tasks.
                count++;

                // The chain ends once every index of imageList has been tried, whether or not each
                // move succeeded.
                if (count < imageList.size()) {

                    // move the next image in its own task
                    ImageMoveTask task = new ImageMoveTask();
                    task.execute(new String[]{"" + count, "hm" + count + ".jpg"});

                } else {

                    // The lists are dropped only after the last move has been tried, and the
                    // activity finishes right after.
                    imageLocationList = null;
                    imageNameList = null;
                    imageTitleNameList = null;
                    imageDescList = null;
                    imageList = null;


                    // Dismisses the dialog the button handler opened, then closes the screen.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AtachementsPageActivity.this.finish();

                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

    }

    /**
     * Nothing to do; the title choices stay as last built.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
