package com.ixrimex.rdtdmr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.MoneyTransferCase;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class RdtMoneyTransferTest extends MoneyTransferCase {

    private RDTMTSend signInSender(String mobile) throws Exception {
        signIn("retailer1", "pass@123");
        RDTMTSend send = Robolectric.setupActivity(RDTMTSend.class);
        type(send.getWindow().getDecorView(), R.id.senderMob, mobile);
        send.findViewById(R.id.btnSubmit).performClick();
        return send;
    }

    private static RecyclerView recipients(RDTMTSend send) throws InterruptedException {
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Sends money from the signed-in seeded sender to its recipient at the position. */
    private View sendMoney(RDTMTSend send, int position, String amount, String pin) throws InterruptedException {
        recipients(send).getChildAt(position).findViewById(R.id.sendButton).performClick();
        View sheet = sheet(R.id.send_amount);
        type(sheet, R.id.send_amount, amount);
        type(sheet, R.id.smsPin, pin);
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        return sheet;
    }

    @Test
    public void menuPagerOpensTheSendScreen() throws Exception {
        signIn("retailer1", "pass@123");
        RDTMTHomePage home = Robolectric.setupActivity(RDTMTHomePage.class);
        HorizontalInfiniteCycleViewPager pager = home.findViewById(R.id.hicvp);
        idleUntil(() -> pager.getChildCount() > 0);
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_item)).getText().toString().equals("Send Money")) current = page;
        }
        current.performClick();
        assertEquals(RDTMTSend.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newSenderRegistersAndSignsInWithItsOtp() throws Exception {
        RDTMTSend send = signInSender("9000000009");
        assertEquals("Sender Not Registered, Kindly Register the Sender", clickDialog(DialogInterface.BUTTON_POSITIVE));
        View form = sheet(R.id.SenderMob);
        type(form, R.id.SenderMob, "900000000");
        form.findViewById(R.id.bottomDialog_register).performClick();
        assertEquals("Kindly Provide 10 Digit Sender Mobile No.", awaitDialog());

        type(form, R.id.SenderMob, "9000000009");
        type(form, R.id.SenderFName, "Kiran");
        type(form, R.id.SenderLName, "Joshi");
        type(form, R.id.SenderAddr3, "Kothrud");
        form.findViewById(R.id.senderState).performClick();
        clickDialogItem(0);
        form.findViewById(R.id.bottomDialog_register).performClick();
        View otp = sheet(R.id.benOTP);
        type(otp, R.id.benOTP, service.lastOtp("9000000009"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil(() -> ((TextView) send.findViewById(R.id.sender_name)).getText().toString().equals("Kiran Joshi"));
        assertEquals("25000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void senderSignInListsItsBeneficiaries() throws Exception {
        signIn("retailer1", "pass@123");
        RDTMTSend empty = Robolectric.setupActivity(RDTMTSend.class);
        empty.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Kindly Provide Sender Mobile No.", awaitDialog());

        RDTMTSend send = signInSender("9000000001");
        RecyclerView list = recipients(send);
        assertEquals("Sunita Sharma - 9000000002", ((TextView) list.getChildAt(0).findViewById(R.id.recepient_name)).getText().toString());
    }

    @Test
    public void sendMoneyChecksThePinThenLowersBalanceAndLimit() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        View sheet = sendMoney(send, 0, "1000", "9999");
        assertEquals("Kindly Check SMS Pin", awaitDialog());

        type(sheet, R.id.smsPin, "1234");
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        String summary = clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, summary.endsWith("Charge : 10.00"));
        assertEquals("Transaction Successful, TID : 7000001", awaitDialog());
        assertEquals("3990.00", ResponseString.getBal());
        assertEquals("24000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    @Test
    public void addedBeneficiaryIsVerifiedWithItsOtp() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        recipients(send);
        send.findViewById(R.id.add_button).performClick();
        RDTAddRecipient add = Robolectric.buildActivity(RDTAddRecipient.class, shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "HDFC");
        add.findViewById(R.id.btnVerify).performClick();
        assertEquals("Please Enter Account No", awaitDialog());

        type(add.getWindow().getDecorView(), R.id.acno, "555566667777");
        add.findViewById(R.id.btnVerify).performClick();
        assertEquals("Account Verified, Name : Rakesh Verma", awaitDialog());
        type(add.getWindow().getDecorView(), R.id.rec_name, "Rakesh Verma");
        type(add.getWindow().getDecorView(), R.id.rec_mobno, "9000000004");
        add.findViewById(R.id.btnSubmit).performClick();
        View otp = sheet(R.id.benOTP);
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void pendingBeneficiaryIsVerifiedFromTheList() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        recipients(send);
        send.findViewById(R.id.add_button).performClick();
        RDTAddRecipient add = Robolectric.buildActivity(RDTAddRecipient.class, shadowOf(send).getNextStartedActivity()).setup().get();
        pickBank(add, "State");
        type(add.getWindow().getDecorView(), R.id.acno, "123400005678");
        type(add.getWindow().getDecorView(), R.id.rec_name, "Neha Kulkarni");
        type(add.getWindow().getDecorView(), R.id.rec_mobno, "9000000005");
        add.findViewById(R.id.btnSubmit).performClick();
        sheet(R.id.benOTP);

        RDTMTSend again = signInSender("9000000001");
        RecyclerView list = recipients(again);
        idleUntil(() -> list.getAdapter().getItemCount() >= 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View pending = list.getChildAt(2);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.verifyButton).getVisibility());
        pending.findViewById(R.id.verifyButton).performClick();
        View otp = sheet(R.id.benOTP);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Kindly Enter OTP", awaitDialog());
        idleUntil(() -> service.lastOtp("9000000001") != null);
        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Beneficiary Added Successfully", awaitDialog());
    }

    @Test
    public void reportShowsTheTransferAndItsInquiry() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        View sheet = sendMoney(send, 0, "500", "1234");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        awaitDialog();

        RDTMTReport report = Robolectric.setupActivity(RDTMTReport.class);
        type(report.getWindow().getDecorView(), R.id.senderMob, "90000");
        report.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", awaitDialog());

        type(report.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        report.findViewById(R.id.submit_button).performClick();
        ViewPager cards = report.findViewById(R.id.viewPager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.loading_btn).performClick();
        assertEquals("Transaction 7000001 : Success, UTR UTR7000001", awaitDialog());
    }

    @Test
    public void failedTransferIsRefundedWithItsOtp() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        sendMoney(send, 1, "2000", "1234");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transaction Failed, TID : 7000001", awaitDialog());
        assertEquals("2980.00", ResponseString.getBal());

        RDTMTRefund refund = Robolectric.setupActivity(RDTMTRefund.class);
        refund.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter Sender Mobile No OR Trn ID", awaitDialog());

        type(refund.getWindow().getDecorView(), R.id.senderMob, "9000000001");
        refund.findViewById(R.id.submit_button).performClick();
        ViewPager cards = refund.findViewById(R.id.viewPager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        card.findViewById(R.id.otp_resend).performClick();
        idleUntil(() -> "Refund OTP Sent on Sender Mobile No".equals(ShadowToast.getTextOfLatestToast()));
        type(card, R.id.edit_otp, service.lastOtp("9000000001"));
        card.findViewById(R.id.loading_btn).performClick();
        assertEquals("Transaction 7000001 Refunded Successfully", clickDialog(DialogInterface.BUTTON_POSITIVE));
        signIn("retailer1", "pass@123");
        assertEquals("5000.00", ResponseString.getBal());
    }

    @Test
    public void beneficiaryIsDeletedWithTheOtpTheServiceAsksFor() throws Exception {
        RDTMTSend send = signInSender("9000000001");
        recipients(send).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        assertEquals("Are you sure you want to delete Sunita Sharma?", clickDialog(DialogInterface.BUTTON_POSITIVE));
        View otp = sheet(R.id.benOTP);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Kindly Enter OTP", awaitDialog());

        type(otp, R.id.benOTP, service.lastOtp("9000000001"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        assertEquals("Beneficiary Deleted Successfully", awaitDialog());
        assertEquals(1, recipients(send).getAdapter().getItemCount());
    }
}
