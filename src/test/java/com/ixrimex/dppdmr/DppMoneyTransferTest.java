/*
 * Exercises one money-transfer provider through the shared ProviderTest flow. The five overrides
 * tell the inherited helpers which home, send, add, refund and report screens belong to this
 * provider. The single test here covers how this provider's add-recipient screen verifies an
 * account. Unlike the other provider tests, a valid account number leads straight to the OTP
 * sheet: there is no name dialog, and no recipient name or mobile to type.
 */
package com.ixrimex.dppdmr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ixrimex.ProviderTest;
import com.ixrimex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DppMoneyTransferTest extends ProviderTest {

    @Override
    protected Class<? extends Activity> homePage() {
        return DPPMTHomePage.class;
    }

    @Override
    protected Class<? extends Activity> sendScreen() {
        return DPPMTSend.class;
    }

    @Override
    protected Class<? extends Activity> addScreen() {
        return DPPAddRecipient.class;
    }

    @Override
    protected Class<? extends Activity> refundScreen() {
        return DPPMTRefund.class;
    }

    @Override
    protected Class<? extends Activity> reportScreen() {
        return DPPMTReport.class;
    }

    @Test
    public void verifiedAccountIsAddedWithItsOtp() throws Exception {
        Activity send = signInSender("9000000001");
        recipients(send);
        send.findViewById(R.id.add_button).performClick();
        // The add screen is built from the intent that the send screen's add button started, so it
        // receives the same extras a real tap would pass.
        Activity add = Robolectric.buildActivity(addScreen(), shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "HDFC");
        add.findViewById(R.id.btnVerify).performClick();
        // Pressing verify with no account number typed must stop at this message.
        assertEquals("Please Enter Account No", awaitDialog());

        type(add.getWindow().getDecorView(), R.id.acno, "555566667777");
        add.findViewById(R.id.btnVerify).performClick();
        View otp = sheet(R.id.benOTP);
        // The OTP is read back from the test service as the one it last issued for the sender's
        // mobile, so no fixed code is assumed.
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The screen finishes with RESULT_OK only after the positive button of the final dialog is
        // pressed, so the wait comes before the result check.
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

}
