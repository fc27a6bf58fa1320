/*
 * Drives ProfileActivity under Robolectric, always writing a user to UserDatabase before the
 * activity is built. The tests check how the stored fields and the three car-number boxes show,
 * city suggestions, field-by-field validation and navigation Up. They also send updates to real
 * HTTP servers on the port of server_url. Replies arrive off the test thread, so await and update
 * keep idling the main looper until the progress dialog closes. stopServer frees the port after
 * each test.
 */
package pk.calnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.calnevik.R;
import pk.calnevik.database.UserDatabase;
import pk.calnevik.model.User;
import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** The fields in the order of the checks, then the disabled ones. */
    private static final int[] FIELDS = {R.id.userNameEditText, R.id.mobileNumberEditText,
            R.id.passwordEditText, R.id.addressEditText, R.id.cityEditText, R.id.cnicEditText,
            R.id.carnumberEditText1, R.id.carnumberEditText2, R.id.carnumberEditText3,
            R.id.vehicleTypeEditText, R.id.vehicleNameEditText, R.id.balanceEditText};

    private UserDatabase database;
    private HttpServer server;
    private ProfileActivity activity;

    /**
     * Saving first means the activity, built afterwards, loads these values from the table;
     * carNumber varies so a test can store a number that does not split.
     */
    private void open(String carNumber) {
        database = new UserDatabase(RuntimeEnvironment.getApplication());
        database.setUserData(new User("Ali", "03001234567", "secret", "Mall Road", "Lahore",
                "3520212345671", "Car", "Corolla", "500", carNumber));
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Before
    public void open() {
        open("LEA211234");
    }

    @After
    public void stopServer() {
        // server stays null in tests that start none; stop(0) releases the port at once so the
        // next test can bind it.
        if (server != null)
            server.stop(0);
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private int port() {
        return URI.create(activity.getString(R.string.server_url)).getPort();
    }

    private static String year(int yearsBack) {
        // Two digits for a year yearsBack before the current one: with the current year ending in
        // 27, year(5) is "22" and year(0) is "27".
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000 - yearsBack);
    }

    /** Runs the main looper until done, for ten seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns without failing when time runs out, so each caller asserts its condition
        // afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the tasks posted to the main looper, such as reply callbacks, which is
            // what lets done turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps Update and waits until the answer or the failure closes the progress dialog. */
    private void update() throws InterruptedException {
        activity.findViewById(R.id.updateButton).performClick();
        // Taken right after the tap, so it is this tap's progress dialog; the wait ends when that
        // dialog is dismissed, whatever the outcome.
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheStoredUser() {
        String[] shown = {"Ali", "03001234567", "secret", "Mall Road", "Lahore", "3520212345671",
                "LEA", "21", "1234", "Car", "Corolla", "500"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(shown[i], field(FIELDS[i]).getText().toString());
            // Enabled means an index below 9 other than 1 or 5, so mobile number, CNIC, vehicle
            // type, vehicle name and balance are read-only.
            assertEquals(i != 1 && i != 5 && i < 9, field(FIELDS[i]).isEnabled());
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Profile", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.getNavigationIcon());
    }

    @Test
    public void pickingACitySetsTheCityThatTheUpdateChecks() throws Exception {
        field(R.id.cityEditText).setText("Kar");
        ListView suggestions = new ListView(activity);
        // A fresh ListView over the field's adapter lets the test read the filtered suggestions
        // and hand a parent to the click listener without opening the dropdown.
        suggestions.setAdapter(activity._cityEdit.getAdapter());
        await(() -> "Karachi".equals(suggestions.getItemAtPosition(0)));
        // Typing alone leaves city at the stored Lahore; only the item click sets it.
        assertEquals("Lahore", activity.city);
        activity._cityEdit.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertEquals("Karachi", activity.city);
    }

    @Test
    public void validUpdateIsSentOnceSavedAndAnswered() throws Exception {
        server = UpdateServer.start(port());
        field(R.id.userNameEditText).setText("Ali Khan");
        field(R.id.carnumberEditText2).setText(year(5));
        // This tap and the one inside update make two; the single shown dialog asserted below
        // requires the second tap to start no second update.
        activity.findViewById(R.id.updateButton).performClick();
        update();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // UpdateServer keeps each posted body under its mobile number, so this reads back the JSON
        // the app sent.
        assertEquals("Ali Khan", UpdateServer.users.get("03001234567").get("mUserName").getAsString());
        assertEquals("LEA" + year(5) + "1234", database.getUserData().getmCarNumber());
        assertEquals("Ali Khan", database.getUserData().getmUserName());
        assertEquals("Profile of 03001234567 updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upOpensTheDashboardAndClosesTheProfile() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(DashBoradActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Taps Update on bad input: the field with the given id, and no other, shows the error. */
    private void expectError(int id) {
        activity.findViewById(R.id.updateButton).performClick();
        // Invalid input involves no network, so one idle suffices, and a null latest dialog shows
        // that no progress dialog ever opened.
        shadowOf(Looper.getMainLooper()).idle();
        for (int other : FIELDS)
            assertEquals(other == id, field(other).getError() != null);
        assertEquals("invalid input", field(id).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checksTheFieldsInOrderAndMarksTheFirstBadOne() {
        // Stores an all-null user and rebuilds the activity, so no field starts valid and each
        // check fails in turn.
        database.setUserData(new User());
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        String[] good = {"Ali", "03001234567", "secret", "Mall Road", "Karachi", "3520212345671",
                "LEA", year(6)};
        for (int i = 0; i < good.length; i++) {
            expectError(FIELDS[i]);
            field(FIELDS[i]).setText(good[i]);
            // A typed city counts only once picked; the second box wants a year five back at most.
            if (i == 4 || i == 7) {
                expectError(FIELDS[i]);
                if (i == 4)
                    activity.city = good[i];
                else
                    field(FIELDS[i]).setText(year(5));
            }
        }
        // All eight checked fields are valid by now, so the empty third car-number box is the next
        // to fail.
        expectError(R.id.carnumberEditText3);
    }

    @Test
    public void shortStoredCarNumberLeavesTheBoxesEmpty() {
        // Five characters cannot fill boxes of 3, 2 and 4, and the test expects all three left
        // empty rather than a partial split.
        open("LEA21");
        for (int i = 6; i < 9; i++)
            assertEquals("", field(FIELDS[i]).getText().toString());
    }

    @Test
    public void failedUpdateKeepsTheStoredUser() throws Exception {
        field(R.id.userNameEditText).setText("Ali Khan");
        field(R.id.carnumberEditText2).setText(year(0));
        // Nothing listens on the port yet, so the request fails; the dialog still closes and no
        // toast appears.
        update();
        assertNull(ShadowToast.getLatestToast());

        // A one-element array lets the handler lambda see the status the test changes later.
        int[] status = {500};
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/updateUser", exchange -> {
            byte[] answer = "{\"message\":\"Refused\",\"registationResponse\":\"0\"}".getBytes();
            exchange.sendResponseHeaders(status[0], answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        update();
        assertNull(ShadowToast.getLatestToast());
        status[0] = 200;
        update();
        // A 200 answer whose registationResponse is "0" shows its message, yet the table keeps Ali
        // rather than the typed Ali Khan.
        assertEquals("Refused", ShadowToast.getTextOfLatestToast());
        assertEquals("Ali", database.getUserData().getmUserName());
    }

    @Test
    public void closingTheScreenCancelsThePendingUpdateAndItsDialog() throws Exception {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        field(R.id.carnumberEditText2).setText(year(0));
        // A plain socket with backlog 1 accepts the app's connection but never answers, so the
        // update stays pending while the activity is destroyed.
        try (ServerSocket held = new ServerSocket(port(), 1, InetAddress.getLoopbackAddress())) {
            held.setSoTimeout(10000);
            activity.findViewById(R.id.updateButton).performClick();
            Socket request = held.accept();
            controller.destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The cancelled call closes its connection instead of waiting for an answer.
            request.setSoTimeout(5000);
            // readAllBytes returns only once the app closes its end; were it left open, the
            // five-second timeout would end the test with an exception.
            request.getInputStream().readAllBytes();
        }
    }
}
