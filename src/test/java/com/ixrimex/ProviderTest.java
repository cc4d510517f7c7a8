/*
 * Runs the shared money-transfer flows under Robolectric against each provider's screens. A
 * subclass names its five activity classes, and every test signs in through MoneyTransferCase's
 * helpers, drives those activities, and reads outcomes from dialogs, sheets, toasts and views. The
 * tests lean on seeded data: a retailer login, and sender 9000000001, whose recipients at
 * positions 0 and 1 lead to a successful and a failed transfer. OTPs are read back through
 * service.lastOtp. Requests run asynchronously, so each step waits with idleUntil, awaitDialog or
 * sheet before reading results.
 */
package com.ixrimex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The jobs the NTD, DPP, NPP and RDT providers share, run through each provider's own screens. */
public abstract class ProviderTest extends MoneyTransferCase {

    /**
     * Each hook returns one activity class of the provider under test; their layouts must carry
     * the shared ids used in these tests.
     */
    protected abstract Class<? extends Activity> homePage();

    protected abstract Class<? extends Activity> sendScreen();

    protected abstract Class<? extends Activity> addScreen();

    protected abstract Class<? extends Activity> refundScreen();

    protected abstract Class<? extends Activity> reportScreen();


    /**
     * Signs in the retailer, opens a fresh send screen, types the sender number and taps submit
     * without waiting. Callers wait afterwards through recipients() or a dialog.
     */
    protected Activity signInSender(String mobile) throws Exception {
        signIn("retailer1", "pass@123");
        Activity send = Robolectric.setupActivity(sendScreen());
        type(send.getWindow().getDecorView(), R.id.senderMob, mobile);
        send.findViewById(R.id.btnSubmit).performClick();
        return send;
    }

    protected static RecyclerView recipients(Activity send) throws InterruptedException {
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        // A RecyclerView creates its row views only when laid out. So once the adapter has items,
        // the list is measured and laid out on a 1000 by 4000 area so that getChildAt can reach
        // the rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Sends money from the signed-in seeded sender to its recipient at the position. */
    private View sendMoney(Activity send, int position, String amount, String pin) throws InterruptedException {
        recipients(send).getChildAt(position).findViewById(R.id.sendButton).performClick();
        // The sheet is returned so a test can retype the PIN and send again.
        View sheet = sheet(R.id.send_amount);
        type(sheet, R.id.send_amount, amount);
        type(sheet, R.id.smsPin, pin);
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        return sheet;
    }

    @Test
    public void menuPagerOpensTheSendScreen() throws Exception {
        signIn("retailer1", "pass@123");
        Activity home = Robolectric.setupActivity(homePage());
        HorizontalInfiniteCycleViewPager pager = home.findViewById(R.id.hicvp);
        // The pager holds only the pages around its current one as children, so only those are
        // searched. If Send Money is not among them, current stays null and the click throws.
        idleUntil(() -> pager.getChildCount() > 0);
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_item)).getText().toString().equals("Send Money")) current = page;
        }
        current.performClick();
        // Checks the class name of the next started intent against the provider's send screen.
        assertEquals(sendScreen().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newSenderRegistersAndSignsInWithItsOtp() throws Exception {
        Activity send = signInSender("9000000009");
        assertEquals("Sender Not Registered, Kindly Register the Sender", clickDialog(DialogInterface.BUTTON_POSITIVE));
        View form = sheet(R.id.SenderMob);
        // Nine digits are refused with a prompt before any registration request.
        type(form, R.id.SenderMob, "900000000");
        form.findViewById(R.id.bottomDialog_register).performClick();
        assertEquals("Kindly Provide 10 Digit Sender Mobile No.", awaitDialog());

        type(form, R.id.SenderMob, "9000000008"); // corrected in the form: the OTP and sign-in are this number's
        type(form, R.id.SenderFName, "Kiran");
        type(form, R.id.SenderLName, "Joshi");
        type(form, R.id.SenderAddr3, "Kothrud");
        form.findViewById(R.id.senderState).performClick();
        // Picks the first entry of the state list.
        clickDialogItem(0);
        form.findViewById(R.id.bottomDialog_register).performClick();
        View otp = sheet(R.id.benOTP);
        type(otp, R.id.benOTP, service.lastOtp("9000000008"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil(() -> ((TextView) send.findViewById(R.id.sender_name)).getText().toString().equals("Kiran Joshi"));
        // A newly registered sender shows a limit of 25000.00.
        assertEquals("25000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void senderSignInListsItsBeneficiaries() throws Exception {
        signIn("retailer1", "pass@123");
        Activity empty = Robolectric.setupActivity(sendScreen());
        // Submitting with no number brings the prompt checked below.
        empty.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Kindly Provide Sender Mobile No.", awaitDialog());

        Activity send = signInSender("9000000001");
        RecyclerView list = recipients(send);
        // Rows read as name - mobile; the check is against the seeded sender's first recipient.
        assertEquals("Sunita Sharma - 9000000002", ((TextView) list.getChildAt(0).findViewById(R.id.recepient_name)).getText().toString());
    }

    @Test
    public void sendMoneyChecksThePinThenLowersBalanceAndLimit() throws Exception {
        Activity send = signInSender("9000000001");
        // A wrong PIN is refused before the confirmation summary appears.
        View sheet = sendMoney(send, 0, "1000", "9999");
        assertEquals("Kindly Check SMS Pin", awaitDialog());

        type(sheet, R.id.smsPin, "1234");
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        // Confirms the summary dialog with its positive button and returns its text for the checks
        // below.
        String summary = clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, summary.startsWith("Recpient Name : Sunita Sharma\nBank Name : "));
        assertEquals(true, summary.endsWith("Charge : 10.00"));
        assertEquals("Transaction Successful, TID : 7000001", awaitDialog());
        // 3990.00 is the 5000.00 that the refund test ends on, less the 1000 sent and the 10.00
        // charge.
        assertEquals("3990.00", ResponseString.getBal());
        assertEquals("24000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void pendingBeneficiaryIsVerifiedFromTheList() throws Exception {
        Activity send = signInSender("9000000001");
        recipients(send);
        send.findViewById(R.id.add_button).performClick();
        // The add screen is built from the intent the send screen started, so it gets whatever
        // extras that intent carries.
        Activity add = Robolectric.buildActivity(addScreen(), shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "State");
        type(add.getWindow().getDecorView(), R.id.acno, "123400005678");
        type(add.getWindow().getDecorView(), R.id.rec_name, "Neha Kulkarni");
        type(add.getWindow().getDecorView(), R.id.rec_mobno, "9000000005");
        add.findViewById(R.id.btnSubmit).performClick();
        // Stops at the OTP sheet without submitting, which leaves the new beneficiary unverified.
        sheet(R.id.benOTP);

        Activity again = signInSender("9000000001");
        RecyclerView list = recipients(again);
        // The new row arrives after the first layout, so the list is laid out again. As the third
        // row, it sits at index 2.
        idleUntil(() -> list.getAdapter().getItemCount() >= 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View pending = list.getChildAt(2);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.verifyButton).getVisibility());
        pending.findViewById(R.id.verifyButton).performClick();
        View otp = sheet(R.id.benOTP);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        // An empty OTP is refused with a prompt.
        assertEquals("Kindly Enter OTP", awaitDialog());
        // Waits until the service has issued an OTP for the sender's number, which is where the
        // verification code goes.
        idleUntil(() -> service.lastOtp("9000000001") != null);
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Beneficiary Added Successfully", awaitDialog());
    }

    @Test
    public void reportShowsTheTransferAndItsInquiry() throws Exception {
        Activity send = signInSender("9000000001");
        View sheet = sendMoney(send, 0, "500", "1234");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        awaitDialog();

        Activity report = Robolectric.setupActivity(reportScreen());
        // A five-digit sender number fails the 10-character check.
        type(report.getWindow().getDecorView(), R.id.senderMob, "90000");
        report.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", awaitDialog());

        type(report.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        report.findViewById(R.id.submit_button).performClick();
        ViewPager cards = report.findViewById(R.id.viewPager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        assertEquals("10.00", ((TextView) cards.getChildAt(0).findViewById(R.id.mt_trnfee)).getText().toString());
        assertEquals(true, ((TextView) cards.getChildAt(0).findViewById(R.id.mt_bank_ac_mode)).getText().toString().endsWith(" - IMPS"));
        // The card's button runs an inquiry on the transfer it shows.
        cards.getChildAt(0).findViewById(R.id.loading_btn).performClick();
        assertEquals("Transaction 7000001 : Success, UTR UTR7000001", awaitDialog());

        ((Spinner) report.findViewById(R.id.mtStatus)).setSelection(3);
        // Spinner position 3 is Failed, which a screen such as NPPMTReport sends as ST 2, so the
        // successful transfer no longer matches.
        report.findViewById(R.id.submit_button).performClick();
        assertEquals("Transaction Not Found", awaitDialog());
    }

    @Test
    public void failedTransferIsRefundedWithItsOtp() throws Exception {
        Activity send = signInSender("9000000001");
        // The recipient at index 1 makes the seeded service fail the transfer, yet the balance is
        // debited.
        sendMoney(send, 1, "2000", "1234");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transaction Failed, TID : 7000001", awaitDialog());
        assertEquals("2980.00", ResponseString.getBal());

        Activity refund = Robolectric.setupActivity(refundScreen());
        // With neither a sender number nor a transaction id, the refund form refuses to search.
        refund.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter Sender Mobile No OR Trn ID", awaitDialog());

        type(refund.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        refund.findViewById(R.id.submit_button).performClick();
        ViewPager cards = refund.findViewById(R.id.viewPager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        // Requests the refund OTP; the toast confirms it was sent before the code is read back.
        card.findViewById(R.id.otp_resend).performClick();
        idleUntil(() -> "Refund OTP Sent on Sender Mobile No".equals(ShadowToast.getTextOfLatestToast()));
        type(card, R.id.edit_otp, service.lastOtp("9000000001"));
        card.findViewById(R.id.loading_btn).performClick();
        assertEquals("Transaction 7000001 Refunded Successfully", clickDialog(DialogInterface.BUTTON_POSITIVE));
        // Signs in again so ResponseString holds the refreshed balance, back at 5000.00.
        signIn("retailer1", "pass@123");
        assertEquals("5000.00", ResponseString.getBal());
    }

    @Test
    public void beneficiaryIsDeletedWithTheOtpTheServiceAsksFor() throws Exception {
        Activity send = signInSender("9000000001");
        // The first delete button asks for confirmation, and the positive button then leads to the
        // OTP sheet.
        recipients(send).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        assertEquals("Are you sure you want to delete Sunita Sharma?", clickDialog(DialogInterface.BUTTON_POSITIVE));
        View otp = sheet(R.id.benOTP);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Kindly Enter OTP", awaitDialog());

        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Beneficiary Deleted Successfully", awaitDialog());
        // recipients() waits again and re-lays out the shrunken list.
        assertEquals(1, recipients(send).getAdapter().getItemCount());

        recipients(send).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        View last = sheet(R.id.benOTP);
        type(last, R.id.benOTP, service.lastOtp("9000000001"));
        last.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Beneficiary Deleted Successfully", awaitDialog());
        // Reads the adapter directly: recipients() waits for at least one item, which an emptied
        // list never has.
        assertEquals(0, ((RecyclerView) send.findViewById(R.id.recycler_view_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, send.findViewById(R.id.nofound).getVisibility());
    }
}
