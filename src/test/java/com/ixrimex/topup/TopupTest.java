/*
 * Robolectric tests for the wallet topup screens: requesting a topup from the parent, accepting a
 * member's request, transferring balance to a member, and entering and deleting vouchers. The
 * screens read payment modes and members from the local Room database. Tests therefore run
 * PaymentModeService or MemberListService by hand and wait until the table holds the expected
 * rows. Balances are checked by signing in again and reading ResponseString, so each sign-in
 * refreshes the stored balance of that member. Confirmation dialogs are answered through
 * clickDialog, whose returned text is compared with the expected summary.
 */
package com.ixrimex.topup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.services.MemberListService;
import com.ixrimex.services.PaymentModeService;
import com.jaiselrahman.filepicker.model.MediaFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TopupTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in the distributor with the member table filled, as the home screen's service leaves it. */
    private void distributorWithMembers() throws Exception {
        signIn("distributor1", "dist@123");
        // The service is run by hand and the test waits for exactly one member row, which the
        // member pickers then suggest.
        Robolectric.buildService(MemberListService.class).create().startCommand(0, 1);
        idleUntilQuery(() -> DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().memberModel().getAll().size() == 1);
    }

    /** Types part of the member's name and taps the first suggestion. */
    private static void pickMember(Activity activity) throws InterruptedException {
        AutoCompleteTextView member = activity.findViewById(R.id.member_autocomplete);
        idleUntil(() -> member.getAdapter() != null);
        // A prefix of the one stored member's name, so the suggestion list has at least one entry
        // to pick.
        member.setText("Ravi");
        idleUntil(() -> member.getAdapter().getCount() > 0);
        // The item listener is called directly for position 0, just as a tap on the first
        // suggestion would call it.
        member.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void topupRequestGoesToTheParentWithItsBankAndReceipt() throws Exception {
        signIn("retailer1", "pass@123");
        Robolectric.buildService(PaymentModeService.class).create().startCommand(0, 1);
        // Four payment modes are expected in the table before the screen opens, since its payment
        // spinner is filled from it.
        idleUntilQuery(() -> DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().paymentmodeModel().getAll().size() == 4);
        TopupRequest request = Robolectric.setupActivity(TopupRequest.class);
        Spinner payment = request.findViewById(R.id.paymentOption);
        Spinner bank = request.findViewById(R.id.bankOption);
        idleUntil(() -> payment.getAdapter() != null);
        payment.setSelection(2);
        // Choosing the third payment mode shows a bank spinner with two entries.
        idleUntil(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 2);
        type(request, R.id.et_amount, "750");
        request.findViewById(R.id.btnSubmit).performClick();
        // With the bank still on its first entry, submitting is refused.
        assertEquals("Select Bank", awaitDialog());
        bank.setSelection(1);
        payment.setSelection(1); // Cash, after a bank was picked
        // Switching to cash hides the bank spinner, so this submit reaches the confirmation, which
        // is cancelled.
        idleUntil(() -> bank.getVisibility() == View.GONE);
        request.findViewById(R.id.btnSubmit).performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        payment.setSelection(2);
        // Switching back rebuilds the bank list, so the bank is selected again later, after the
        // receipt is attached.
        idleUntil(() -> bank.getAdapter().getCount() == 2);

        File receipt = File.createTempFile("receipt", ".png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        request.findViewById(R.id.receipt_image).performClick();
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(new MediaFile(receipt.getPath()));
        shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        bank.setSelection(1);
        request.findViewById(R.id.btnSubmit).performClick();
        // The confirmation summarises the request. clickDialog returns its message after pressing
        // the positive button.
        assertEquals("Are you sure you want to send topup request? \nTopup Amount : 750\nWallet Type : Regular\nRequest To : Parent\n",
                clickDialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Topup Request Sent Successfully, Order No : 3", awaitDialog());
    }

    @Test
    public void acceptingAMembersRequestMovesTheBalance() throws Exception {
        signIn("distributor1", "dist@123");
        TopupRequestList requests = Robolectric.setupActivity(TopupRequestList.class);
        RecyclerView list = requests.findViewById(R.id.report_list);
        // The first request is tapped before its remarks field and topup button are read from the
        // same row.
        clickRow(list, 0);
        ((EditText) list.getChildAt(0).findViewById(R.id.edtRemarks)).setText("Received in NEFT");
        list.getChildAt(0).findViewById(R.id.btntopup).performClick();
        assertEquals("Topup Request Details \nFirm : Ravi Mobile Store\nAmount : 500.00\nWallet : Regular Wallet",
                clickDialog(DialogInterface.BUTTON_POSITIVE));
        awaitShown("Topup Request Accepted Successfully");

        signIn("distributor1", "dist@123");
        // The distributor is 500.00 down and the retailer 500.00 up, which is the accepted amount
        // moving between the two wallets.
        assertEquals("24500.00", ResponseString.getBal());
        signIn("retailer1", "pass@123");
        assertEquals("5500.00", ResponseString.getBal());
    }

    @Test
    public void topupTransferNeedsAMemberAndMovesTheBalance() throws Exception {
        distributorWithMembers();
        ResponseString.setRequiredSmsPin(true); // as the sign-in sets it for a company with SMSPINREQ
        TopupTransfer transfer = Robolectric.setupActivity(TopupTransfer.class);
        type(transfer, R.id.et_amount, "1000");
        transfer.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Member", awaitDialog());

        pickMember(transfer);
        // Once a member is picked, the screen shows that member's current balance of 5000.00.
        idleUntil(() -> ((TextView) transfer.findViewById(R.id.topup_bal)).getText().toString().equals("5000.00"));
        transfer.findViewById(R.id.btnSubmit).performClick();
        // A member alone is not enough: with the SMS pin required, an empty pin is refused before
        // any confirmation.
        assertEquals("Enter SMS Pin", awaitDialog());
        type(transfer, R.id.et_smspin, "1234");
        transfer.findViewById(R.id.btnSubmit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Topup Transfer of 1000.00 to Ravi Mobile Store Successful", awaitDialog());
        signIn("retailer1", "pass@123");
        // 6000.00 is the member's 5000.00 plus the 1000.00 transferred.
        assertEquals("6000.00", ResponseString.getBal());
    }

    private void enterVoucher(String amount) throws Exception {
        VoucherEntry entry = Robolectric.setupActivity(VoucherEntry.class);
        pickMember(entry);
        type(entry, R.id.et_amount, amount);
        // The reference is built from the amount, so two vouchers entered in one test carry
        // different references.
        type(entry, R.id.et_reference, "CHQ" + amount);
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Voucher Entry Saved Successfully", awaitDialog());
    }

    @Test
    public void voucherEntryNeedsAnAmount() throws Exception {
        distributorWithMembers();
        VoucherEntry entry = Robolectric.setupActivity(VoucherEntry.class);
        pickMember(entry);
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter Amount", awaitDialog());
        // Editing the text after a pick clears the picked member, so the check for a member fails
        // again.
        type(entry, R.id.member_autocomplete, "Someone else"); // edited after the pick: no member is picked any more
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Member", awaitDialog());
        enterVoucher("300");
    }

    @Test
    public void voucherSummaryDeletesOneVoucher() throws Exception {
        distributorWithMembers();
        enterVoucher("300");
        enterVoucher("200");
        VoucherSummary summary = Robolectric.setupActivity(VoucherSummary.class);
        RecyclerView list = summary.findViewById(R.id.rcReportList);
        // With two vouchers entered, the summary is expected to list both before one is cancelled.
        clickRow(list, 1);
        list.getChildAt(0).findViewById(R.id.cancel_voucher).performClick();
        assertEquals("Are you sure you want to delete voucher no 9001", clickDialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Voucher 9001 Deleted Successfully", awaitDialog());
        // Only one voucher remains after the deletion.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
