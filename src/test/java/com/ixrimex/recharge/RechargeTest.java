/*
 * Tests the recharge flow from the operator list to a finished payment. It covers picking an
 * operator tile, the checks on mobile, amount and SMS pin, and refusal above the balance. It also
 * covers the offer and customer-info lookups behind the amount field's end icon, and a utility
 * bill form. pickOperator signs in, fills the service table and returns the intent the picked tile
 * started. open builds RechargeActivity from that intent, and submit presses submit, accepts the
 * dialog and returns its text. Each paid case starts from the sign-in's 5000.00 balance, so the
 * balance left is 5000.00 minus the amount.
 */
package com.ixrimex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.services.ServiceListService;
import com.ixrimex.widgets.FloatingEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTest {

    /** Signs in, fills the service list table, and opens the operator tile at the position from OperatorList. */
    private Intent pickOperator(int src, int position) throws Exception {
        signIn("retailer1", "pass@123");
        // The service list must be in the database before OperatorList opens, so the service is
        // run and the table polled until it holds its 12 rows.
        Robolectric.buildService(ServiceListService.class).create().startCommand(0, 1);
        idleUntilQuery(() -> DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().serviceListModel().getAll().size() == 12);
        // src is passed as a one-element int array. The tests below pair 1 with prepaid, 2 with
        // DTH, 3 with postpaid and 14 with a utility bill.
        OperatorList list = Robolectric.buildActivity(OperatorList.class, new Intent().putExtra("src", new int[]{src})).setup().get();
        clickRow(list.findViewById(R.id.menu_recycler), position);
        return shadowOf(list).getNextStartedActivity();
    }

    private static void tapEndIcon(EditText field) {
        // Sends a single ACTION_UP at the field's right edge, 5 pixels down, where the end icon
        // sits; no ACTION_DOWN precedes it.
        field.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, field.getRight(), 5, 0));
    }

    private static RechargeActivity open(Intent intent) {
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String submit(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.btnSubmit).performClick();
        // Returns the text of the dialog accepted, which is either a validation message or the
        // recharge confirmation.
        return clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void operatorListOpensTheRechargeOfThePickedOperator() throws Exception {
        // Position 1 is the second tile, whose intent must carry that operator's code and name.
        Intent intent = pickOperator(1, 1);
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("JO", intent.getStringExtra("scode"));
        assertEquals("Jio", intent.getStringExtra("sername"));
    }

    @Test
    public void prepaidRechargeChecksTheMobileAndLowersTheBalance() throws Exception {
        RechargeActivity recharge = open(pickOperator(1, 0));
        type(recharge, R.id.et_mobile, "98220");
        type(recharge, R.id.et_amount, "199");
        // A 5-digit mobile is refused; submit still dismisses the validation dialog with its
        // positive button.
        assertEquals("Enter 10 Digit Mobile No.", submit(recharge));

        type(recharge, R.id.et_mobile, "9822012345");
        // The confirmation shows the amount as a decimal, so "199" typed becomes 199.0.
        assertEquals("Operator : Airtel\nType : Topup\nMobile No : 9822012345\nAmount : 199.0", submit(recharge));
        idleUntil(recharge::isFinishing);
        assertEquals("Recharge Successful, TRN No : 5000001", ShadowToast.getTextOfLatestToast());
        // 5000.00 less 199 leaves 4801.00.
        assertEquals("4801.00", ResponseString.getBal());
    }

    @Test
    public void rechargeAboveTheBalanceIsRefused() throws Exception {
        RechargeActivity recharge = open(pickOperator(1, 0));
        type(recharge, R.id.et_mobile, "9822012345");
        type(recharge, R.id.et_amount, "6000");
        submit(recharge);
        // 6000 is above the 5000.00 balance, so once the confirmation is accepted, the refusal
        // follows as a second dialog.
        assertEquals("Insufficient Balance", awaitDialog());
    }

    @Test
    public void companyRequiringTheSmsPinRechargesOnceItIsTyped() throws Exception {
        Intent intent = pickOperator(1, 0);
        ResponseString.setRequiredSmsPin(true); // as the sign-in sets it for a company with SMSPINREQ
        RechargeActivity recharge = open(intent);
        type(recharge, R.id.et_mobile, "9822012345");
        type(recharge, R.id.et_amount, "199");
        // With the pin flag on, an empty SMS pin is refused before any confirmation.
        assertEquals("Enter SMS Pin", submit(recharge));

        type(recharge, R.id.et_smspin, "1234");
        assertEquals("Operator : Airtel\nType : Topup\nMobile No : 9822012345\nAmount : 199.0", submit(recharge));
        idleUntil(recharge::isFinishing);
        // The recharge still costs 199, leaving 4801.00.
        assertEquals("4801.00", ResponseString.getBal());
    }

    @Test
    public void dthRechargeNeedsTheCustomerId() throws Exception {
        RechargeActivity recharge = open(pickOperator(2, 0));
        type(recharge, R.id.et_amount, "350");
        // With no customer id in the mobile field, the DTH recharge is refused with the mobile
        // message.
        assertEquals("Enter Mobile No.", submit(recharge));

        // The 13-digit id is accepted, so here the field is not held to 10 digits.
        type(recharge, R.id.et_mobile, "1234567890123");
        submit(recharge);
        idleUntil(recharge::isFinishing);
        // 5000.00 less 350 leaves 4650.00.
        assertEquals("4650.00", ResponseString.getBal());
    }

    @Test
    public void postpaidBillNeedsAnAmount() throws Exception {
        RechargeActivity recharge = open(pickOperator(3, 0));
        type(recharge, R.id.et_mobile, "9822012345");
        // Postpaid with no amount is refused; 450 then leaves 4550.00.
        assertEquals("Enter Amount", submit(recharge));

        type(recharge, R.id.et_amount, "450");
        submit(recharge);
        idleUntil(recharge::isFinishing);
        assertEquals("4550.00", ResponseString.getBal());
    }

    @Test
    public void rOfferNeedsTheMobileAndFillsThePickedAmount() throws Exception {
        RechargeActivity recharge = open(pickOperator(1, 0));
        tapEndIcon(recharge.findViewById(R.id.et_amount));
        // With no mobile, the end icon only shows this message.
        assertEquals("Enter Mobile No.", awaitDialog());

        type(recharge, R.id.et_mobile, "9822012345");
        tapEndIcon(recharge.findViewById(R.id.et_amount));
        RecyclerView offers = recharge.findViewById(R.id.offer_recycler);
        // Picking the second offer copies its amount, 299, into the amount field.
        clickRow(offers, 1);
        assertEquals("299", ((EditText) recharge.findViewById(R.id.et_amount)).getText().toString());
        // The first adapter is kept so the wait can tell when a new list has replaced it after the
        // next tap.
        RecyclerView.Adapter<?> first = offers.getAdapter();
        tapEndIcon(recharge.findViewById(R.id.et_amount));
        idleUntil(() -> offers.getAdapter() != first);
        // The second lookup shows a fresh list of two offers.
        assertEquals(2, offers.getAdapter().getItemCount());
    }

    @Test
    public void dthCustomerInfoFillsTheMonthlyAmount() throws Exception {
        RechargeActivity recharge = open(pickOperator(2, 0));
        tapEndIcon(recharge.findViewById(R.id.et_amount));
        assertEquals("Enter Mobile No.", awaitDialog());

        type(recharge, R.id.et_mobile, "1234567890123");
        tapEndIcon(recharge.findViewById(R.id.et_amount));
        // The customer info dialog lists the plan details, and its monthly recharge of 350.00
        // fills the amount field as 350.
        assertEquals("Customer Id : 1234567890123\nPlan : Family HD\nStatus : Active\nBalance : 20.00\nMonthly Recharge : 350.00\nNext Recharge : 5th", awaitDialog());
        assertEquals("350", ((EditText) recharge.findViewById(R.id.et_amount)).getText().toString());
    }

    @Test
    public void utilityBillIsFetchedFromItsFormAndPaid() throws Exception {
        Intent intent = pickOperator(14, 0);
        // Tile 0 of source 14 opens the utility form instead of RechargeActivity.
        assertEquals(UtilitySerActivity.class.getName(), intent.getComponent().getClassName());
        UtilitySerActivity bill = Robolectric.buildActivity(UtilitySerActivity.class, intent).setup().get();
        LinearLayout form = bill.findViewById(R.id.detail_container);
        // The form's fields are tagged by field id and appear after load, so the test waits for
        // FIELD72 before typing.
        idleUntil(() -> form.findViewWithTag("FIELD72") != null);
        ((FloatingEditText) form.findViewWithTag("FIELD71")).setText("110022334455");
        bill.findViewById(R.id.btninfo).performClick();
        // Fetching with the billing unit unset is refused.
        assertEquals("Select Billing Unit", awaitDialog());

        ((ViewGroup) form.findViewWithTag("FIELD72")).getChildAt(0).performClick();
        // The first child of the FIELD72 group was clicked just above to pick a billing unit
        // before fetching again.
        bill.findViewById(R.id.btninfo).performClick();
        String details = awaitDialog();
        String amount = ((FloatingEditText) form.findViewWithTag("FIELD73")).getText().toString();
        // The fetch fills FIELD73 with the bill amount, which the details dialog must also show.
        assertTrue(details, details.contains("Bill Amount : " + amount));

        bill.findViewById(R.id.btnSubmit).performClick();
        idleUntil(bill::isFinishing);
        // Paying finishes the form and toasts the transaction number.
        assertEquals("Bill Payment Successful, TRN No : 5000001", ShadowToast.getTextOfLatestToast());
    }
}
