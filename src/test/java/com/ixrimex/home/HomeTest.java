/*
 * Covers the home screen's side features after a sign-in. These are the list services it starts
 * and the tables they fill, the bank details and contact screens, click-to-call, and push messages
 * that carry a balance. They also include sign-out, online wallet topup through a payment page,
 * and the DMR type picker. Most tests sign in through the inherited signIn, drive the screen by
 * clicks, then wait on dialogs, started intents or database rows with the inherited idle helpers.
 * The topup test uses two helpers in order: the first fills the amount and accepts both dialogs,
 * and the second runs the payment activity the wallet started and feeds its result back to the
 * wallet.
 */
package com.ixrimex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.MessagingService;
import com.ixrimex.R;
import com.ixrimex.base.BankDetailsActivity;
import com.ixrimex.base.ContactUsActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.dppdmr.DPPMTHomePage;
import com.ixrimex.nppdmr.NPPMTHomePage;
import com.ixrimex.ntddmr.NTDMTHomePage;
import com.ixrimex.login.LoginActivity;
import com.ixrimex.services.MemberListService;
import com.ixrimex.services.PaymentModeService;
import com.ixrimex.services.ServiceListService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


public class HomeTest extends AppTest {

    /**
     * Reads a view's current text by id; the view must be a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeStartsTheListServicesThatFillTheirTables() throws Exception {
        HomeActivity home = signIn("distributor1", "dist@123");
        // The first three services started after sign-in must be these, in this order, since each
        // getNextStartedService call takes the next intent from the queue.
        Class<?>[] started = {ServiceListService.class, PaymentModeService.class, MemberListService.class};
        for (Class<?> service : started) {
            Intent intent = shadowOf(home).getNextStartedService();
            assertEquals(service.getName(), intent.getComponent().getClassName());
        }
        // Robolectric only records started services, so each service is created and run here by
        // hand.
        Robolectric.buildService(ServiceListService.class).create().startCommand(0, 1);
        Robolectric.buildService(PaymentModeService.class).create().startCommand(0, 2);
        Robolectric.buildService(MemberListService.class).create().startCommand(0, 3);
        com.ixrimex.data.AppDatabase db = DatabaseClient.getInstance(home.getApplicationContext()).getAppDatabase();
        // The check is polled because the rows appear only once the services' work completes. The
        // tables must end up with 12 services, 4 payment modes and one member.
        idleUntilQuery(() -> db.serviceListModel().getAll().size() == 12 && db.paymentmodeModel().getAll().size() == 4
                && db.memberModel().getAll().size() == 1 && db.memberModel().getAll().get(0).getFIRMNAME().equals("Ravi Mobile Store"));
    }

    @Test
    public void bankDetailsListTheBanksOfTheSignIn() throws Exception {
        signIn("retailer1", "pass@123");
        BankDetailsActivity banks = Robolectric.setupActivity(BankDetailsActivity.class);
        RecyclerView list = banks.findViewById(R.id.report_list);
        // The list fills once the bank request answers, so the test waits for the adapter and both
        // of the sign-in's two bank rows.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("State Bank of India", ((TextView) list.getChildAt(0).findViewById(R.id.b_name)).getText().toString());
    }

    @Test
    public void contactUsShowsTheCustomerCareOfTheSignIn() throws Exception {
        signIn("retailer1", "pass@123");
        ContactUsActivity contact = Robolectric.setupActivity(ContactUsActivity.class);
        assertEquals("www.ixrimex.example", text(contact, R.id.txt_firm_name));
        assertEquals("1800-000-111", text(contact, R.id.txt_contact));
    }

    @Test
    public void clickToCallAsksThenBooksTheCall() throws Exception {
        HomeActivity home = signIn("retailer1", "pass@123");
        home.findViewById(R.id.nav_click_to_call).performClick();
        // clickDialog returns the text of the dialog whose button it pressed. This checks the
        // confirmation prompt while accepting it, then the registration message that follows.
        assertEquals("You will get a call from our Customer Care on 9876543210. Do you want to continue?", clickDialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Your Call Request is Registered, you will get a call shortly", awaitDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the icon as the device does
    public void pushMessageWithABalanceUpdatesTheShownBalance() throws Exception {
        HomeActivity home = signIn("retailer1", "pass@123");
        // The body carries the new balance in a "(BAL:...)" suffix, and the home balance label
        // must change to it, from 5000.00 to 4900.00.
        Robolectric.setupService(MessagingService.class)
                .onMessageReceived(new RemoteMessage("Recharge", "Recharge of 100 successful (BAL:4900.00)"));
        idleUntil(() -> text(home, R.id.txt_balance).equals("Bal : 4900.00"));
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        // The message is posted as notification id 1 on channel "1", with the message title as the
        // notification title.
        assertEquals("Recharge", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shadowOf(notifications).getNotification(1).getLargeIcon()); // the app icon, decoded as a bitmap
        assertNotNull(notifications.getNotificationChannel("1"));

        // Signing in again restores the 5000.00 balance, so the next check shows that a message
        // without a BAL suffix leaves the balance unchanged.
        signIn("retailer1", "pass@123");
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("Offer", "New offers today"));
        // Nothing is awaited here, so the main looper is drained to run anything the message
        // posted before the balance is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000.00", ResponseString.getBal());
    }

    @Test
    public void signOutReturnsToTheSignIn() throws Exception {
        HomeActivity home = signIn("retailer1", "pass@123");
        home.findViewById(R.id.nav_logout).performClick();
        // Sign-out both starts the login screen and finishes home.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /**
     * Fills the amount, submits, takes the regular wallet in the first dialog and accepts the
     * confirmation. The confirmation text is fixed at 500.00 with no charge, so callers must pass
     * "500".
     */
    private EasebuzzWallet topupUpToThePaymentPage(String amount) throws Exception {
        EasebuzzWallet wallet = Robolectric.setupActivity(EasebuzzWallet.class);
        ((TextView) wallet.findViewById(R.id.edt_topupamt)).setText(amount);
        wallet.findViewById(R.id.btn_topupsubmit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE); // wallet choice: the regular wallet
        assertEquals("Please confirm Transaction \nAmount : 500.00\nCharge : 0.00", clickDialog(DialogInterface.BUTTON_POSITIVE));
        return wallet;
    }

    private static void answerOfThePaymentPage(EasebuzzWallet wallet) {
        // The wallet's submit started the payment page; this intent is the one the wallet will
        // receive a result for.
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PWECouponsActivity.class.getName(), page.getComponent().getClassName());
        // The payment activity is built from that intent and has its result once set up.
        // receiveResult then delivers that result to the wallet as its activity result, as a
        // return from the page would.
        PWECouponsActivity payment = Robolectric.buildActivity(PWECouponsActivity.class, page).setup().get();
        shadowOf(wallet).receiveResult(page, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void onlineTopupIsUnpaidByDefaultAndCreditsTheWalletWhenPaid() throws Exception {
        signIn("retailer1", "pass@123");
        EasebuzzWallet empty = Robolectric.setupActivity(EasebuzzWallet.class);
        empty.findViewById(R.id.btn_topupsubmit).performClick();
        // Submitting with no amount stops at this message, before any dialog or payment page.
        assertEquals("Please enter amount", awaitDialog());

        answerOfThePaymentPage(topupUpToThePaymentPage("500"));
        // By default the payment page answers unpaid, so the wallet reports a failure.
        assertEquals("Payment Failed", awaitDialog());

        // answerPaid is a static switch that outlives this test, so finally resets it even when an
        // assertion fails, keeping the unpaid default for other tests.
        PWECouponsActivity.answerPaid(true);
        try {
            answerOfThePaymentPage(topupUpToThePaymentPage("500"));
            assertEquals("Wallet Topup of 500.00 Successful", awaitDialog());
            // A paid topup of 500 on the 5000.00 sign-in balance leaves 5500.00.
            assertEquals("5500.00", ResponseString.getBal());
        } finally {
            PWECouponsActivity.answerPaid(false);
        }
    }

    @Test
    public void dmrTypeDialogOpensTheThreeProvidersHomePages() throws Exception {
        // List positions 0, 1 and 2 must open these home pages, in this order.
        Class<?>[] homePages = {NTDMTHomePage.class, DPPMTHomePage.class, NPPMTHomePage.class};
        for (int i = 0; i < homePages.length; i++) {
            // Choosing a type finishes home, so each pass signs in again for a fresh home screen.
            HomeActivity home = signIn("retailer1", "pass@123");
            home.findViewById(R.id.dmr_type).performClick();
            // The picker is a framework (not support) fragment tagged "dmr"; its list exists only
            // once its view is created, hence the wait.
            idleUntil(() -> home.getFragmentManager().findFragmentByTag("dmr") != null
                    && home.getFragmentManager().findFragmentByTag("dmr").getView() != null);
            ListView types = home.getFragmentManager().findFragmentByTag("dmr").getView().findViewById(R.id.dialoglist);
            // A null view is passed, with both position and id set to i.
            types.performItemClick(null, i, i);
            assertEquals(homePages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }
}
