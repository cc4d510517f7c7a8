/*
 * Tests a provider whose sender enters an OTP at every sign-in, and whose new sender registration
 * goes on to an eKYC with face capture, an Aadhaar OTP and a PAN OTP. Unlike the shared provider
 * tests, it drives its own screens directly and opens the home with the menu's extras before the
 * send screen. typeSender signs the retailer in and submits a mobile, signInSender adds the OTP
 * step, and send and delete build on the signed-in screen. The base class restarts the service
 * before each test, so the seeded sender, its two beneficiaries and the 5000.00 balance are fresh
 * every time.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.MoneyTransferCase;
import com.ixrimex.R;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Extends MoneyTransferCase rather than the shared provider base, so its recipients helper is a
 * copy of its own.
 */
public class DmrcmnMoneyTransferTest extends MoneyTransferCase {

    /** The home menu's "dmr" entry starts the provider with these extras. */
    private static Intent home(String sptp) {
        // The tests use SPTP "0", which is accepted, and an empty SPTP, which brings the invalid
        // call dialog; isPayout is always true here.
        return new Intent().putExtra("SPTP", sptp).putExtra("isPayout", true);
    }

    private DMRCMNBMTSend typeSender(String mobile) throws Exception {
        signIn("retailer1", "pass@123");
        // Runs the home once with a valid call before the send screen opens, as the menu path
        // does. The home activity itself is not kept.
        Robolectric.buildActivity(DMRCMNHome.class, home("0")).setup();
        DMRCMNBMTSend send = Robolectric.setupActivity(DMRCMNBMTSend.class);
        type(send.getWindow().getDecorView(), R.id.senderMob, mobile);
        // Returns right after the submit, so the caller must wait for the reply, either an OTP
        // sheet or the unregistered sender dialog.
        send.findViewById(R.id.btnSubmit).performClick();
        return send;
    }

    /** Signs the seeded sender in with the OTP the service sends at every sign-in. */
    private DMRCMNBMTSend signInSender() throws Exception {
        DMRCMNBMTSend send = typeSender("9000000001");
        View otp = sheet(R.id.benOTP);
        // The service sends the sender an OTP at each sign-in, and the test types the last one it
        // recorded.
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        // Anil Sharma is the seeded sender's name, and it shows once the OTP is accepted.
        idleUntil(() -> ((TextView) send.findViewById(R.id.sender_name)).getText().toString().equals("Anil Sharma"));
        return send;
    }

    /**
     * Waits for a row, then lays the list out in a 1000 by 4000 box so the rows exist as child
     * views. It would time out on an empty list.
     */
    private static RecyclerView recipients(Activity send) throws InterruptedException {
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Sends with PIN 1234 and clicks the positive button of the confirmation, leaving the result
     * dialog for the caller to wait for.
     */
    private static void send(DMRCMNBMTSend send, int position, String amount) throws InterruptedException {
        recipients(send).getChildAt(position).findViewById(R.id.sendButton).performClick();
        View sheet = sheet(R.id.send_amount);
        type(sheet, R.id.send_amount, amount);
        type(sheet, R.id.smsPin, "1234");
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void homeOpensTheMenuOfTheCallItIsGiven() throws Exception {
        signIn("retailer1", "pass@123");
        Robolectric.buildActivity(DMRCMNHome.class, home("")).setup();
        // An empty SPTP brings this dialog.
        assertEquals("Invalid Money Transfer Call", awaitDialog());

        DMRCMNHome home = Robolectric.buildActivity(DMRCMNHome.class, home("0")).setup().get();
        HorizontalInfiniteCycleViewPager pager = home.findViewById(R.id.hicvp);
        idleUntil(() -> pager.getChildCount() > 0);
        // Clicks every page labelled Send Money, and then checks that the next started activity is
        // the send screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_item)).getText().toString().equals("Send Money")) page.performClick();
        }
        assertEquals(DMRCMNBMTSend.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void senderSignsInWithTheSignInOtp() throws Exception {
        DMRCMNBMTSend send = typeSender("9000000001");
        View otp = sheet(R.id.benOTP);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        // An empty OTP gets this message while the sheet stays open, so the OTP is then typed into
        // the same sheet.
        assertEquals("Kindly Enter OTP", awaitDialog());
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Sunita Sharma - 9000000002", ((TextView) recipients(send).getChildAt(0)
                .findViewById(R.id.recepient_name)).getText().toString());
    }

    /** Plays the face capture app: hands back its PID reply. */
    private static void capture(DMRCMNBMTSend send, View kyc, String errCode, String errInfo) {
        // Clicking face capture starts an activity, and the test answers it with RESULT_OK and a
        // PID XML reply in the response extra. errCode and errInfo go into the Resp element: code
        // 730 makes the app show errInfo as a dialog, while code 0 marks the face step done.
        kyc.findViewById(R.id.ll_capture_face).performClick();
        Intent chooser = shadowOf(send).getNextStartedActivity();
        String pid = "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\"/><Data type=\"X\">cGlk</Data></PidData>";
        shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", pid));
    }

    @Test
    public void newSenderRegistersVerifiesItsOtpAndCompletesTheEkyc() throws Exception {
        DMRCMNBMTSend send = typeSender("9000000009");
        // 9000000009 is not registered, so the dialog's positive button opens the registration
        // sheet.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        View form = sheet(R.id.SenderMob);
        type(form, R.id.SenderMob, "9000000008"); // corrected in the form: the OTPs and sign-in are this number's
        type(form, R.id.SenderFName, "Kiran");
        type(form, R.id.SenderLName, "Joshi");
        Spinner state = form.findViewById(R.id.senderState);
        // Selecting before the spinner has entries would select nothing, so the test first waits
        // for the state list to fill.
        idleUntil(() -> state.getAdapter() != null && state.getAdapter().getCount() > 0);
        state.setSelection(0);
        form.findViewById(R.id.bottomDialog_register).performClick();
        View otp = sheet(R.id.benOTP);
        // The first OTP is kept so that the wait can tell when the resend has produced a new one;
        // the resent OTP is the one typed.
        String first = service.lastOtp("9000000008");
        otp.findViewById(R.id.resendDBOTPTxt).performClick();
        idleUntil(() -> !first.equals(service.lastOtp("9000000008")));
        type(otp, R.id.benOTP, service.lastOtp("9000000008"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();

        // The KYC dialog is recognised by its status spinner. Unlike sheet(), this wait does not
        // also require the dialog to be showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.kyc_status) != null);
        View kyc = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((Spinner) kyc.findViewById(R.id.kyc_status)).setSelection(3);
        // Idles the main looper so the spinner selection at index 3, which arrives through the
        // looper, reaches the app before the submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        kyc.findViewById(R.id.submitBtn).performClick();
        // Submitting with no Aadhaar number gives this message.
        assertEquals("Please Enter Valid Aadhaar No.", awaitDialog());

        type(kyc, R.id.edt_aadhaarcard_no, "123412341234");
        capture(send, kyc, "730", "Capture timed out");
        assertEquals("Capture timed out", awaitDialog());
        capture(send, kyc, "0", "Capture Success");
        // A capture with code 0 shows the done mark on the face step.
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.iv_done_face).getVisibility());
        kyc.findViewById(R.id.submitBtn).performClick();
        // Submitting the KYC makes the service send another OTP, which enterOtp enters.
        enterOtp("9000000008");

        View aadhaar = sheet(R.id.et_aadhaar_no); // then the Aadhaar OTP and the PAN
        type(aadhaar, R.id.et_aadhaar_no, "123412341234");
        aadhaar.findViewById(R.id.btn_submit).performClick();
        enterOtp("9000000008");
        View pan = sheet(R.id.et_pan_no);
        // sheet() returns as soon as the PAN field exists, so the test waits until the field is
        // visible before typing.
        idleUntil(() -> pan.findViewById(R.id.et_pan_no).isShown());
        type(pan, R.id.et_pan_no, "ABCDE1234F");
        pan.findViewById(R.id.btn_submit).performClick();
        enterOtp("9000000008");
        // Registration ends with the new sender signed in under the name typed in the form.
        idleUntil(() -> ((TextView) send.findViewById(R.id.sender_name)).getText().toString().equals("Kiran Joshi"));
    }

    /** Waits for a new OTP sheet and enters the OTP the service sent. */
    private void enterOtp(String mobile) throws InterruptedException {
        // Notes the last OTP at call time, then waits until the service has recorded a different
        // one and the latest dialog is a showing OTP sheet. The KYC, Aadhaar and PAN steps all
        // send to the same mobile, so only the comparison with the earlier value tells each new
        // OTP apart from the one before.
        String before = service.lastOtp(mobile);
        idleUntil(() -> service.lastOtp(mobile) != null && !service.lastOtp(mobile).equals(before)
                && ShadowDialog.getLatestDialog().findViewById(R.id.benOTP) != null && ShadowDialog.getLatestDialog().isShowing());
        View otp = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(otp, R.id.benOTP, service.lastOtp(mobile));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
    }

    @Test
    public void sendMoneyLowersTheBalanceAndTheLimit() throws Exception {
        DMRCMNBMTSend send = signInSender();
        send(send, 0, "1000");
        // Matches the message among all dialogs shown, so the check still passes if another dialog
        // has shown on top.
        awaitShown("Transaction Successful, TID : 7000001");
        assertEquals("3990.00", ResponseString.getBal());
        assertEquals("24000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    /**
     * Deletes row 0, confirms, and passes the OTP sheet back through the one-element array.
     */
    private static void delete(DMRCMNBMTSend send, View otpSheetHolder[]) throws InterruptedException {
        recipients(send).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        otpSheetHolder[0] = sheet(R.id.benOTP);
    }

    @Test
    public void deletingTheLastBeneficiaryClearsTheList() throws Exception {
        DMRCMNBMTSend send = signInSender();
        View[] otp = new View[1];
        for (int i = 0; i < 2; i++) {
            delete(send, otp);
            type(otp[0], R.id.benOTP, service.lastOtp("9000000001"));
            otp[0].findViewById(R.id.bottomDialog_submit).performClick();
            awaitShown("Beneficiary Deleted Successfully");
            // Clears the list of shown dialogs, so that the second round's wait cannot match the
            // first round's success dialog.
            ShadowDialog.reset();
        }
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, send.findViewById(R.id.nofound).getVisibility());
    }

    @Test
    public void beneficiaryIsAddedFromAnOldAccountWithItsOtp() throws Exception {
        DMRCMNBMTSend send = signInSender();
        // Here the add screen is reached through the options menu, and it is built from the intent
        // the send screen started.
        shadowOf(send).clickMenuItem(R.id.action_add_beneficiary);
        DMRCMNAddRecipient add = Robolectric.buildActivity(DMRCMNAddRecipient.class, shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "HDFC");
        add.findViewById(R.id.btnVerify).performClick();
        // Verifying with an empty account number gives this message.
        assertEquals("Please Enter Account No", awaitDialog());

        type(add.getWindow().getDecorView(), R.id.acno, "555566667777");
        add.findViewById(R.id.btnVerify).performClick();
        // Verifying an account fetches the holder's name, and the name field is then filled with
        // it.
        assertEquals("Account Verified, Name : Rakesh Verma", awaitDialog());
        idleUntil(() -> ((TextView) add.findViewById(R.id.rec_name)).getText().toString().equals("Rakesh Verma"));

        // The old beneficiary search looks up an account number in a sheet, and clicking the first
        // result fills the form with Sunita Sharma.
        add.findViewById(R.id.btnoldbeneficiary).performClick();
        View search = sheet(R.id.acno);
        type(search, R.id.acno, "123456789012");
        search.findViewById(R.id.btnSubmit).performClick();
        View found = sheet(R.id.benlist_lv);
        RecyclerView list = found.findViewById(R.id.benlist_lv);
        clickRow(list, 0);
        assertEquals("Sunita Sharma", ((TextView) add.findViewById(R.id.rec_name)).getText().toString());

        type(add.getWindow().getDecorView(), R.id.rec_mobno, "9000000006");
        add.findViewById(R.id.btnSubmit).performClick();
        View otp = sheet(R.id.benOTP);
        // The beneficiary OTP goes to the sender's mobile, not to the new beneficiary's.
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        // The dialog after the OTP has a positive button that closes the add screen with
        // RESULT_OK.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void failedTransferIsRefundedAndTheReportShowsIt() throws Exception {
        DMRCMNBMTSend send = signInSender();
        send(send, 1, "2000");
        awaitShown("Transaction Failed, TID : 7000001");

        DMRCMNBMTRefund refund = Robolectric.setupActivity(DMRCMNBMTRefund.class);
        // On this provider's refund and report screens the submit button is btn_trnreport; with no
        // mobile and no transaction id it gives this message.
        refund.findViewById(R.id.btn_trnreport).performClick();
        assertEquals("Please Enter Sender Mobile No OR Trn ID", awaitDialog());
        type(refund.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        refund.findViewById(R.id.btn_trnreport).performClick();
        ViewPager cards = refund.findViewById(R.id.viewPager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        card.findViewById(R.id.otp_resend).performClick();
        idleUntil(() -> "Refund OTP Sent on Sender Mobile No".equals(ShadowToast.getTextOfLatestToast()));
        type(card, R.id.edit_otp, service.lastOtp("9000000001"));
        card.findViewById(R.id.loading_btn).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        DMRCMNMTReport report = Robolectric.setupActivity(DMRCMNMTReport.class);
        // The report screen also refuses a five digit mobile.
        type(report.getWindow().getDecorView(), R.id.senderMob, "90000");
        report.findViewById(R.id.btn_trnreport).performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", awaitDialog());
        type(report.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        report.findViewById(R.id.btn_trnreport).performClick();
        ViewPager reportCards = report.findViewById(R.id.viewPager);
        idleUntil(() -> reportCards.getAdapter() != null && reportCards.getChildCount() > 0);
        // The card of the refunded transfer shows Refunded as its status.
        assertEquals("Refunded", ((TextView) reportCards.getChildAt(0).findViewById(R.id.mt_status)).getText().toString());
    }
}
