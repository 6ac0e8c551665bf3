/*
 * Covers the work space screen opened from main image 1. It checks what Generate stores in
 * AppPreferences, in the local folder under IISL_QA and on the report server, including required
 * fields and a server failure. It checks Delete through its confirm dialog, and that the general
 * information page (image 2) saves 18 fields into QAPagesDatabase. It also tests QAPagesDatabase
 * directly and shows that AppPreferences values are shared across contexts. openFromMain starts
 * the launcher, clicks an image and follows the started screen. database opens qa.db at the path
 * the app uses.
 */
package sytelio.axcessreportqaperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sytelio.axcessreportqaperson.AppHost.storageFile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sytelio.axcessreportqaperson.profiles.RSSApplicationMainActivity;
import sytelio.axcessreportqaperson.utils.AppPreferences;
import sytelio.axcessreportqaperson.utils.CreateWorkSpaceActivity;
import sytelio.axcessreportqaperson.utils.QAPagesDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 2, 3 and 4: create and delete the work space, and the general information page. */
@RunWith(RobolectricTestRunner.class)
public class WorkSpaceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.setUpDevice();
    }

    private AppPreferences preferences() {
        return AppPreferences.getInstance(app);
    }

    private Activity openFromMain(int image) throws Exception {
        Activity main = AppHost.startLauncher();
        main.findViewById(image).performClick();
        return AppHost.follow(main);
    }

    private QAPagesDatabase database(String workSpace) {
        // For "Plant_7" this opens <external storage>/IISL_QA/Plant_7/qa.db.
        return new QAPagesDatabase(app, storageFile("IISL_QA/" + workSpace + "/qa.db").getPath());
    }

    @Test
    public void generatingAWorkSpaceStoresItLocallyAndOnTheServer() throws Exception {
        File onServer = new File(System.getProperty("report.server.data"), "Plant_7");
        onServer.delete();
        AppHost.createWorkSpace("Plant 7");

        // The name "Plant 7" is stored with spaces as underscores, and the location becomes
        // "IISL_QA/Plant_7/".
        assertEquals("Plant_7", preferences().getCurentWorkSpaceName());
        assertEquals("IISL_QA/Plant_7/", preferences().getCurentWorkSpaceLocation());
        assertEquals("Chairs", preferences().getCurentWorkTitleName());
        assertEquals("Final inspection", preferences().getCurentWorkSubjectName());
        assertEquals("ACME Furniture", preferences().getCurentWorkClientName());
        assertEquals("INS-42", preferences().getCurentWorkInspectionNumber());
        assertTrue(storageFile("IISL_QA/Plant_7").isDirectory());
        assertTrue(onServer.isDirectory());

        // Opened again, the screen reports that the work space already exists instead of starting
        // a new one.
        Activity again = openFromMain(R.id.rss_id1);
        String status = ((TextView) again.findViewById(R.id.WorkSpaceCreateStatus)).getText().toString();
        assertTrue(status, status.contains("Plant_7") && status.contains("already generated at  IISL_QA/Plant_7/"));
    }

    @Test
    public void anEmptyFieldIsRequiredAndNothingIsPostedUntilItIsFilled() throws Exception {
        File onServer = new File(System.getProperty("report.server.data"), "Empty_Subject");
        onServer.delete();
        Activity screen = openFromMain(R.id.rss_id1);
        AppHost.type(screen, R.id.work_space_name, "Empty Subject");
        AppHost.type(screen, R.id.title_name, "Chairs");
        AppHost.type(screen, R.id.client_name, "ACME");
        AppHost.type(screen, R.id.inspection_no, "1");
        // Subject is left empty. Only that field gets an error, and title, which was filled, has
        // none.
        screen.findViewById(R.id.work_space_generate_button).performClick();
        AppHost.idleUntil(() -> true);

        assertEquals("This field is required", ((EditText) screen.findViewById(R.id.subject)).getError().toString());
        assertNull(((EditText) screen.findViewById(R.id.title_name)).getError());
        // A real pause plus one more idle lets any late request land. The absence checks below
        // then show that nothing was stored or posted.
        Thread.sleep(300);
        AppHost.idleUntil(() -> true);
        assertNull(preferences().getCurentWorkSpaceName());
        assertFalse(onServer.exists());

        // Filled in on the same screen, Generate now generates it.
        AppHost.type(screen, R.id.subject, "Final inspection");
        // The same screen accepts a second Generate once the field is filled.
        screen.findViewById(R.id.work_space_generate_button).performClick();
        AppHost.idleUntil(() -> preferences().getCurentWorkSpaceName() != null);
        assertEquals("Empty_Subject", preferences().getCurentWorkSpaceName());
        assertEquals("Final inspection", preferences().getCurentWorkSubjectName());
        assertTrue(storageFile("IISL_QA/Empty_Subject").isDirectory());
        assertTrue(onServer.isDirectory());
    }

    @Test
    public void aWorkSpaceTheServerCannotCreateIsNotGenerated() throws Exception {
        // A file where the server makes the work space's folder, so the server fails the request.
        File inTheWay = new File(System.getProperty("report.server.data"), "Failed_Plant");
        inTheWay.delete();
        // An empty file at the folder's path stops the server from creating the folder.
        Files.write(inTheWay.toPath(), new byte[0]);
        try {
            Activity screen = openFromMain(R.id.rss_id1);
            AppHost.generate(screen, "Failed Plant");
            EditText name = screen.findViewById(R.id.work_space_name);
            AppHost.idleUntil(() -> name.getError() != null);

            // The failure appears as an error on the name field. The preferences and the local
            // folder stay unset.
            assertEquals("WorkSpace Not Generated , Pls try Again !", name.getError().toString());
            assertNull(preferences().getCurentWorkSpaceName());
            assertFalse(storageFile("IISL_QA/Failed_Plant").exists());
        } finally {
            // The file is removed even if an assertion fails, so later runs start with the path
            // free.
            inTheWay.delete();
        }
    }

    @Test
    public void deletingTheWorkSpaceClearsItAndCancelKeepsIt() throws Exception {
        AppHost.createWorkSpace("Plant 7");
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = openFromMain(R.id.rss_id1);
        assertEquals("Plant_7", RSSApplicationMainActivity.getWork_space_name());

        screen.findViewById(R.id.work_space_delete_button).performClick();
        // In the confirm dialog, item 1 keeps the work space and item 0 deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Plant_7", preferences().getCurentWorkSpaceName());
        assertTrue(storageFile("IISL_QA/Plant_7").isDirectory());

        screen.findViewById(R.id.work_space_delete_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Confirming clears every preference checked here, removes the local folder, clears the
        // main activity's static name and finishes the screen.
        assertNull(preferences().getCurentWorkSpaceName());
        assertNull(preferences().getCurentWorkSpaceLocation());
        assertNull(preferences().getCurentWorkInspectionNumber());
        assertFalse(storageFile("IISL_QA/Plant_7").exists());
        assertNull(RSSApplicationMainActivity.getWork_space_name());
        assertTrue(screen.isFinishing());

        // With no work space left, Delete closes the screen too.
        Activity empty = openFromMain(R.id.rss_id1);
        // With no work space left, confirming still finishes the screen.
        empty.findViewById(R.id.work_space_delete_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(empty.isFinishing());
    }

    private void fill(Activity screen, String prefix) {
        // Fields textField1 to textField18 get prefix plus their number, e.g. "value 1" to "value
        // 18".
        for (int n = 1; n <= 18; n++) {
            AppHost.type(screen, field(n), prefix + n);
        }
    }

    private int field(int n) {
        // Ids are looked up by resource name, and getIdentifier returns 0 when no such id exists.
        return app.getResources().getIdentifier("textField" + n, "id", app.getPackageName());
    }

    @Test
    public void generalInformationIsSavedRefilledAndReplaced() throws Exception {
        AppHost.createWorkSpace("Plant 7");
        Activity screen = openFromMain(R.id.rss_id2);
        fill(screen, "value ");
        screen.findViewById(R.id.fab3).performClick();

        QAPagesDatabase database = database("Plant_7");
        database.loadImagePageDetails("general_information_page");
        assertEquals("TEXT_INFO", database.getPageType());
        // The list holds 19 entries: index 0 is the page name and indexes 1 to 18 are the fields,
        // so index 18 is "value 18".
        assertEquals(19, database.getImageDescList().size());
        assertEquals("general_information_page", database.getImageDescList().get(0));
        assertEquals("value 18", database.getImageDescList().get(18));

        Activity reopened = openFromMain(R.id.rss_id2);
        assertEquals("value 7", ((EditText) reopened.findViewById(field(7))).getText().toString());
        // Saved twice from one screen, the row holds the last values.
        AppHost.type(reopened, field(5), "changed");
        reopened.findViewById(R.id.fab3).performClick();
        AppHost.type(reopened, field(5), "changed again");
        reopened.findViewById(R.id.fab3).performClick();

        // Two more saves still leave one row, because saving an existing page replaces it.
        assertEquals(Arrays.asList("general_information_page"), database.getAllImagePageName());
        database.loadImagePageDetails("general_information_page");
        assertEquals("changed again", database.getImageDescList().get(5));
        assertEquals(19, database.getImageDescList().size());

        // fab1 closes the screen.
        reopened.findViewById(R.id.fab1).performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void anEmptyInformationFieldStoresNothing() throws Exception {
        AppHost.createWorkSpace("Plant 7");
        Activity screen = openFromMain(R.id.rss_id2);
        fill(screen, "value ");
        // One empty field blocks the whole save, so the database holds no pages.
        AppHost.type(screen, field(12), "");
        screen.findViewById(R.id.fab3).performClick();

        assertEquals("This field is required", ((EditText) screen.findViewById(field(12))).getError().toString());
        assertEquals(0, database("Plant_7").numberOfImagePages());
    }

    @Test
    public void pagesDatabaseRoundTrip() {
        QAPagesDatabase database = database("Round");
        // The database file is first opened on the write below, so its folder must exist by then.
        storageFile("IISL_QA/Round").mkdirs();
        ArrayList<String> names = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        // The lists go in this order: locations, image names, titles, then descriptions, as the
        // getters below read them back.
        database.saveImagePageDetails("Defect_Pictures", "IMAGE_INFO", new ArrayList<>(Arrays.asList("image_section1", "image_section3")),
                names, new ArrayList<>(Arrays.asList("t1", "t2")), new ArrayList<String>());
        database.saveImagePageDetails("general_information_page", "TEXT_INFO", new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<>(Arrays.asList("general_information_page", "x")));

        // Names match exactly for isPageAvailable, but loading ignores case.
        assertTrue(database.isPageAvailable("Defect_Pictures"));
        assertFalse(database.isPageAvailable("defect_pictures"));
        database.loadImagePageDetails("DEFECT_PICTURES");
        assertEquals("IMAGE_INFO", database.getPageType());
        assertEquals(names, database.getImageNameList());
        assertEquals(Arrays.asList("image_section1", "image_section3"), database.getImageLocationList());
        assertEquals(Arrays.asList("t1", "t2"), database.getImageTitleNameList());

        // An update replaces all of the page's lists in its existing row, so the page count stays
        // 2.
        database.updateImagePageDetails("Defect_Pictures", "IMAGE_INFO", new ArrayList<>(Arrays.asList("image_section2")),
                new ArrayList<>(Arrays.asList("c.png")), new ArrayList<>(Arrays.asList("t3")), new ArrayList<String>());
        database.loadImagePageDetails("Defect_Pictures");
        assertEquals(Arrays.asList("c.png"), database.getImageNameList());
        assertEquals(2, database.numberOfImagePages());

        database.deleteImagePageNameDetails("Defect_Pictures");
        assertEquals(Arrays.asList("general_information_page"), database.getAllImagePageName());
        // A page with no row loads as none, not as the page loaded before it.
        database.loadImagePageDetails("Defect_Pictures");
        assertEquals("", database.getPageType());
        assertNull(database.getImageNameList());
    }

    @Test
    public void preferencesOutliveTheInstanceThatSetThem() {
        // Values set through one context's instance can be read and cleared through another's.
        AppPreferences.getInstance(app).setCurentWorkSpaceName("Plant_7");
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("Plant_7", AppPreferences.getInstance(other).getCurentWorkSpaceName());
        AppPreferences.getInstance(other).setCurentWorkSpaceName(null);
        assertNull(AppPreferences.getInstance(app).getCurentWorkSpaceName());
    }
}
