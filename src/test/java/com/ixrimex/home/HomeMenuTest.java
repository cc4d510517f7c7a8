/*
 * Checks that every entry of the home screen's paged menu opens what it should, for both a
 * retailer and a distributor sign-in. It also checks that the last-recharge view lists a recharge
 * made just before. OPENS maps each entry's visible name to the activity it must start or to a
 * dialog outcome. walkMenu pages through the ViewPager, waits for each page's fragment, clicks
 * every grid row, checks the outcome against that map and counts the rows. The map is static and
 * shared by both sign-ins, so walkMenu rewrites the one entry whose text depends on who signed in.
 */
package com.ixrimex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrimex.AppTest;
import com.ixrimex.R;
import com.ixrimex.recharge.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class HomeMenuTest extends AppTest {
    // what each menu entry opens: a screen, or (marked with ":") a dialog and what it says
    private static final Map<String, String> OPENS = new HashMap<>();

    static {
        // Entries come as name, outcome pairs. A class outcome is relative to the com.ixrimex
        // package. ":service" means a started service and ":reports" a dialog fragment. Any other
        // ":" text is the message expected in a dialog, and a bare ":" accepts a dialog with any
        // message.
        String[] entries = {"Prepaid", "recharge.OperatorList", "Postpaid", "recharge.OperatorList", "DTH", "recharge.OperatorList",
                "Landline", "recharge.OperatorList", "Gas", "recharge.OperatorList", "Electricity Bill", "recharge.OperatorList",
                "Broadband Bill", "recharge.OperatorList", "Loan Repayment", "recharge.OperatorList", "Fastag", "recharge.OperatorList",
                "Other Utility", "recharge.OperatorList", "Online Topup", "home.EasebuzzWallet", "Money Transfer", "nppdmr.NPPMTHomePage",
                "Money Transfer 2", "rdtdmr.RDTMTHomePage", "DMR", "dmrcmnmoneytransfer.DMRCMNHome", "Balance Request", "topup.TopupRequest",
                "Bank", "base.BankDetailsActivity", "Change Credentials", "settings.UpdateCredActivity", "Topup Transfer", "topup.TopupTransfer",
                "Balance Request List", "topup.TopupRequestList", "Registration", "register.RegistrationActivity",
                "Voucher Entry", "topup.VoucherEntry", "Voucher Summary", "topup.VoucherSummary",
                "Live Services", ":service", "Reports", ":reports", "Last Recharge", ":Transaction Not Found",
                "Customer Care", ":1800-000-111\ncare@ixrimex.example",
                "Notifications", ":"};
        // The loop steps by two, so entries[i] is the key and entries[i + 1] its outcome; an
        // odd-length array would make the last entries[i + 1] run past the end.
        for (int i = 0; i < entries.length; i += 2) OPENS.put(entries[i], entries[i + 1]);
    }

    /** Clicks every entry of every menu page and checks what it opens; gives how many entries there were. */
    private int walkMenu(HomeActivity home, String supervisor) throws Exception {
        // The supervisor text differs per sign-in, so it is put fresh on every walk, replacing the
        // previous sign-in's value.
        OPENS.put("Supervisor Details", ":" + supervisor);
        // Sign-in itself starts services, so the queue is emptied first; otherwise the ":service"
        // check could read one of those instead of the one the click started.
        shadowOf(home.getApplication()).clearStartedServices();
        ViewPager pages = home.findViewById(R.id.home_pager);
        int entries = 0;
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            // The tag follows the "android:switcher:<pager id>:<position>" form the pager adapter
            // gives each page fragment, which is how each page's menu fragment is found.
            String tag = "android:switcher:" + R.id.home_pager + ":" + page;
            // A page's fragment is attached after setCurrentItem, so the loop waits until both the
            // fragment and its view exist.
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
            Fragment menu = home.getSupportFragmentManager().findFragmentByTag(tag);
            RecyclerView grid = menu.getView().findViewById(R.id.menu_recycler);
            // entries advances with i across all pages, so at the end it holds the total number of
            // rows clicked, for example 23 for the retailer.
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++, entries++) {
                clickRow(grid, i);
                // The name is read from child i of the grid, which matches adapter position i only
                // while every row is laid out.
                String name = ((TextView) grid.getChildAt(i).findViewById(R.id.menu_name)).getText().toString();
                String opens = OPENS.get(name);
                // A menu name missing from OPENS fails here, with the name as the assertion
                // message.
                assertNotNull(name, opens);
                if (opens.equals(":service")) {
                    assertEquals(name, "com.ixrimex.services.ServiceListService", shadowOf(home).getNextStartedService().getComponent().getClassName());
                } else if (opens.equals(":reports")) {
                    // The reports entry shows a DialogFragment tagged "dialog"; it is dismissed so
                    // it does not sit over the grid for the next click.
                    idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
                    ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
                } else if (opens.startsWith(":")) {
                    String message = awaitDialog();
                    // A length of 1 is the bare ":" marker, where only the dialog is awaited and
                    // its text is not compared.
                    if (opens.length() > 1) assertEquals(name, opens.substring(1), message);
                } else {
                    assertEquals(name, "com.ixrimex." + opens, shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                }
                // Cleared after every entry so an activity left over from a dialog entry is never
                // read as the next entry's screen.
                shadowOf(home).clearNextStartedActivities();
            }
        }
        return entries;
    }

    @Test
    public void everyEntryOfTheRetailerAndDistributorMenusOpensItsScreen() throws Exception {
        // The retailer menu has 23 entries and the distributor's has 14; the distributor's
        // supervisor text has empty firm, name and mobile values.
        assertEquals(23, walkMenu(signIn("retailer1", "pass@123"), "Firm : Sai Distributors\nName : Sunil Patil\nMobile : 9811111111"));
        assertEquals(14, walkMenu(signIn("distributor1", "dist@123"), "Firm : \nName : \nMobile : "));
    }

    @Test
    public void lastRechargeShowsTheRechargeJustMade() throws Exception {
        HomeActivity home = signIn("retailer1", "pass@123");
        // These extras match what a picked operator tile passes to RechargeActivity, so the
        // recharge runs without going through OperatorList.
        Intent intent = new Intent().putExtra("src", new int[]{1}).putExtra("scode", "AT").putExtra("serid", "1")
                .putExtra("sername", "Airtel").putExtra("oprid", 1);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ((EditText) recharge.findViewById(R.id.et_mobile)).setText("9822012345");
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("199");
        recharge.findViewById(R.id.btnSubmit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(recharge::isFinishing);

        // Called directly rather than through the menu. It opens a dialog whose report_list
        // appears once the statement arrives, hence the wait below.
        home.GetMinistatement();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.report_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.report_list);
        clickRow(list, 0);
        // 5000001 is the transaction number the test service gave the recharge made above, the
        // same number RechargeTest sees in its success toast.
        assertEquals("Trn No : 5000001", ((TextView) list.getChildAt(0).findViewById(R.id.trnNo)).getText().toString());
    }
}
