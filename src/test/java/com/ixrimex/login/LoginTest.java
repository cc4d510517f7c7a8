/*
 * Drives the login screen and its side screens. The cases are sign-in on a verified device, first
 * sign-in on a new device with an OTP, wrong and empty credentials, sign-in without a location,
 * forgot password, and the membership enquiry. deviceLocation and typeLogin come from AppTest, and
 * the OTP test reads the issued code back from the test service.
 */
package com.ixrimex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrimex.AppTest;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void signInOnVerifiedDeviceOpensHomeWithBalance() throws Exception {
        HomeActivity home = signIn("retailer1", "pass@123");
        // The sign-in's 5000.00 balance and its firm and member names fill the home header.
        assertEquals("Bal : 5000.00", ((TextView) home.findViewById(R.id.txt_balance)).getText().toString());
        assertEquals("Ravi Mobile Store\nRavi Kumar", ((TextView) home.findViewById(R.id.txt_member)).getText().toString());
    }

    @Test
    public void firstSignInOnDeviceAsksForTheIssuedOtp() throws Exception {
        // A device location is set before typing the login; without one, the sign-in stops with
        // the message the location test checks.
        deviceLocation();
        LoginActivity activity = typeLogin("retailer1", "pass@123");
        // The OTP field shows only once the server asks for an OTP on this new device.
        idleUntil(() -> activity.findViewById(R.id.et_otp).getVisibility() == View.VISIBLE);
        assertEquals("OTP Sent Successfully", awaitDialog());

        EditText otp = activity.findViewById(R.id.et_otp);
        // Picks a code sure to differ from the issued one: "000000", unless that is the issued
        // code, in which case "111111".
        otp.setText("000000".equals(service.lastOtp("9876543210")) ? "111111" : "000000");
        activity.findViewById(R.id.btn_server_login).performClick();
        assertEquals("Invalid OTP", awaitDialog());

        otp.setText(service.lastOtp("9876543210"));
        activity.findViewById(R.id.btn_server_login).performClick();
        // The correct OTP must lead to the home screen.
        assertEquals(HomeActivity.class.getName(), awaitStart(activity).getComponent().getClassName());
        // After the OTP, the device is stored as verified for this user, with "1" saved under the
        // user id as key.
        assertEquals("1", new AppPreferencesHelper(activity).getStrValue("retailer1"));
    }

    @Test
    public void wrongPasswordAndEmptyUserIdShowTheirMessages() throws Exception {
        deviceLocation();
        typeLogin("retailer1", "wrong");
        assertEquals("Invalid User ID or Password", awaitDialog());

        // An empty user id is refused with the app's own string resource.
        LoginActivity empty = typeLogin("", "pass@123");
        assertEquals(empty.getString(R.string.empty_username), awaitDialog());
    }

    @Test
    public void withoutALocationTheSignInStopsWithItsMessage() throws Exception {
        // The location permission is granted, but no device location is set, so the fetch finds
        // none.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        typeLogin("retailer1", "pass@123");
        assertEquals("Unable to fetch Location, Please turn on Location and try again", awaitDialog());
    }

    @Test
    public void forgotPasswordSendsItAndChecksTheMobileNo() throws Exception {
        ForgotPwdActivity activity = Robolectric.setupActivity(ForgotPwdActivity.class);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("987654321");
        ((EditText) activity.findViewById(R.id.et_smspin)).setText("1234");
        activity.findViewById(R.id.btnSubmit).performClick();
        // A 9-digit number is refused; the same form is then resent with 10 digits.
        assertEquals("Enter 10 Digits Mobile No", awaitDialog());

        ((EditText) activity.findViewById(R.id.et_mobile)).setText("9876543210");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Password has been sent to your registered Mobile No", awaitDialog());
    }

    @Test
    public void membershipEnquiryIsSentAndChecksTheEmail() throws Exception {
        EnquiryActivity activity = Robolectric.setupActivity(EnquiryActivity.class);
        ((EditText) activity.findViewById(R.id.et_firmname)).setText("New Shop");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.et_email)).setText("not-an-email");
        activity.findViewById(R.id.btnSubmit).performClick();
        // A malformed email is refused with this message.
        assertEquals("Enter Email Id in Proper Format", awaitDialog());

        ((EditText) activity.findViewById(R.id.et_email)).setText("shop@example.com");
        ((android.view.ViewGroup) activity.findViewById(R.id.memtype_control)).getChildAt(2).performClick();
        // Before resending, the third child of memtype_control is clicked to pick a membership
        // type.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Thank you for your enquiry, we will contact you shortly", awaitDialog());
    }
}
