/*
 * Robolectric tests for the account screens of a signed-in member: profile update, changes of
 * mobile number, password and SMS pin, and registration of a new member. Each test drives the real
 * activity by typing into its fields and tapping submit. It checks the alert text, then the fields
 * that ResponseString keeps for the signed-in member. The credential test depends on its order of
 * steps, because each change alters what the next request must send. Registration is followed
 * through the MemberListService it starts, whose run is checked against the local member table.
 */
package com.ixrimex.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.ixrimex.AppTest;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.login.LoginActivity;
import com.ixrimex.register.RegistrationActivity;
import com.ixrimex.services.MemberListService;
import com.jaiselrahman.filepicker.model.MediaFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AccountTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void typeIn(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    @Test
    public void profileUpdateSendsTheChosenStateAndUploadsAPickedPhoto() throws Exception {
        signIn("retailer1", "pass@123");
        // The profile screen saves the uploaded photo to external storage, so storage is reported
        // as mounted and its directory created before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Environment.getExternalStorageDirectory().mkdirs();
        ProfileUpdateActivity profile = Robolectric.setupActivity(ProfileUpdateActivity.class);
        Spinner states = profile.findViewById(R.id.stateOption);
        idleUntil(() -> states.getAdapter() != null);
        // The spinner starts on the member's saved state.
        assertEquals("Maharashtra", states.getSelectedItem().toString());

        type(profile, R.id.et_firstname, "");
        profile.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter First Name", awaitDialog());

        type(profile, R.id.et_firstname, "Ravindra");
        // The third state in the list is sent, and the signed-in member's state id then reads 17.
        states.setSelection(2);
        profile.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Profile Updated Successfully", awaitDialog());
        assertEquals(17, ResponseString.getStateID());
        assertEquals("Ravindra", ResponseString.getFirstName());

        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4 by 4 PNG is written so that the upload has a readable image file whose
            // length can be compared afterwards.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.profile_image).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(new MediaFile(photo.getPath()));
        // The file picker's result is delivered by hand: RESULT_OK with the picked files under the
        // MEDIA_FILES extra.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        idleUntil(() -> ShadowToast.showedToast("Photo Uploaded Successfully"));
        // The uploaded photo is kept under the member's own file name, and equal lengths show it
        // is a copy of the picked file.
        assertEquals(photo.length(), new File(Environment.getExternalStorageDirectory() + "/MerchantApp/p101.png").length());
    }

    /**
     * Taps one segment of the credential type control, with 0 for mobile, 1 for password and 2 for
     * SMS pin (judged by the messages asserted), then fills the three fields and submits. The
     * screen is returned so callers can check its views or wait for it to finish.
     */
    private UpdateCredActivity change(int segment, String smsPin, String old, String changed) {
        UpdateCredActivity screen = Robolectric.setupActivity(UpdateCredActivity.class);
        ((ViewGroup) screen.findViewById(R.id.crdtype_control)).getChildAt(segment).performClick();
        typeIn(screen, R.id.TIL_Smspin, smsPin);
        typeIn(screen, R.id.til_old, old);
        typeIn(screen, R.id.til_new, changed);
        screen.findViewById(R.id.btnSubmit).performClick();
        return screen;
    }

    @Test
    public void changedMobileSmsPinAndPasswordAreTheOnesTheServiceThenNeeds() throws Exception {
        signIn("retailer1", "pass@123");
        UpdateCredActivity mobile = change(0, "", "9876543210", "9876500000"); // the company asks no SMS pin
        // For a mobile change the SMS pin field is hidden.
        assertEquals(View.GONE, mobile.findViewById(R.id.TIL_Smspin).getVisibility());
        assertEquals("Mobile No Changed Successfully", awaitDialog());
        assertEquals("9876500000", ResponseString.getMobno());

        // The SMS pin becomes 4321 here, which is why the later password change fails with 1234
        // and succeeds with 4321.
        change(2, "", "1234", "4321");
        assertEquals("SMS Pin Changed Successfully", awaitDialog());

        ResponseString.setRequiredSmsPin(true); // as the sign-in sets it for a company with SMSPINREQ
        change(1, "1234", "pass@123", "newpass1");
        assertEquals("Invalid SMSPin", awaitDialog());
        UpdateCredActivity screen = change(1, "4321", "pass@123", "newpass1");
        // A successful password change closes the screen and sends the user to the login screen.
        idleUntil(screen::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        typeLogin("retailer1", "pass@123");
        // After the change, the old password is refused and only the new one signs in.
        assertEquals("Invalid User ID or Password", awaitDialog());
        signIn("retailer1", "newpass1");
    }

    @Test
    public void registrationAddsAMemberThatTheMemberListThenHolds() throws Exception {
        signIn("distributor1", "dist@123");
        RegistrationActivity registration = Robolectric.setupActivity(RegistrationActivity.class);
        Spinner states = registration.findViewById(R.id.stateOption);
        Spinner groups = registration.findViewById(R.id.groupOption);
        Spinner patterns = registration.findViewById(R.id.patternOption);
        // All three spinners must be filled before submitting, because their selections go into
        // the registration.
        idleUntil(() -> states.getAdapter() != null && groups.getAdapter() != null && patterns.getAdapter() != null);
        registration.findViewById(R.id.btnRegistration).performClick();
        assertEquals("Enter Firm Name", awaitDialog());

        type(registration, R.id.et_firmname, "Asha Telecom");
        type(registration, R.id.et_mobile, "9822000000");
        type(registration, R.id.et_firstname, "Asha");
        type(registration, R.id.et_lastname, "Rao");
        type(registration, R.id.et_address, "3, Hill Road");
        type(registration, R.id.et_pincode, "411003");
        // Services started earlier are cleared so that the next started service is the one this
        // registration starts.
        shadowOf(registration.getApplication()).clearStartedServices();
        registration.findViewById(R.id.btnRegistration).performClick();
        assertEquals("Member Registered Successfully, login details are sent on the Mobile No", awaitDialog());

        Intent memberList = shadowOf(registration).getNextStartedService();
        assertEquals(MemberListService.class.getName(), memberList.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is created and given one
        // start command here. Afterwards the table holds two members: the one already below the
        // distributor and the one just added.
        Robolectric.buildService(MemberListService.class, memberList).create().startCommand(0, 1);
        idleUntilQuery(() -> DatabaseClient.getInstance(registration).getAppDatabase().memberModel().getAll().size() == 2);
    }
}
