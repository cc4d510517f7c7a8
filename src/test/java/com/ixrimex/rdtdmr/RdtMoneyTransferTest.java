/*
 * Runs the shared ProviderTest flow for this provider's screens, which the five overrides name for
 * the inherited helpers. The added test checks the add-recipient screen. An empty account number
 * is refused, and a valid one returns an "Account Verified" message with the holder's name. The
 * typed name and mobile are then submitted, and the OTP sheet confirms the beneficiary before the
 * screen finishes with RESULT_OK.
 */
package com.ixrimex.rdtdmr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ixrimex.ProviderTest;
import com.ixrimex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RdtMoneyTransferTest extends ProviderTest {

    @Override
    protected Class<? extends Activity> homePage() {
        return RDTMTHomePage.class;
    }

    @Override
    protected Class<? extends Activity> sendScreen() {
        return RDTMTSend.class;
    }

    @Override
    protected Class<? extends Activity> addScreen() {
        return RDTAddRecipient.class;
    }

    @Override
    protected Class<? extends Activity> refundScreen() {
        return RDTMTRefund.class;
    }

    @Override
    protected Class<? extends Activity> reportScreen() {
        return RDTMTReport.class;
    }

    @Test
    public void addedBeneficiaryIsVerifiedWithItsOtp() throws Exception {
        Activity send = signInSender("9000000001");
        recipients(send);
        send.findViewById(R.id.add_button).performClick();
        // Built from the intent the send screen's add button started, so the add screen gets the
        // sender's extras.
        Activity add = Robolectric.buildActivity(addScreen(), shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "HDFC");
        add.findViewById(R.id.btnVerify).performClick();
        // The empty account number is refused before any verification.
        assertEquals("Please Enter Account No", awaitDialog());

        type(add.getWindow().getDecorView(), R.id.acno, "555566667777");
        add.findViewById(R.id.btnVerify).performClick();
        // Verification answers with the holder's name in a one-line message.
        assertEquals("Account Verified, Name : Rakesh Verma", awaitDialog());
        type(add.getWindow().getDecorView(), R.id.rec_name, "Rakesh Verma");
        type(add.getWindow().getDecorView(), R.id.rec_mobno, "9000000004");
        add.findViewById(R.id.btnSubmit).performClick();
        View otp = sheet(R.id.benOTP);
        // The OTP is taken from the test service as the last one issued for the sender's mobile.
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The wait is needed because the screen finishes only after the final dialog is accepted.
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

}
