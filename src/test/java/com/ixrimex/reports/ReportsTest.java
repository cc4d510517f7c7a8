/*
 * Robolectric tests that sign in as a distributor or a retailer, drive the report screens through
 * their real views and check what they show against the service that the inherited AppTest helpers
 * talk to. The private helpers do the user's work. recharge() makes a transaction for a report to
 * list, filter() taps chips on a report's filter sheet, and pickDates() sets the from/to picker.
 * rowText() lays out a list so a row's field can be read. Each test signs in first, and a sign-in
 * replaces the session the next screen uses. A test that reads a recharge calls recharge() before
 * it opens the report.
 */
package com.ixrimex.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.home.HomeActivity;
import com.ixrimex.recharge.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportsTest extends AppTest {

    /**
     * Searches the view tree depth first and returns the first TextView (buttons and edit texts
     * included) whose whole text matches exactly, or null. Callers click or cast the result at
     * once, so a text that is not on screen fails the test with a NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position, int id) throws InterruptedException {
        // Waits until the adapter holds more rows than the position asked for, so that row exists
        // before layout.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A RecyclerView in a test has no child views until it is measured and laid out. The fixed
        // 1000 by 4000 box gets the rows attached, and getChildAt then indexes attached children
        // rather than adapter positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** A recharge of 199 on Airtel, made through the recharge screen as the operator list opens it. */
    private void recharge() throws InterruptedException {
        // The extras are those the operator list passes to the recharge screen. The screen reads
        // the operator from them, so its form opens ready for a number and amount.
        Intent intent = new Intent().putExtra("src", new int[]{1}).putExtra("scode", "AT").putExtra("serid", "1")
                .putExtra("sername", "Airtel").putExtra("oprid", 1);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ((EditText) recharge.findViewById(R.id.et_mobile)).setText("9822012345");
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("199");
        // Submitting opens a confirmation dialog, and its positive button sends the recharge.
        recharge.findViewById(R.id.btnSubmit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Waiting for the screen to finish means the recharge has been sent before any report is
        // opened.
        idleUntil(recharge::isFinishing);
    }

    /** Opens the filter sheet of a report, taps the chips with these texts and applies it. */
    private static void filter(Activity activity, String... chips) throws InterruptedException {
        activity.findViewById(R.id.fab_filter).performClick();
        // The always-true condition is there only for the idling, so the sheet fragment is
        // attached before the lookup below.
        idleUntil(() -> true);
        // Takes the first DialogFragment among the support fragments. If no sheet opened, get()
        // throws NoSuchElementException.
        DialogFragment sheet = (DialogFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialogFragment).findFirst().get();
        View content = sheet.getDialog().getWindow().getDecorView();
        // The sheet's decor view is measured and laid out so its chips exist as views that
        // withText can reach and click.
        content.measure(0, 0);
        content.layout(0, 0, 1000, 2000);
        // Chips are tapped in argument order. A chip tapped again in a later call is toggled off,
        // which rechargeReport uses to clear its filter.
        for (String chip : chips) withText(content, chip).performClick();
        content.findViewById(R.id.imgbtn_apply).performClick();
    }

    /** Plays the user on the from/to date picker the report's filter button opens. */
    private static void pickDates(Activity activity, Calendar from, Calendar to) throws InterruptedException {
        activity.findViewById(R.id.fab_filter).performClick();
        // The range picker is found through the platform fragment manager, not the support one,
        // under the tag "Datepickerdialog".
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        AlertDialog dialog = (AlertDialog) ((DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // Pickers are collected in view-tree order. The first is taken as the from date and the
        // second as the to date.
        collect(dialog.getWindow().getDecorView(), pickers);
        // Calendar.MONTH is zero-based, and updateDate takes the month in the same form, so no
        // conversion is needed.
        pickers.get(0).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        pickers.get(1).updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void collect(View view, List<DatePicker> pickers) {
        if (view instanceof DatePicker) pickers.add((DatePicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pickers);
        }
    }

    private static Calendar daysAgo(int days) {
        // The result keeps the current time of day. daysAgo(0) is today and daysAgo(3) is three
        // days back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    @Test
    public void reportMenuDependsOnTheMemberType() throws Exception {
        HomeActivity home = signIn("distributor1", "dist@123");
        ReportListDialog menu = new ReportListDialog();
        menu.show(home.getSupportFragmentManager(), "dialog");
        idleUntil(() -> menu.getView() != null);
        RecyclerView tiles = menu.getView().findViewById(R.id.report_list);
        // A distributor gets five tiles, and the fifth (index 4) is Member List. Clicking it
        // starts MemberListActivity.
        assertEquals(5, tiles.getAdapter().getItemCount());
        assertEquals("Member List", rowText(tiles, 4, R.id.menu_name));
        tiles.getChildAt(4).performClick();
        assertEquals(MemberListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        HomeActivity retailer = signIn("retailer1", "pass@123");
        ReportListDialog retailerMenu = new ReportListDialog();
        retailerMenu.show(retailer.getSupportFragmentManager(), "dialog");
        idleUntil(() -> retailerMenu.getView() != null);
        // A retailer gets one tile fewer.
        assertEquals(4, ((RecyclerView) retailerMenu.getView().findViewById(R.id.report_list)).getAdapter().getItemCount());
    }

    @Test
    public void rechargeReportShowsTheRechargeAndFiltersByStatus() throws Exception {
        signIn("retailer1", "pass@123");
        recharge();
        RechargeReportActivity report = Robolectric.setupActivity(RechargeReportActivity.class);
        RecyclerView list = report.findViewById(R.id.rcReportList);
        // The recharge made above appears as the list's first row.
        assertEquals("Trn No : 5000001", rowText(list, 0, R.id.trnNo));

        filter(report, "Hold");
        // No transaction is on hold, so filtering on Hold ends in the not-found dialog.
        assertEquals("Transaction Not Found", awaitDialog());
        // The current adapter is kept so the wait below can tell when the unfiltered reload has
        // swapped in a new one.
        RecyclerView.Adapter<?> filtered = list.getAdapter();
        filter(report, "Hold"); // taken off again: the report is unfiltered
        idleUntil(() -> list.getAdapter() != filtered);
        assertEquals("Trn No : 5000001", rowText(list, 0, R.id.trnNo));
    }

    @Test
    public void ledgerShowsTheRechargeDebitAndFiltersByDates() throws Exception {
        signIn("retailer1", "pass@123");
        recharge();
        LedgerReportActivity ledger = Robolectric.setupActivity(LedgerReportActivity.class);
        RecyclerView list = ledger.findViewById(R.id.rcReportList);
        assertEquals("199.00", rowText(list, 0, R.id.debit));
        // The row shows the 199 debit and the balance that follows it.
        assertEquals("4801.00", rowText(list, 0, R.id.bal));

        // A range from three days ago to yesterday leaves out today's recharge, so nothing is
        // found.
        pickDates(ledger, daysAgo(3), daysAgo(1));
        assertEquals("Transaction Not Found", awaitDialog());
    }

    @Test
    public void ledgerSaysSoWhenTheServiceCannotBeReached() throws Exception {
        signIn("retailer1", "pass@123");
        // With the service stopped before the screen opens, its first load fails and shows the
        // default error text.
        service.stop();
        LedgerReportActivity ledger = Robolectric.setupActivity(LedgerReportActivity.class);
        assertEquals(ledger.getString(R.string.api_default_error), awaitDialog());
    }

    @Test
    public void topupReceiveListFiltersByStatus() throws Exception {
        signIn("retailer1", "pass@123");
        TopupReceiveRptActivity report = Robolectric.setupActivity(TopupReceiveRptActivity.class);
        RecyclerView list = report.findViewById(R.id.rcReportList);
        // The retailer has two received topups before filtering, and Pending leaves one of them.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        filter(report, "Pending");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Pending", rowText(list, 0, R.id.tstatus));
    }

    @Test
    public void topupListReversesATopupWithItsRemarks() throws Exception {
        signIn("distributor1", "dist@123");
        TopupListRptActivity report = Robolectric.setupActivity(TopupListRptActivity.class);
        // A one-day range, today to today, brings in the topup that is reversed below.
        pickDates(report, daysAgo(0), daysAgo(0));
        RecyclerView list = report.findViewById(R.id.rcReportList);
        assertEquals("1000.00", rowText(list, 0, R.id.tamount));

        list.getChildAt(0).findViewById(R.id.btnReverse).performClick();
        // Reversing with empty remarks shows this prompt instead of a confirmation.
        assertEquals("Enter Remarks", awaitDialog());

        ((EditText) list.getChildAt(0).findViewById(R.id.edtRemarks)).setText("Sent twice");
        list.getChildAt(0).findViewById(R.id.btnReverse).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // With remarks filled, the second tap asks for confirmation, and after it the reversal
        // succeeds.
        assertEquals("Topup Reversed Successfully", awaitDialog());
        // The stored balance is read from ResponseString after the reversal.
        assertEquals("26000.00", ResponseString.getBal());
    }

    @Test
    public void discountMatrixByPatternForADistributor() throws Exception {
        signIn("distributor1", "dist@123");
        DiscountMatrix matrix = Robolectric.setupActivity(DiscountMatrix.class);
        // Waits for the loading dialog to close so the filter button is tapped on a loaded screen.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        filter(matrix, "Retailer Pattern-1", "Distributor Pattern-2");
        // Two pattern chips cannot both be chosen, and the toast says so.
        assertEquals("Only Single Selection Allow", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> withText(matrix.findViewById(R.id.discount_table), "Tata Play") != null);
        // withText returns only a view with exactly this text, so this assertion passes whenever
        // such a cell exists in the table.
        assertEquals("3.0 %", ((TextView) withText(matrix.findViewById(R.id.discount_table), "3.0 %")).getText().toString());
    }

    @Test
    public void memberListShowsTheMembersBelow() throws Exception {
        signIn("distributor1", "dist@123");
        MemberListActivity members = Robolectric.setupActivity(MemberListActivity.class);
        // The distributor has a member below it, and that member shows up in the table.
        idleUntil(() -> withText(members.findViewById(R.id.discount_table), "Ravi Mobile Store") != null);

        signIn("retailer1", "pass@123");
        Robolectric.setupActivity(MemberListActivity.class);
        // The retailer has no members below it, so its list shows the not-found dialog.
        assertEquals("Transaction Not Found", awaitDialog());
    }
}
