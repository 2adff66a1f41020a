/*
 * Robolectric tests that drive the screens against a billing server started once, as a separate
 * java process, for the whole class. startServer blocks until the process prints its ready line
 * and then keeps collecting its output in printed. That is how the OTP test reads the code the
 * server sent. Answers arrive through the main looper, so each test uses Steps.await to run it
 * until a dialog, intent or text shows up. The server keeps readings between tests, so tests that
 * submit readings use their own accounts. Within a test, later expectations depend on the earlier
 * submissions.
 */
package com.alroro.trustbasebilling;

import static com.alroro.trustbasebilling.Steps.await;
import static com.alroro.trustbasebilling.Steps.click;
import static com.alroro.trustbasebilling.Steps.error;
import static com.alroro.trustbasebilling.Steps.message;
import static com.alroro.trustbasebilling.Steps.open;
import static com.alroro.trustbasebilling.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.alroro.trustbasebilling.mActivity.AccDetailActivity;
import com.alroro.trustbasebilling.mActivity.MainActivity;
import com.alroro.trustbasebilling.mActivity.ReadActivity;
import com.alroro.trustbasebilling.mActivity.TrackStatusActivity;
import com.alroro.trustbasebilling.mModel.AccDetailModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs that talk to the billing server, through the stand-in stubs/BillingServer.java, which
 * runs in its own JVM on 127.0.0.1:443 with the build's key store (the tests' trust store).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * One server process is shared by all tests in the class and stopped in stopServer.
     */
    private static Process server;
    /**
     * The reader thread appends while a test streams the list, so the list must allow concurrent
     * reads and writes.
     */
    private static final List<String> printed = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the java binary of the running JVM to launch the server source file directly. The
        // relative stubs/ paths resolve against the working directory, so the tests must run from
        // the project root.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/BillingServer.java", System.getProperty("javax.net.ssl.trustStore"), "stubs/accounts.csv")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Lines printed before the ready line, such as startup errors, are kept. If the process
        // ends first, readLine gives null and startsWith throws, so setup fails instead of
        // hanging.
        for (String line = out.readLine(); !line.startsWith("BillingServer ready"); line = out.readLine()) {
            printed.add(line);
        }
        // Draining the output keeps the server from blocking on a full pipe and makes later SMS
        // lines reach printed. As a daemon, this thread doesn't keep the test JVM alive.
        Thread reader = new Thread(() -> out.lines().forEach(printed::add));
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Opens ReadActivity for the given account and mobile, submits the reading, and returns the
     * first message dialog that appears, whether a success or a refusal.
     */
    static AlertDialog submitReading(String acno, String mobile, String reading) throws Exception {
        AccDetailModel model = new AccDetailModel();
        model.setAccountNo(acno);
        model.setConfirmedMobileNo(mobile);
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("data", model)).setup().get();
        ((EditText) read.findViewById(R.id.readingEdtVw)).setText(reading);
        click(read.findViewById(R.id.sbmtBtn));
        return await(Steps::answer);
    }

    @Test
    public void accountLookupOpensItsDetailsAndSavesTheNumber() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText acno = main.findViewById(R.id.rapdrpEdtVw);
        acno.setText("1000000001");
        click(main.findViewById(R.id.sbmtBtn));
        // Waits for the lookup to start AccDetailActivity, then opens it with that intent's
        // extras.
        AccDetailActivity detail = (AccDetailActivity) open(await(() -> shadowOf(main).getNextStartedActivity()));
        assertEquals("Asha Rao", text(detail, R.id.nameEdtVw));
        assertEquals("12 Lake Road Pune", text(detail, R.id.addEdtVw));
        assertEquals("LT1", text(detail, R.id.codeEdtVw));
        assertEquals("3 kW", text(detail, R.id.sancationEdtVw));
        // A freshly built MainActivity shows the number, which shows that the successful lookup
        // saved it where the main screen prefills from.
        assertEquals("1000000001", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rapdrpEdtVw));

        acno.setText("1999999999");
        click(main.findViewById(R.id.sbmtBtn));
        // For an unknown account, the server's Response text becomes the dialog message.
        assertEquals("Account No. 1999999999 not found", message(await(Steps::answer)));
    }

    @Test
    public void mobileIsConfirmedWithTheOtpTheServerSent() throws Exception {
        AccDetailModel model = new AccDetailModel();
        model.setAccountNo("1000000002");
        model.setConfirmedMobileNo("");
        AccDetailActivity detail = Robolectric.buildActivity(AccDetailActivity.class, new Intent().putExtra("data", model)).setup().get();
        ((EditText) detail.findViewById(R.id.mobileEdtVw)).setText("9123456780");
        click(detail.findViewById(R.id.sendOTPTxtVw));
        // The probe gives null while the progress dialog is showing, so the wait ends when the OTP
        // answer has come back.
        await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
        // Takes the last SMS line printed for this number, so an earlier OTP sent to the same
        // number can't be picked up.
        String sms = printed.stream().filter(line -> line.startsWith("SMS to 9123456780")).reduce((a, b) -> b).get();
        // The code is the last four characters of the SMS line.
        String otp = sms.substring(sms.length() - 4);

        EditText otpField = detail.findViewById(R.id.otpEdtVw);
        // Picks 1111 when the real code is 0000, so the wrong guess always differs. No click
        // follows, because the test expects the screen to check the code as it is typed.
        otpField.setText(otp.equals("0000") ? "1111" : "0000");
        assertEquals("Invalid OTP, please enter a valid OTP and then retry", error(detail, R.id.otpEdtVw));
        otpField.setText(otp);
        // The correct code alone moves on to ReadActivity, carrying the newly confirmed mobile.
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("9123456780", ((AccDetailModel) read.getSerializableExtra("data")).getConfirmedMobileNo());
    }

    @Test
    public void readingIsBilledAndTheBillSaved() throws Exception {
        // The expected 150 units and Rs 975.00 match 150 × 6.50, the rate for LT1, which is this
        // account's tariff in the lookup test.
        AlertDialog saved = submitReading("1000000001", "9876543210", "1350");
        assertTrue(message(saved).startsWith("Bill Download Successfully!"));
        // The bill is read back from the TrustBasedBill folder on external storage, where
        // DownloadPDF saves it.
        File folder = new File(Environment.getExternalStorageDirectory(), "TrustBasedBill");
        File[] bills = folder.listFiles();
        // ISO-8859-1 maps each byte to one char, so the PDF's text can be searched as a string.
        String bill = new String(Files.readAllBytes(bills[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bill.startsWith("%PDF"));
        assertTrue(bill.contains("Units: 150") && bill.contains("Amount: Rs 975.00"));
        // OK on the saved-bill dialog must lead back to MainActivity.
        click(saved.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The accepted 1350 is now the previous reading, so 1300 is refused.
        assertEquals("Reading 1300 is below the previous reading 1350",
                message(submitReading("1000000001", "9876543210", "1300")));

        // A file where the bill folder goes: no bill can be saved, and the app says so.
        assertTrue(bills[0].delete() && folder.delete() && folder.createNewFile());
        // With a file where the folder should be, the bill can't be saved, and the dialog reports
        // the failure.
        String failed = message(submitReading("1000000001", "9876543210", "1400"));
        assertTrue(failed, failed.startsWith("Bill Download Failed!"));
    }

    @Test
    public void trackStatusShowsTheLatestReading() throws Exception {
        // The dialog is dismissed so that Steps.answer, which returns the showing alert dialog,
        // can't return it at the end of this test.
        submitReading("1000000003", "8123456789", "3100").dismiss();
        TrackStatusActivity track = Robolectric.buildActivity(TrackStatusActivity.class).setup().get();
        EditText acno = track.findViewById(R.id.rapdrpEdtVw);
        acno.setText("1000000003");
        click(track.findViewById(R.id.trackBtn));
        // trackStatus clears the text before the request, so non-empty text means the answer has
        // arrived.
        String status = await(() -> text(track, R.id.statusTxtVw).isEmpty() ? null : text(track, R.id.statusTxtVw));
        // Rs 1000.00 for 100 units works out to Rs 10.00 a unit for this account.
        assertTrue(status, status.startsWith("Reading 3100 submitted") && status.contains("100 units, amount Rs 1000.00"));

        acno.setText("1000000002");
        click(track.findViewById(R.id.trackBtn));
        // Account 1000000002 gets no reading in this class, so the lookup is refused with a
        // dialog.
        assertEquals("No reading submitted for Account No. 1000000002", message(await(Steps::answer)));
    }
}
