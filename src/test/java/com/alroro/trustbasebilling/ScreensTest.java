/*
 * Robolectric tests of screen behaviour that needs no server: navigation between screens and input
 * validation. Each step goes through Steps, which idles the main looper past the screens'
 * one-second click guard before clicking. The tests then check field errors, dialogs, toasts and
 * the next started intent. ApiResponseHandler shows a progress dialog as soon as a request starts,
 * so finding no dialog after a refused input shows that nothing was sent.
 */
package com.alroro.trustbasebilling;

import static com.alroro.trustbasebilling.Steps.click;
import static com.alroro.trustbasebilling.Steps.error;
import static com.alroro.trustbasebilling.Steps.open;
import static com.alroro.trustbasebilling.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alroro.trustbasebilling.mActivity.AccDetailActivity;
import com.alroro.trustbasebilling.mActivity.AccountActivity;
import com.alroro.trustbasebilling.mActivity.InstructionActivity;
import com.alroro.trustbasebilling.mActivity.MainActivity;
import com.alroro.trustbasebilling.mActivity.ReadActivity;
import com.alroro.trustbasebilling.mActivity.TrackStatusActivity;
import com.alroro.trustbasebilling.mModel.AccDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that need no billing server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Builds an account with a fixed number and the given mobile. An empty mobile means none is
     * confirmed, and AccDetailActivity then asks for OTP confirmation.
     */
    static AccDetailModel model(String confirmedMobileNo) {
        AccDetailModel model = new AccDetailModel();
        model.setAccountNo("1000000001");
        model.setConfirmedMobileNo(confirmedMobileNo);
        return model;
    }

    /**
     * Checks that the manifest's launcher entry is InstructionActivity and that its next button
     * moves on to MainActivity.
     */
    @Test
    public void launcherNextOpensTheMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alroro.trustbasebilling");
        InstructionActivity start = (InstructionActivity) open(launch);
        click(start.findViewById(R.id.nxtBtn));
        // getNextStartedActivity removes the intent it returns. Opening that intent checks that it
        // resolves to MainActivity.
        assertTrue(open(shadowOf(start).getNextStartedActivity()) instanceof MainActivity);
        // The instruction screen closes itself once it moves on.
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainScreenRefusesAnEmptyOrShortAccountNo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText acno = main.findViewById(R.id.rapdrpEdtVw);
        // The empty case and the nine-digit case each get their own message, checked in turn.
        acno.setText("");
        click(main.findViewById(R.id.sbmtBtn));
        assertEquals("Please enter Account No.", error(main, R.id.rapdrpEdtVw));
        acno.setText("123456789");
        click(main.findViewById(R.id.sbmtBtn));
        assertEquals("Please enter valid Account No.", error(main, R.id.rapdrpEdtVw));
        // No dialog at all means no progress dialog was shown, so no lookup request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mainScreenLinksOpenTheHelpScreensAndBackAsksToQuit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.showAccTxtVw));
        // Each intent is taken off the queue as it is checked, so the next assertion sees only the
        // intent from the following click.
        assertTrue(open(shadowOf(main).getNextStartedActivity()) instanceof AccountActivity);
        click(main.findViewById(R.id.txtTrackStatus));
        assertTrue(open(shadowOf(main).getNextStartedActivity()) instanceof TrackStatusActivity);
        main.onBackPressed();
        assertEquals("Do you really want to quit?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void accountDetailsWantAConfirmedMobileBeforeTheReading() throws Exception {
        AccDetailActivity confirmed = (AccDetailActivity) open(new Intent(
                RuntimeEnvironment.getApplication(), AccDetailActivity.class).putExtra("data", model("9876543210")));
        // When a mobile is already confirmed, the field starts disabled and done goes straight to
        // the reading screen.
        assertFalse(confirmed.findViewById(R.id.mobileEdtVw).isEnabled());
        click(confirmed.findViewById(R.id.doneImgVw));
        Intent read = shadowOf(confirmed).getNextStartedActivity();
        // The model travels on in the intent's "data" extra with its confirmed mobile, ready for
        // ReadActivity.submitReading.
        assertEquals("9876543210", ((AccDetailModel) read.getSerializableExtra("data")).getConfirmedMobileNo());
        assertTrue(open(read) instanceof ReadActivity);
        // Change-mobile enables the field and empties it, ready for a new number.
        click(confirmed.findViewById(R.id.txtChangeMobile));
        assertTrue(confirmed.findViewById(R.id.mobileEdtVw).isEnabled());
        assertEquals("", text(confirmed, R.id.mobileEdtVw));

        AccDetailActivity none = (AccDetailActivity) open(new Intent(
                RuntimeEnvironment.getApplication(), AccDetailActivity.class).putExtra("data", model("")));
        ((EditText) none.findViewById(R.id.mobileEdtVw)).setText("9876543210");
        click(none.findViewById(R.id.doneImgVw));
        // With no confirmed mobile, a typed number is not enough: done is refused with a toast
        // until an OTP is requested.
        assertEquals("Please click on Send OTP text", ShadowToast.getTextOfLatestToast());
        ((EditText) none.findViewById(R.id.mobileEdtVw)).setText("5123456789");
        click(none.findViewById(R.id.sendOTPTxtVw));
        assertEquals("Please Enter Valid Mobile No.", error(none, R.id.mobileEdtVw));
        assertEquals(View.GONE, none.findViewById(R.id.otpInputLayout).getVisibility());
        // No intent means the screen stayed put after both refusals.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void readingAndTrackScreensRefuseEmptyFields() {
        // ReadActivity gets a model, because it reads the extra in onCreate. The reading field is
        // left empty.
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("data", model("9876543210"))).setup().get();
        click(read.findViewById(R.id.sbmtBtn));
        assertEquals("Please enter Current Reading", error(read, R.id.readingEdtVw));

        TrackStatusActivity track = Robolectric.buildActivity(TrackStatusActivity.class).setup().get();
        ((EditText) track.findViewById(R.id.rapdrpEdtVw)).setText("");
        click(track.findViewById(R.id.trackBtn));
        assertEquals("Please enter Account No.", error(track, R.id.rapdrpEdtVw));
        // No dialog means neither screen started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
