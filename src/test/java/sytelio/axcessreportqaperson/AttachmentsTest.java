/*
 * Drives the attachments, page list and review screens end to end under Robolectric. Each test
 * starts from a work space "Plant 7" made through the app. It taps the main page's images and
 * supplies camera results and dialog choices. It then checks both the screens and what
 * QAPagesDatabase and the files under external storage hold. Every screen is reached through
 * AppHost.follow, which builds the activity the previous one started, so a step that starts
 * nothing makes the next follow fail. The static helpers are package-visible and can be called
 * from other test classes.
 */
package sytelio.axcessreportqaperson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sytelio.axcessreportqaperson.AppHost.storageFile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sytelio.axcessreportqaperson.storage.SimpleStorage;
import sytelio.axcessreportqaperson.storage.Storage;
import sytelio.axcessreportqaperson.utils.GeneralInformationPageActivity;
import sytelio.axcessreportqaperson.utils.QAPagesDatabase;
import sytelio.axcessreportqaperson.utils.ReviewImagePageActivity;
import sytelio.axcessreportqaperson.utils.ReviewTextPageActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 5, 6 and 7: attachments, reviewing the stored pages, deleting them all. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * The same application the activities run in, so the database below opens the file the screens
     * write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private QAPagesDatabase database;

    @Before
    public void setUp() throws Exception {
        // setUpDevice must run first: it waits for the stub report server and mounts external
        // storage, which SimpleStorage.isExternalStorageWritable checks.
        AppHost.setUpDevice();
        AppHost.createWorkSpace("Plant 7");
        // The space in "Plant 7" becomes an underscore in the folder name, so the database file is
        // IISL_QA/Plant_7/qa.db.
        database = new QAPagesDatabase(app, storageFile("IISL_QA/Plant_7/qa.db").getPath());
    }

    /**
     * Starts a fresh main screen each time, so intents started by earlier screens cannot change
     * which screen follow returns.
     */
    private Activity openFromMain(int image) throws Exception {
        Activity main = AppHost.startLauncher();
        main.findViewById(image).performClick();
        return AppHost.follow(main);
    }

    /**
     * Clicks item n of the newest AlertDialog; on these screens 0 takes a photo or confirms
     * deletion, and 1 cancels.
     */
    private static void chooseInDialog(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    /** Taps the slot, chooses "Take Photo" and answers the camera with a small picture. */
    static void takePhoto(Activity screen, int slot) {
        screen.findViewById(slot).performClick();
        chooseInDialog(0);
        // Without the camera permission nothing is started for result here, so camera is null and
        // the next line throws; callers grant the permission first.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The bitmap goes in "data", the extra in which ACTION_IMAGE_CAPTURE returns a thumbnail
        // when no output file is given; receiveResult then delivers it to the screen's
        // onActivityResult.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    static void choosePage(Activity screen) {
        ((Spinner) screen.findViewById(R.id.page_name_id)).setSelection(2);
        // Runs the main looper for one 50 ms round, so the spinner's selection callback, which
        // Android posts rather than calling at once, has run before the next tap.
        AppHost.idleUntil(() -> true);
    }

    static void save(Activity screen) {
        screen.findViewById(R.id.fab).performClick();
        // Waits up to 30 seconds for the screen to finish; a save that leaves it open ends the
        // test with "timed out".
        AppHost.idleUntil(screen::isFinishing);
    }

    /** Takes photos in slots 1 and 3 of "Defect Pictures", titles slot 3 "..._image3" and saves the page. */
    static void savePhotoPage(Activity screen) {
        choosePage(screen);
        takePhoto(screen, R.id.image_id1);
        takePhoto(screen, R.id.image_id3);
        ((Spinner) screen.findViewById(R.id.titleName3)).setSelection(2);
        save(screen);
    }

    @Test
    public void photosAreTakenRetakenSavedAsAPageAndMovedIntoItsFolder() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = openFromMain(R.id.rss_id3);
        choosePage(screen);
        Spinner title6 = screen.findViewById(R.id.titleName6);
        // Choosing the page fills each title spinner with that page's six names.
        assertEquals("Defect Pictures_image1", title6.getAdapter().getItem(0));
        assertEquals("Defect Pictures_image6", title6.getAdapter().getItem(5));

        takePhoto(screen, R.id.image_id1);
        // Until the page is saved, a new photo lies in the work space root as <work
        // space>.<slot>.png.
        assertTrue(storageFile("IISL_QA/Plant_7/Plant_7.1.png").isFile());
        assertTrue(((ImageView) screen.findViewById(R.id.image_id1)).getDrawable() instanceof BitmapDrawable);
        takePhoto(screen, R.id.image_id3);
        // A retake of slot 1 keeps its one entry, so every move succeeds and the screen closes.
        takePhoto(screen, R.id.image_id1);
        save(screen);

        // The page is stored under the spinner entry with spaces replaced by underscores, and each
        // image name is the page name followed by the photo's file name.
        database.loadImagePageDetails("Defect_Pictures");
        assertEquals("IMAGE_INFO", database.getPageType());
        assertEquals(Arrays.asList("Defect_PicturesPlant_7.1.png", "Defect_PicturesPlant_7.3.png"), database.getImageNameList());
        // Only slots holding photos are listed, by section.
        assertEquals(Arrays.asList("image_section1", "image_section3"), database.getImageLocationList());
        // All six titles are stored, whether or not their slot has a photo.
        assertEquals(6, database.getImageTitleNameList().size());
        assertEquals("Defect Pictures_image1", database.getImageTitleNameList().get(0));
        assertTrue(storageFile("IISL_QA/Plant_7/Defect_Pictures/Defect_PicturesPlant_7.3.png").isFile());
        // Saving moves the photo files, so the work space root no longer holds them.
        assertFalse(storageFile("IISL_QA/Plant_7/Plant_7.1.png").exists());

        // A second page for the same entry gets the suffix 2, and its files carry the suffixed
        // name.
        savePhotoPage(openFromMain(R.id.rss_id3));
        assertEquals(Arrays.asList("Defect_Pictures", "Defect_Pictures2"), database.getAllImagePageName());
        assertTrue(storageFile("IISL_QA/Plant_7/Defect_Pictures2/Defect_Pictures2Plant_7.1.png").isFile());
    }

    @Test
    public void aPhotoThatCannotBeMovedLetsTheOthersMoveAndTheScreenClose() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = openFromMain(R.id.rss_id3);
        choosePage(screen);
        takePhoto(screen, R.id.image_id1);
        takePhoto(screen, R.id.image_id3);
        // With slot 1's file gone, its move fails when the page is saved.
        storageFile("IISL_QA/Plant_7/Plant_7.1.png").delete();
        save(screen);

        // After the failed move no dialog stays open, slot 3 is still moved, and save has already
        // seen the screen finish.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(storageFile("IISL_QA/Plant_7/Defect_Pictures/Defect_PicturesPlant_7.3.png").isFile());
    }

    @Test
    public void aPageNameTakenUpToItsFourthSuffixGetsTheFifth() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The base name and suffixes 2 to 4 are taken, so the new page must get Defect_Pictures5.
        for (String name : new String[]{"Defect_Pictures", "Defect_Pictures2", "Defect_Pictures3", "Defect_Pictures4"}) {
            database.saveImagePageDetails(name, "IMAGE_INFO", new ArrayList<String>(), new ArrayList<String>(),
                    new ArrayList<String>(), new ArrayList<String>());
        }
        savePhotoPage(openFromMain(R.id.rss_id3));
        assertTrue(database.isPageAvailable("Defect_Pictures5"));
    }

    @Test
    public void withoutTheCameraPermissionTakePhotoAsksForItAndCancelCloses() throws Exception {
        // Only storage is granted, so Take Photo has to ask for the camera first.
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = openFromMain(R.id.rss_id3);
        screen.findViewById(R.id.image_id2).performClick();
        chooseInDialog(0);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // 123 is Utility.MY_PERMISSIONS_REQUEST.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNoCamera(screen);

        AppHost.grant(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests itself, so the test calls the callback
        // as Android would once the user allows it.
        screen.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        screen.findViewById(R.id.image_id2).performClick();
        // Item 1 closes the chooser and starts nothing.
        chooseInDialog(1);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNoCamera(screen);
    }

    private static void assertNoCamera(Activity screen) {
        // Drains every intent started for result, so an earlier start of another kind cannot hide
        // a camera intent behind it.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
    }

    private Activity openPageList() throws Exception {
        Activity signature = openFromMain(R.id.rss_id4);
        // The review image opens a screen that starts the page list and finishes at once, so the
        // page list is the next started activity.
        assertTrue(signature.isFinishing());
        return AppHost.follow(signature);
    }

    private static ListView pageRows(Activity pageList) {
        // The rows live in the list fragment with id page_list, reached through the support
        // fragment manager.
        ListFragment fragment = (ListFragment) ((FragmentActivity) pageList).getSupportFragmentManager()
                .findFragmentById(R.id.page_list);
        return fragment.getListView();
    }

    /** The general information page and a Defect Pictures page of two photos, made through the app. */
    static void makePages() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity main = AppHost.startLauncher();
        main.findViewById(R.id.rss_id2).performClick();
        Activity form = AppHost.follow(main);
        // Fields are found by resource name, textField1 to textField18; a renamed field makes
        // getIdentifier return 0 and type fail on a null view.
        for (int n = 1; n <= 18; n++) {
            AppHost.type(form, form.getResources().getIdentifier("textField" + n, "id", form.getPackageName()), "value " + n);
        }
        // fab3 saves the form as the page "general_information_page".
        form.findViewById(R.id.fab3).performClick();
        main.findViewById(R.id.rss_id3).performClick();
        // follow(main) takes the next intent that main started and that has not yet been followed;
        // the form's intent was taken above, so this one opens the attachments screen.
        savePhotoPage(AppHost.follow(main));
    }

    @Test
    public void storedPagesAreListedAndOpenTheirReviewScreens() throws Exception {
        makePages();

        Activity pageList = openPageList();
        ListView rows = pageRows(pageList);
        // The text page is expected first, then the photo page.
        assertEquals(2, rows.getCount());
        assertEquals("general_information_page", rows.getItemAtPosition(0).toString());
        assertEquals("Defect_Pictures", rows.getItemAtPosition(1).toString());

        // performItemClick takes the row view, position and id; the view is not needed, so it is
        // null.
        rows.performItemClick(null, 1, 1);
        Activity photos = AppHost.follow(pageList);
        assertTrue(photos instanceof ReviewImagePageActivity);
        assertTrue(pageList.isFinishing());
        assertEquals("Defect_Pictures", ((TextView) photos.findViewById(R.id.fixed_page_name_id)).getText().toString());
        assertTrue(((ImageView) photos.findViewById(R.id.image_id1)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) photos.findViewById(R.id.image_id3)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Defect Pictures_image1", ((TextView) photos.findViewById(R.id.imageTitle1)).getText().toString());
        assertEquals("Defect Pictures_image3", ((TextView) photos.findViewById(R.id.imageTitle3)).getText().toString());
        // A slot with no photo shows an empty title.
        assertEquals("", ((TextView) photos.findViewById(R.id.imageTitle2)).getText().toString());

        // Opening a review finished the previous page list, so a new one is opened.
        pageList = openPageList();
        pageRows(pageList).performItemClick(null, 0, 0);
        Activity text = AppHost.follow(pageList);
        assertTrue(text instanceof ReviewTextPageActivity);
        String values = ((TextView) text.findViewById(R.id.page_desc_id)).getText().toString();
        // Numbering starts at 1 because index 0 of the stored list is the page name.
        assertTrue(values, values.contains("1. value 1\n") && values.contains("18. value 18\n"));

        text.findViewById(R.id.edit_page_button).performClick();
        // peek leaves the intent queued, so follow can still build the form from it.
        Intent edit = shadowOf(text).peekNextStartedActivity();
        assertEquals("review_page", edit.getStringExtra("activity_from"));
        Activity form = AppHost.follow(text);
        assertTrue(form instanceof GeneralInformationPageActivity);
        // The form opens holding the stored values, e.g. field 9 reads "value 9".
        assertEquals("value 9", ((EditText) form.findViewById(R.id.textField9)).getText().toString());
    }

    @Test
    public void pagesWithoutPhotosOrWithFewOrNoTitlesOpenInReview() throws Exception {
        ArrayList<String> none = new ArrayList<>();
        // One page has no photos, one has a single title, and one has a null title list; each must
        // still open in review.
        database.saveImagePageDetails("No_Photos", "IMAGE_INFO", none, none, none, none);
        database.saveImagePageDetails("One_Title", "IMAGE_INFO", new ArrayList<>(Arrays.asList("image_section2")),
                new ArrayList<>(Arrays.asList("a.png")), new ArrayList<>(Arrays.asList("t1")), none);
        database.saveImagePageDetails("No_Titles", "IMAGE_INFO", new ArrayList<>(Arrays.asList("image_section1")),
                new ArrayList<>(Arrays.asList("b.png")), null, none);
        for (int row = 0; row < 3; row++) {
            Activity pageList = openPageList();
            pageRows(pageList).performItemClick(null, row, row);
            Activity review = AppHost.follow(pageList);
            // Rows follow the order of getAllImagePageName, so row n shows that list's n-th name.
            assertEquals(database.getAllImagePageName().get(row), ((TextView) review.findViewById(R.id.fixed_page_name_id)).getText().toString());
        }
    }

    @Test
    public void deleteAllPagesRemovesRowsAndFoldersAndCancelKeepsThem() throws Exception {
        makePages();
        Activity pageList = openPageList();

        pageList.findViewById(R.id.fab).performClick();
        // Item 1 keeps every page and leaves the list screen open.
        chooseInDialog(1);
        assertEquals(2, database.numberOfImagePages());
        assertFalse(pageList.isFinishing());

        pageList.findViewById(R.id.fab).performClick();
        // Item 0 removes all rows, deletes each page's folder and closes the list.
        chooseInDialog(0);
        assertEquals(0, database.numberOfImagePages());
        assertFalse(storageFile("IISL_QA/Plant_7/Defect_Pictures").exists());
        assertTrue(pageList.isFinishing());
    }

    @Test
    public void storageCreatesReadsMovesAndDeletesRecursively() throws Exception {
        Storage storage = SimpleStorage.getExternalStorage();
        // Paths are relative to the external storage root, and mkdirs creates both levels.
        storage.createDirectory("a/b");
        storage.createFile("a/b", "x.png", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, storage.readFile("a/b", "x.png"));
        // A missing file reads as null instead of throwing.
        assertNull(storage.readFile("a/b", "missing.png"));

        // move creates a/c itself before renaming into it.
        storage.move(storage.getFile("a/b", "x.png"), "a/c", "y.png");
        assertNull(storage.readFile("a/b", "x.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, storage.readFile("a/c", "y.png"));

        // The folder tree is emptied first, because a folder that still holds files cannot be
        // deleted.
        assertTrue(storage.deleteDirectory("a"));
        assertFalse(storage.isDirectoryExists("a"));
    }
}
