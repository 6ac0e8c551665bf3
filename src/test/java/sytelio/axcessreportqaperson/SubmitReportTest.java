/*
 * Drives the report send screen, reached from image 5 of the main page, against the report server.
 * That server's data folder is named by the report.server.data system property. Each test first
 * creates a work space through AppHost, which clears that work space's server folder. A test may
 * also make pages through AttachmentsTest. It then reads the status text, toasts and dialogs, and
 * checks which of images/, data/qa.db, report.json and outbox.txt the server stored. The last test
 * checks that connectivity broadcasts resolve to the manifest's receiver.
 */
package sytelio.axcessreportqaperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sytelio.axcessreportqaperson.utils.NetworkStateReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 8 and 9: submitting the report to the stub server, and the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class SubmitReportTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The server folder uses the work space name with spaces turned into underscores, e.g. "Submit
     * Plant" becomes "Submit_Plant". Each test sets it through createWorkSpace.
     */
    private File onServer;

    @Before
    public void setUp() {
        AppHost.setUpDevice();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    private void createWorkSpace(String name) throws Exception {
        onServer = new File(System.getProperty("report.server.data"), name.replace(" ", "_"));
        // Files left from an earlier run are removed first, so the exists and isFile checks
        // reflect only this run.
        delete(onServer);
        AppHost.createWorkSpace(name);
    }

    /**
     * listFiles returns null for a plain file or a missing path, and then the loop is skipped.
     * Failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * Each call starts the launcher again and opens a new send screen. It returns right after the
     * click without waiting, and callers wait on the outcome they expect.
     */
    private Activity send(String receiver) throws Exception {
        Activity main = AppHost.startLauncher();
        main.findViewById(R.id.rss_id5).performClick();
        Activity screen = AppHost.follow(main);
        AppHost.type(screen, R.id.receiver_name, receiver);
        screen.findViewById(R.id.send_email_report).performClick();
        return screen;
    }

    private static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.status_view_id)).getText().toString();
    }

    /**
     * Only the success text and the "not sent" text end this wait. The other failure texts are
     * awaited by their own tests, and anything else fails after idleUntil's 30 second limit.
     */
    private static void awaitEnd(Activity screen) {
        AppHost.idleUntil(() -> status(screen).contains("Successfully") || status(screen).contains("not sent"));
    }

    @Test
    public void theReportIsUploadedSubmittedAndMailed() throws Exception {
        createWorkSpace("Submit Plant");
        // The checks below rely on the pages this leaves: defect photos 1 and 3, and general
        // information whose field 18 is "value 18".
        AttachmentsTest.makePages();
        Activity screen = send("qa.manager@example.com");
        awaitEnd(screen);

        assertEquals(" Your Report Submitted Successfully ! ", status(screen));
        assertTrue(new File(onServer, "images/Defect_PicturesSubmit_Plant.1.png").isFile());
        assertTrue(new File(onServer, "images/Defect_PicturesSubmit_Plant.3.png").isFile());
        assertTrue(new File(onServer, "data/qa.db").isFile());
        String report = new String(Files.readAllBytes(new File(onServer, "report.json").toPath()), "UTF-8");
        assertTrue(report, report.contains("value 18"));
        // Page lists go into report.json as JSON strings holding an encoded array, which is why
        // the quotes inside are escaped.
        assertTrue(report, report.contains("\"DefectPictures_page_data\": \"[\\\"Defect_PicturesSubmit_Plant.1.png\\\""));
        assertTrue(report, report.contains("\"DefectPictures_page_image_title_data\": \"[\\\"Defect Pictures_image1\\\""));
        // Pages that were never made go as null, not with the data of the page loaded before them.
        assertTrue(report, report.contains("\"product_information_page_data\": \"null\""));
        assertTrue(report, report.contains("\"HardwareAssembly_page_data\": \"null\""));
        assertTrue(report, report.contains("\"UPC_Scanner_page_image_title_data\": \"null\""));
        String outbox = new String(Files.readAllBytes(new File(onServer, "outbox.txt").toPath()), "UTF-8");
        assertTrue(outbox, outbox.contains("To: qa.manager@example.com") && outbox.contains("value 18"));
    }

    @Test
    public void aReceiverWithoutAnAtSignEndsInMailNotSentAndSendWorksAgain() throws Exception {
        createWorkSpace("Mail Plant");
        AttachmentsTest.makePages();
        // A receiver without an @ lets the upload and the report go through, but not the mail.
        // Below, report.json exists while outbox.txt does not.
        Activity screen = send("qa.manager");
        awaitEnd(screen);

        assertEquals(" Your mail not sent ! ", status(screen));
        assertTrue(new File(onServer, "report.json").isFile());
        assertFalse(new File(onServer, "outbox.txt").exists());

        // A good receiver and Send on the same screen run the whole chain again.
        AppHost.type(screen, R.id.receiver_name, "qa.manager@example.com");
        // The send screen is reused, so a failed mail leaves it ready for another Send.
        screen.findViewById(R.id.send_email_report).performClick();
        awaitEnd(screen);
        assertEquals(" Your Report Submitted Successfully ! ", status(screen));
        String outbox = new String(Files.readAllBytes(new File(onServer, "outbox.txt").toPath()), "UTF-8");
        assertTrue(outbox, outbox.contains("To: qa.manager@example.com"));
    }

    @Test
    public void aFailedPhotoUploadStopsTheChain() throws Exception {
        createWorkSpace("Broken Plant");
        AttachmentsTest.makePages();
        // Photo 3 is removed locally before sending. Photo 1 still reaches the server, then the
        // chain stops before the database, report and mail.
        AppHost.storageFile("IISL_QA/Broken_Plant/Defect_Pictures/Defect_PicturesBroken_Plant.3.png").delete();
        Activity screen = send("qa.manager@example.com");
        AppHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Defect_PicturesBroken_Plant.3.png"));
        // After the toast naming the missing file, a real pause and one more idle let any step
        // that might still run get its turn. Only then do the absence checks below mean anything.
        Thread.sleep(500);
        AppHost.idleUntil(() -> true);

        assertTrue(new File(onServer, "images/Defect_PicturesBroken_Plant.1.png").isFile());
        assertFalse(new File(onServer, "data/qa.db").exists());
        assertFalse(new File(onServer, "report.json").exists());
        assertFalse(new File(onServer, "outbox.txt").exists());
        assertFalse(status(screen).contains("Successfully"));
        // The latest dialog, the wait shown while sending, must be closed even though the chain
        // stopped early.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aServerThatCannotStoreThePhotosOrThePagesEndsTheWaitAndSaysSo() throws Exception {
        createWorkSpace("Full Plant");
        AttachmentsTest.makePages();
        // A file where the server makes the photos' folder, so it fails each photo upload.
        File images = new File(onServer, "images");
        // This writes an empty file named images in the server folder.
        Files.write(images.toPath(), new byte[0]);
        Activity screen = send("qa.manager@example.com");
        AppHost.idleUntil(() -> status(screen).contains("Not Uploaded"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Photos stored, but a folder where the page data goes: the server fails that post.
        images.delete();
        // A folder named report.json is made so the server cannot write the page data to that
        // path.
        new File(onServer, "report.json").mkdirs();
        screen.findViewById(R.id.send_email_report).performClick();
        AppHost.idleUntil(() -> status(screen).contains("not submitted"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // qa.db is on the server though the page post failed, so the database upload comes before
        // it. No mail is sent.
        assertTrue(new File(onServer, "data/qa.db").isFile());
        assertFalse(new File(onServer, "outbox.txt").exists());
    }

    @Test
    public void sendingNeedsAReceiverPhotosAndANetwork() throws Exception {
        createWorkSpace("Empty Plant");
        // With an empty receiver, the field shows the error_invalid_email string.
        Activity screen = send("");
        assertEquals(app.getString(R.string.error_invalid_email), ((EditText) screen.findViewById(R.id.receiver_name)).getError().toString());

        AppHost.type(screen, R.id.receiver_name, "qa.manager@example.com");
        screen.findViewById(R.id.send_email_report).performClick();
        // No pages were made in this test, so Send stops with a toast, and no data folder appears
        // on the server.
        assertEquals("There is no Attachements !", ShadowToast.getTextOfLatestToast());
        AppHost.idleUntil(() -> true);
        assertFalse(new File(onServer, "data").exists());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Send stop at the connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send("qa.manager@example.com");
        assertEquals("There is no Internet Connection !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectivityChangesReachTheManifestReceiver() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(change, 0);
        // get(0) assumes the manifest's receiver is the first one resolved for
        // CONNECTIVITY_ACTION.
        assertEquals(NetworkStateReceiver.class.getName(), receivers.get(0).activityInfo.name);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The LTE network type is set for the mobile case of the loop.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Wifi, then mobile, then no network is broadcast in turn. The test has no asserts after
        // this point and passes if the receiver handles each broadcast without throwing.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(change);
            AppHost.idleUntil(() -> true);
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        AppHost.idleUntil(() -> true);
    }
}
