/*
 * Signs the user in through a LoginPresenter in two stages, password then OTP, and opens
 * HomeActivity on success. Each login tap first saves or wipes the remembered credentials, then
 * calls the presenter only after a successful location fetch. The isOTPSend flag picks the
 * presenter call. The openOTP and openMainActivity callbacks from LoginMvpView flip it, so the
 * same button submits the password first and the OTP once one has been sent. The screen also asks
 * for the notification permission, fills in remembered credentials, and links to the
 * password-reset and enquiry screens.
 */
package com.ixrimex.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.home.HomeActivity;
import com.ixrimex.location.LocationPermissionActivity;

import life.sabujak.roundedbutton.RoundedButton;

public class LoginActivity extends BaseActivity implements LoginMvpView {

    /**
     * The presenter is created in onCreate with this view and a new LoginInteractor, and is set to
     * null in onDestroy.
     */
    LoginPresenter mPresenter;
    EditText mUsernameEditText, mPasswordEditText, mOtpEditText;
    private RoundedButton btnLogin;
    private AppPreferencesHelper session;
    Switch chkRm;
    private TextView txtForgotPwd, txtVersion;

    /**
     * This stays false until openOTP runs. While it is true, the login button sends the OTP
     * instead of the password, and openMainActivity sets it back.
     */
    boolean isOTPSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This asks for POST_NOTIFICATIONS with request code 1 on each create where hasPermissions
        // reports it missing.
        String[] PERMISSIONS = {"android.permission.POST_NOTIFICATIONS"};
        int PERMISSION_ALL = 1;
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        mUsernameEditText = (EditText) findViewById(R.id.et_email);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mOtpEditText = (EditText) findViewById(R.id.et_otp);

        btnLogin = (RoundedButton) findViewById(R.id.btn_server_login);
        chkRm = (Switch) findViewById(R.id.checkBox);
        txtForgotPwd = (TextView) findViewById(R.id.txt_forgot_pwd);
        txtVersion = (TextView) findViewById(R.id.version_detail);
        txtVersion.setText("Version : 3.6");

        // The app name is handed to ResponseString before the presenter is built.
        ResponseString.setAppName(getString(R.string.app_name));

        mPresenter = new LoginPresenter(this, new LoginInteractor());
        session = new AppPreferencesHelper(this);
        // The remembered values come from preferences. An empty saved user name turns the switch
        // off; otherwise it is on and focus moves to the login button.
        mUsernameEditText.setText(session.getStrValue("PREF_KEY_CURRENT_USER_NAME"));
        mPasswordEditText.setText(session.getStrValue("PREF_KEY_CURRENT_USER_PASSWORD"));
        if (session.getStrValue("PREF_KEY_CURRENT_USER_NAME").isEmpty()) chkRm.setChecked(false);
        else {
            chkRm.setChecked(true);
            btnLogin.requestFocus();
        }
        btnLogin.setOnClickListener(v -> {
                    // Remember-me is applied when the button is tapped, before any login result.
                    // With the switch on, the trimmed user name and password are saved; with it
                    // off, both keys are set to empty strings.
                    showLoading();
                    if (chkRm.isChecked()) {
                        session.setStrValue("PREF_KEY_CURRENT_USER_NAME", mUsernameEditText.getText().toString().trim());
                        session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", mPasswordEditText.getText().toString().trim());
                    } else {
                        session.setStrValue("PREF_KEY_CURRENT_USER_NAME", "");
                        session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", "");
                    }

                    // Login proceeds only when the location is fetched. A failure with an empty
                    // message ends quietly once the loading indicator is hidden.
                    instantFetchLocation(new LocationPermissionActivity.OnLocationFetchListener() {
                        @Override
                        public void onFetchLoc(boolean fetched, String message) {
                            hideLoading();
                            if (fetched) {
                                // The flag picks the stage: the password login also passes the
                                // remember-me state, while the OTP login passes only the user name
                                // and the OTP text.
                                if (!isOTPSend)
                                    mPresenter.onServerLoginClick(LoginActivity.this, mUsernameEditText.getText().toString(),
                                            mPasswordEditText.getText().toString(), chkRm.isChecked());
                                else
                                    mPresenter.onOTPClick(LoginActivity.this, mUsernameEditText.getText().toString(),
                                            mOtpEditText.getText().toString());
                            } else if (!message.isEmpty()) {
                                ShowErrorDialog(LoginActivity.this, "" + message, null);
                            }
                        }
                    });
        });

        txtForgotPwd.setOnClickListener(view -> startActivity(new Intent(this, ForgotPwdActivity.class)));

        // show the password while the end drawable is held down
        mPasswordEditText.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Index 2 is the right-hand drawable. A touch counts as on it when its raw x lies
                // within the drawable's width of the field's right edge; for example, right 1000
                // and width 60 give x >= 940.
                if (event.getRawX() >= (mPasswordEditText.getRight()
                        - mPasswordEditText.getCompoundDrawables()[2].getBounds()
                        .width())) {
                    // Releasing the finger masks the text again, and returning true consumes the
                    // touch so the field does not also handle it.
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    return true;

                }

            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getRawX() >= (mPasswordEditText.getRight()
                        - mPasswordEditText.getCompoundDrawables()[2]
                        .getBounds().width())) {
                    // Pressing swaps in a transformation that shows the characters as typed.
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    return true;
                }
            }
            // Touches elsewhere on the field fall through to normal EditText handling.
            return false;
        });
    }

    @Override
    public void openMainActivity() {
        // This clears the OTP state before leaving, and finish removes login from the back stack
        // so Back does not return to it.
        isOTPSend=false;
        mOtpEditText.setText("");
        mOtpEditText.setVisibility(View.GONE);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void openOTP(String msg) {
        // This enters the OTP stage: the OTP field appears, the next login tap calls onOTPClick,
        // and the message is shown as a success.
        isOTPSend=true;
        mOtpEditText.setVisibility(View.VISIBLE);
        ShowSuccessDialog(this, msg, null);
    }

    @Override
    protected void onDestroy() {
        // The presenter reference is dropped before the activity finishes tearing down.
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Opens the enquiry screen without finishing this one, so Back returns to login.
     */
    public void openEnquiry(View view) {
        Intent intent = new Intent(this, EnquiryActivity.class);
        startActivity(intent);
    }
}
