package com.ixrimex.ntddmr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.infinityScrollView.HorizontalInfiniteCycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

public class NtdMoneyTransferTest extends AppTest {

    /** The bottom sheet now showing (the app's BottomDialog), once it shows. */
    private static View sheet() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.content) != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private NTDMTSend signInSender(String mobile) throws Exception {
        signIn("retailer1", "pass@123");
        NTDMTSend send = Robolectric.setupActivity(NTDMTSend.class);
        type(send.getWindow().getDecorView(), R.id.senderMob, mobile);
        send.findViewById(R.id.btnSubmit).performClick();
        return send;
    }

    private static RecyclerView recipients(NTDMTSend send) throws InterruptedException {
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Sends money from the signed-in seeded sender to its recipient at the position. */
    private View sendMoney(NTDMTSend send, int position, String amount, String pin) throws InterruptedException {
        recipients(send).getChildAt(position).findViewById(R.id.sendButton).performClick();
        View sheet = sheet();
        type(sheet, R.id.send_amount, amount);
        type(sheet, R.id.smsPin, pin);
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        return sheet;
    }

    @Test
    public void menuPagerOpensTheSendScreen() throws Exception {
        signIn("retailer1", "pass@123");
        NTDMTHomePage home = Robolectric.setupActivity(NTDMTHomePage.class);
        HorizontalInfiniteCycleViewPager pager = home.findViewById(R.id.hicvp);
        idleUntil(() -> pager.getChildCount() > 0);
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_item)).getText().toString().equals("Send Money")) current = page;
        }
        current.performClick();
        assertEquals(NTDMTSend.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newSenderRegistersAndSignsInWithItsOtp() throws Exception {
        NTDMTSend send = signInSender("9000000009");
        assertEquals("Sender Not Registered, Kindly Register the Sender", clickDialog(DialogInterface.BUTTON_POSITIVE));
        View form = sheet();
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
        View otp = sheet();
        idleUntil(() -> service.lastOtp("9000000009") != null && otp.isShown());
        type(otp, R.id.benOTP, service.lastOtp("9000000009"));
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        idleUntil(() -> ((TextView) send.findViewById(R.id.sender_name)).getText().toString().equals("Kiran Joshi"));
        assertEquals("25000.00", ((TextView) send.findViewById(R.id.sender_limit)).getText().toString());
    }

    /** Picks an item of the list dialog now showing. */
    private static void clickDialogItem(int position) throws InterruptedException {
        idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    @Test
    public void senderSignInListsItsBeneficiaries() throws Exception {
        signIn("retailer1", "pass@123");
        NTDMTSend empty = Robolectric.setupActivity(NTDMTSend.class);
        empty.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Kindly Provide Sender Mobile No.", awaitDialog());

        NTDMTSend send = signInSender("9000000001");
        RecyclerView list = recipients(send);
        assertEquals("Sunita Sharma - 9000000002", ((TextView) list.getChildAt(0).findViewById(R.id.recepient_name)).getText().toString());
    }

    @Test
    public void sendMoneyChecksThePinThenLowersBalanceAndLimit() throws Exception {
        NTDMTSend send = signInSender("9000000001");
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
}
