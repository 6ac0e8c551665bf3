/*
 * Displays a saved report page in six fixed image slots, each with a caption. onCreate takes the
 * page name, image file names, slot names and captions from intent extras. It picks external
 * storage when writable and internal storage otherwise, and calls load_images_new when the slot
 * and file-name lists are both present and non-empty. That method reads each file from the
 * workspace location plus the page name, decodes it, and puts the bitmap and its caption into the
 * slot the location string names. Toasts report what the intent carried.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;

import java.io.File;
import java.util.ArrayList;

public class ReviewImagePageActivity extends AppCompatActivity
{

    /**
     * Six view pairs: slot n of the layout is ivImageN together with imageTitleN.
     */
    TextView textHeaderView;
    TextView imageTitle1,imageTitle2,imageTitle3,imageTitle4,imageTitle5,imageTitle6;
    private ImageView ivImage1,ivImage2,ivImage3,ivImage4,ivImage5,ivImage6;
    /**
     * Set only by load_images, to the number of the last slot it handled.
     */
    int image_section= 0;
    /**
     * Copied from intent extras in onCreate; null when the extra is absent.
     */
    String profile_name="";
    String profile_email="";
    String profile_loginfrom="";
    String profile_pics="";

    Context  appContext;

    /**
     * Folder name appended to work_space_location to find this page's images. onCreate replaces it
     * with the "page_name" extra, which may be null and then appears as "null" in the title and
     * the path.
     */
    private String imagePageName ="pageName";
    String work_space_name="not_generated";
    String work_space_location="not_generated";
    /**
     * Chosen in onCreate before any image is read; load_images_new reads every file through it.
     */
    Storage storage=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_image_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appContext=getApplicationContext();


        ivImage1=   findViewById(R.id.image_id1);
        ivImage2= findViewById(R.id.image_id2);
        ivImage3=findViewById(R.id.image_id3);
        ivImage4= findViewById(R.id.image_id4);

        ivImage5= findViewById(R.id.image_id5);
        ivImage6 = findViewById(R.id.image_id6);
        textHeaderView = findViewById(R.id.fixed_page_name_id);

        imageTitle1= findViewById(R.id.imageTitle1);
        imageTitle2= findViewById(R.id.imageTitle2);
        imageTitle3=findViewById(R.id.imageTitle3);
        imageTitle4= findViewById(R.id.imageTitle4);

        imageTitle5= findViewById(R.id.imageTitle5);
        imageTitle6 = findViewById(R.id.imageTitle6);

        imagePageName=getIntent().getStringExtra("page_name");
        setTitle("Review Page for "+imagePageName);
        textHeaderView.setText(imagePageName);

        // The workspace location is read from AppPreferences once, here, so a later change to that
        // preference does not reach this screen.
        work_space_name= AppPreferences.getInstance(appContext).getCurentWorkSpaceName();
        work_space_location =AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();

        // Images are looked up on whichever storage is chosen here, external when writable and
        // otherwise internal for this app context.
        if(SimpleStorage.isExternalStorageWritable())
        {
            storage =SimpleStorage.getExternalStorage();
        }
        else
        {
            storage = SimpleStorage.getInternalStorage(appContext);
        }




        profile_name=getIntent().getStringExtra("profile_name");
        profile_email=getIntent().getStringExtra("profile_email");
        profile_loginfrom=getIntent().getStringExtra("profile_loginfrom");
        profile_pics=getIntent().getStringExtra("profile_pics");


        // getStringArrayListExtra returns null for a missing extra, so each of these lists may be
        // null.
        imageLocationList=getIntent().getStringArrayListExtra("image_location");
        imageNameList=getIntent().getStringArrayListExtra("image_name");
        imageTitleNameList=getIntent().getStringArrayListExtra("image_title_name");


        // load_images_new takes a title that is missing from imageTitleNameList as empty.
        if(imageLocationList!=null && imageNameList!=null && !imageLocationList.isEmpty() && !imageNameList.isEmpty())
        {
            // Shows only the first slot name and file name as a check.
            Toast.makeText(this," "+imageLocationList.get(0)+" "+imageNameList.get(0)+" Added Image", Toast.LENGTH_LONG).show();
            load_images_new();

        }
        else
        {
            Toast.makeText(this,"imageLocationList  and imageNameList is null ", Toast.LENGTH_LONG).show();
        }

        if(imageTitleNameList!=null)
        {
            // Lists every title, one per slot, however many were stored.
            Toast.makeText(this," "+TextUtils.join(" ",imageTitleNameList)+" Added", Toast.LENGTH_LONG).show();

        }
        else
        {
            Toast.makeText(this,"imageTitleNameList is null ", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Walks imageNameList and also reads imageLocationList at the same index, so it must be at
     * least as long. The titles are stored one per slot, so an image's title is the one of its
     * slot: image_section3 takes index 2, and is empty when there is no such title. The folder
     * is work_space_location joined directly to imagePageName, e.g. "/ws/" + "Page1" gives
     * "/ws/Page1". Any separator must already end work_space_location.
     */
    private void load_images_new()
    {
        for(int i=0;i<imageNameList.size();i++)
        {
            String imageName=imageNameList.get(i);
            String imageLocation=imageLocationList.get(i);
            // Slot number from the location: "image_section4" becomes "4" and then 4. A location
            // of "image_section7" parses to 7 but matches no case below, so nothing is shown for
            // it.
            int slot=Integer.parseInt(imageLocation.replace("image_section",""));
            String imageTitle=imageTitleNameList!=null && slot<=imageTitleNameList.size() ? imageTitleNameList.get(slot-1) : "";

            // Both the folder and the file name come from this page's data; the bytes come from
            // the storage picked in onCreate.
            byte[] imageBytes=storage.readFile(work_space_location+imagePageName,imageName);

            // A location listed twice leaves the later image in that slot. Slots with no entry
            // keep whatever the layout shows.
            switch (imageLocation)
            {

                case "image_section1":
                    // A missing file, or bytes that BitmapFactory cannot decode, leave the slot
                    // unchanged, caption included, since the caption is set only alongside a
                    // decoded bitmap.
                    if(imageBytes!=null)
                    {
                        Bitmap  bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if(bitmapSelected!=null)
                        {
                            ivImage1.setImageBitmap(bitmapSelected);
                            imageTitle1.setText(imageTitle);
                        }
                    }

                    break;
                case "image_section2":
                    if(imageBytes!=null)
                    {
                        Bitmap  bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if(bitmapSelected!=null)
                        {
                            ivImage2.setImageBitmap(bitmapSelected);
                            imageTitle2.setText(imageTitle);
                        }
                    }


                    break;
                case "image_section3":
                    if(imageBytes!=null) {

                        Bitmap bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if (bitmapSelected != null) {
                            ivImage3.setImageBitmap(bitmapSelected);
                            imageTitle3.setText(imageTitle);
                        }                    }
                    break;
                case "image_section4":
                    if(imageBytes!=null)
                    {
                        Bitmap  bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if(bitmapSelected!=null)
                        {
                            ivImage4.setImageBitmap(bitmapSelected);
                            imageTitle4.setText(imageTitle);
                        }
                    }

                    break;

                case "image_section5":
                    if(imageBytes!=null)
                    {
                        Bitmap  bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if(bitmapSelected!=null)
                        {
                            ivImage5.setImageBitmap(bitmapSelected);
                            imageTitle5.setText(imageTitle);
                        }
                    }

                    break;
                case "image_section6":
                    if(imageBytes!=null)
                    {
                        Bitmap  bitmapSelected = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if(bitmapSelected!=null)
                        {
                            ivImage6.setImageBitmap(bitmapSelected);
                            imageTitle6.setText(imageTitle);
                        }
                    }

                    break;

            }


        }
    }

    /**
     * Set from intent extras in onCreate. load_images_new needs the name and location lists to be
     * non-null, while a null title list yields empty captions.
     */
    private ArrayList<String> imageLocationList;
    private ArrayList<String> imageNameList;
    private ArrayList<String> imageTitleNameList;
    private ArrayList<String> imageDescList;

    /**
     * Takes totalImagesAdded entries from imageNameList and imageLocationList, so the count must
     * not exceed either size. It looks for each file by name directly under the external storage
     * root, not under the workspace folder. Each found file is shown by making its view visible
     * and pointing it at the file URI; captions are left untouched, and the slot number is
     * recorded in image_section.
     */
    private void load_images(int  totalImagesAdded)
    {
        for(int i=0;i<totalImagesAdded;i++)
        {
            String imageName=imageNameList.get(i);
            File f = new File(  Environment.getExternalStorageDirectory().getPath(), imageName);
            String imageSection=imageLocationList.get(i);

            switch (imageSection)
            {

                case "image_section1":
                    image_section = 1;
                    // A missing file leaves the view's visibility and image as they were.
                    if (f.exists()) {

                            ivImage1.setVisibility(View.VISIBLE);
                            Uri uri = Uri.fromFile(f);
                            ivImage1.setImageURI(uri);
                    }

                    break;
                case "image_section2":
                    image_section = 2;
                    if (f.exists()) {
                        ivImage2.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(f);
                        ivImage2.setImageURI(uri);

                    }

                    break;
                case "image_section3":
                    image_section = 3;
                    if (f.exists()) {
                        ivImage3.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(f);
                        ivImage3.setImageURI(uri);
                    }
                    break;
                case "image_section4":
                    image_section = 4;
                    if (f.exists()) {

                        ivImage4.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(f);
                        ivImage4.setImageURI(uri);
                    }

                    break;
                case "image_section5":
                    image_section = 5;
                    if (f.exists()) {

                        ivImage5.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(f);
                        ivImage5.setImageURI(uri);
                    }

                    break;
                case "image_section6":
                    image_section = 6;
                    if (f.exists()) {


                        ivImage6.setVisibility(View.VISIBLE);
                        Uri uri = Uri.fromFile(f);
                        ivImage6.setImageURI(uri);
                    }

                    break;

            }
        }
    }
}
