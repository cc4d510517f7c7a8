/*
 * Lets the user change one of three credentials (mobile number, password or SMS PIN), chosen
 * through a segmented control whose position 0, 1 or 2 decides the field hints, input types,
 * length limits, validation and request content. The submit handler validates both fields, builds
 * an XML fragment and hands it to updateInfo, which wraps it with the stored mobile number and SMS
 * password and posts it as a SOAP request. The response callback reads the selected segment
 * position again, so that position must still match the submitted type when the reply arrives. On
 * success it updates the stored value, or logs out after a password change, and then resets the
 * form.
 */
package com.ixrimex.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;

import java.util.Objects;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

@SuppressLint("Registered")
public class UpdateCredActivity extends BaseActivity {

    /**
     * Optional SMS PIN field, plus the old and new value fields whose hints, input types and
     * length filters are switched by the segment handlers.
     */
    private TextInputLayout TIL_Smspin, TIL_new, TIL_old;
    private RoundedButton btnSubmit;
    /**
     * Segment position drives all per-type behaviour: 0 is mobile number, 1 is password, 2 is SMS
     * PIN, and a negative value means nothing is selected.
     */
    private SegmentedControl crdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_update_credential, null, false);
        // The inflated screen is inserted at index 0 of the base activity's container, ahead of
        // anything already in it.
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("Change Credential");

        ///------------------------------------ field variables ------------------------------------------
        TIL_Smspin = findViewById(R.id.TIL_Smspin);
        TIL_new = findViewById(R.id.til_new);
        TIL_old = findViewById(R.id.til_old);
        crdType = findViewById(R.id.crdtype_control);
        btnSubmit = findViewById(R.id.btnSubmit);

        // On every edit, the text is scanned for a single quote, double quote or space and a
        // warning dialog is shown. The text itself is left unchanged, so the characters stay until
        // the user removes them.
        Objects.requireNonNull(TIL_new.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                boolean isContain = false;
                char forbiddenChars[] = {'\'', '"', ' '};
                // The bound 2 covers the three entries of forbiddenChars; isContain only ever
                // flips to true, so one match is enough to trigger the dialog.
                for (int j = 0; j <= 2; j++) {
                    if (str.contains(Character.toString(forbiddenChars[j]))) {
                        isContain = true;
                    }
                }
                if (isContain) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Remove Single Quote(') or Space", null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same forbidden-character warning as the new-value field, applied to the old value.
        Objects.requireNonNull(TIL_old.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                boolean isContain = false;
                char forbiddenChars[] = {'\'', '"', ' '};
                for (int j = 0; j <= 2; j++) {
                    if (str.contains(Character.toString(forbiddenChars[j]))) {
                        isContain = true;
                    }
                }
                if (isContain) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Remove Single Quote(') or Space", null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //--------------------------------------------- segment click ----------------------------------------------------
        crdType.setOnSegmentSelectRequestListener(segmentViewHolder -> {
            // The segment's own label is reused in the toolbar title and, later, in the validation
            // messages; for example, a label "Password" gives the title "Change Password".
            UpdateToolbarTitle("Change " + segmentViewHolder.getSegmentData().toString());
            if (segmentViewHolder.getAbsolutePosition() == 0) {
                setMobileNoProperty();
            } else if (segmentViewHolder.getAbsolutePosition() == 1) {
                setPasswordProperty();
            } else if (segmentViewHolder.getAbsolutePosition() == 2) {
                setSMSPinProperty();
            }
            // Both value fields are shown for every type and focus goes to the old value, because
            // the fields stay hidden after a successful update resets the form.
            TIL_old.setVisibility(View.VISIBLE);
            TIL_new.setVisibility(View.VISIBLE);
            TIL_old.requestFocus();
            return true;
        });

        //------------------------------------------------ button click ------------------------------------
        btnSubmit.setOnClickListener(view1 -> {
            // clearSelection after a successful update brings this back below zero, so a type must
            // be picked again before the next submit.
            if (crdType.getSelectedAbsolutePosition() < 0) {
                ShowErrorDialog(UpdateCredActivity.this, "Select Credential Type", null);
                return;
            }
            // The separate SMS PIN check applies only to mobile number and password changes; a
            // non-empty string from ValidateSMSPin is treated as the error message to show.
            if (crdType.getSelectedAbsolutePosition() < 2) {
                String smsPin = ValidateSMSPin(TIL_Smspin);
                if (!smsPin.isEmpty()) {
                    ShowErrorDialog(UpdateCredActivity.this, smsPin, null);
                    return;
                }
            }

            // tag names the SOAP operation, ct is the REQTYPE code, and spCmd is the type-specific
            // XML fragment; each stays empty only if no type branch below matches.
            String tag = "";
            String ct = "";
            String spCmd = "";
            String old = Objects.requireNonNull(TIL_old.getEditText()).getText().toString();
            String newval = Objects.requireNonNull(TIL_new.getEditText()).getText().toString();

            if (old.length() == 0) {
                ShowErrorDialog(UpdateCredActivity.this, "Please Enter Old " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_old.requestFocus();
                return;
            }

            if (newval.length() == 0) {
                ShowErrorDialog(UpdateCredActivity.this, "Please Enter New " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_new.requestFocus();
                return;
            }

            // Checks are ordered from empty, to identical, to type-specific length, so only the
            // first failing rule is reported and focus moves to the offending field.
            if (newval.equals(old)) {
                ShowErrorDialog(UpdateCredActivity.this, "New " + crdType.getSelectedViewHolder().getSegmentData().toString() + " must not same as Old " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_new.requestFocus();
                return;
            }
            if (crdType.getSelectedAbsolutePosition() == 0) {
                // Lengths are measured on the raw text, before the trim applied when the fragment
                // is built; the 10-character input filter caps the value but does not enforce the
                // minimum.
                if (old.length() != 10) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Enter 10 Digit Mobile No", null);
                    TIL_old.requestFocus();
                    return;
                }
                if (newval.length() != 10) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Enter 10 Digit Mobile No", null);
                    TIL_new.requestFocus();
                    return;
                }
                // htmlEncode escapes XML-special characters so values cannot break the envelope;
                // for example, old "9876543210" and new "9123456780" give
                // <OLDMOB>9876543210</OLDMOB><NEWMOB>9123456780</NEWMOB>.
                spCmd = "<OLDMOB>" + TextUtils.htmlEncode(old.trim()) + "</OLDMOB><NEWMOB>" + TextUtils.htmlEncode(newval.trim()) + "</NEWMOB>";
                ct = "CHMOB";
                tag = "ChangeMobileNo";
            }

            // Passwords get no length check beyond the 30-character filter; a value like a&b is
            // sent as a&amp;b.
            if (crdType.getSelectedAbsolutePosition() == 1) {
                spCmd = "<OLDPWD>" + TextUtils.htmlEncode(old.trim()) + "</OLDPWD><NEWPWD>" + TextUtils.htmlEncode(newval.trim()) + "</NEWPWD>";
                tag = "ChangePassword";
                ct = "CHPAS";
            }

            if (crdType.getSelectedAbsolutePosition() == 2) {
                if (old.length() != 4) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Enter 4 Digit SMSPin", null);
                    TIL_old.requestFocus();
                    return;
                }
                if (newval.length() != 4) {
                    ShowErrorDialog(UpdateCredActivity.this, "Please Enter 4 Digit SMSPin", null);
                    TIL_new.requestFocus();
                    return;
                }
                // Only the new PIN goes into the fragment; the current SMS password is added to
                // every request by updateInfo.
                spCmd = "<NEWPWD>" + TextUtils.htmlEncode(newval.trim()) + "</NEWPWD>";
                tag = "ChangeSMSPin";
                ct = "CHPIN";
            }

            // newval is passed untrimmed so that the success path can store it locally.
            updateInfo(tag, ct, spCmd, newval);
        });
    }

    /**
     * Builds the full request around the type-specific fragment and posts it. The loading
     * indicator shown here is hidden in every response path: success, error code, unparseable
     * reply, exception and network error.
     */
    private void updateInfo(String tag, String reqt, String contentws, String newVal) {
        try {

            showLoading();

            // Every request carries the currently stored mobile number and SMS password alongside
            // REQTYPE, so a mobile change is authenticated with the old number.
            String soapstr = "<MRREQ><REQTYPE>" + reqt + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + contentws + "</MRREQ>";
            soapstr = CommonUtils.soapRequestdata(soapstr, tag);

            // The same tag string names the SOAP operation and also labels the request in
            // AndroidNetworking.
            AndroidNetworking.post("https://www.merchant-gateway.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapstr.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(tag)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                WriteLog("AppTrace", response);
                                // A null result from GetJSON is handled as an unreadable reply and
                                // falls through to the default API error message.
                                JSONObject rjson = GetJSON(response);
                                if (rjson != null) {
                                    JSONObject json = rjson.getJSONObject("MRRESP");
                                    int errorcode = json.getInt("STCODE");
                                    hideLoading();
                                    // STCODE 0 means success; any other code shows the server's
                                    // STMSG text as an error and keeps the form as entered.
                                    if (errorcode == 0) {
                                        // The branch is chosen by the segment selected now, not
                                        // the type captured at submit time, and decides which
                                        // stored credential is replaced with newVal.
                                        if (crdType.getSelectedAbsolutePosition() == 0) {
                                            ResponseString.setMobno(newVal);
                                            ShowSuccessDialog(UpdateCredActivity.this, json.getString("STMSG"), null);
                                        } else if (crdType.getSelectedAbsolutePosition() == 1) {
                                            Toast.makeText(UpdateCredActivity.this, json.getString("STMSG"), Toast.LENGTH_LONG).show();
                                            // After a password change, only the server message is
                                            // toasted before logging out; the stored password is
                                            // not updated here.
                                            DoLogout();
                                        } else if (crdType.getSelectedAbsolutePosition() == 2) {
                                            ResponseString.setSmspwd(newVal);
                                            ShowSuccessDialog(UpdateCredActivity.this, json.getString("STMSG"), null);
                                        }

                                        // Resetting the selection, clearing all three fields and
                                        // hiding them returns the screen to its initial state, so
                                        // a new type must be chosen to continue.
                                        crdType.clearSelection();
                                        Objects.requireNonNull(TIL_Smspin.getEditText()).setText("");
                                        Objects.requireNonNull(TIL_new.getEditText()).setText("");
                                        Objects.requireNonNull(TIL_old.getEditText()).setText("");
                                        TIL_Smspin.setVisibility(View.GONE);
                                        TIL_old.setVisibility(View.GONE);
                                        TIL_new.setVisibility(View.GONE);
                                    } else {
                                        ShowErrorDialog(UpdateCredActivity.this, json.getString("STMSG"), null);
                                    }
                                } else {
                                    hideLoading();
                                    ShowErrorDialog(UpdateCredActivity.this, getResources().getString(R.string.api_default_error), null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                hideLoading();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network or HTTP failures show the generic error and keep the entered
                            // values for another attempt.
                            ShowErrorDialog(UpdateCredActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures the fields for 10-digit numeric mobile numbers. The SMS PIN field is shown only
     * when the stored setting requires it and is not hidden here otherwise.
     */
    @SuppressLint("SetTextI18n")
    private void setMobileNoProperty() {
        Objects.requireNonNull(TIL_old.getEditText()).setHint("Old Mobile No");
        TIL_old.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_old.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        Objects.requireNonNull(TIL_new.getEditText()).setHint("New Mobile No");
        TIL_new.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_new.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        if (ResponseString.getRequiredSmsPin())
            TIL_Smspin.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void setPasswordProperty() {
        Objects.requireNonNull(TIL_old.getEditText()).setHint("Old Password");
        TIL_old.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        TIL_old.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        Objects.requireNonNull(TIL_new.getEditText()).setHint("New Password");
        TIL_new.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        TIL_new.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        if (ResponseString.getRequiredSmsPin())
            TIL_Smspin.setVisibility(View.VISIBLE);
    }

    /**
     * Configures numeric SMS PIN fields, with the new value limited to 4 characters to match the
     * 4-digit check on submit.
     */
    private void setSMSPinProperty() {
        Objects.requireNonNull(TIL_old.getEditText()).setHint("Old SMSPin");
        TIL_old.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_old.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        Objects.requireNonNull(TIL_new.getEditText()).setHint("New SMSPin");
        TIL_new.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_new.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The separate SMS PIN field is hidden because the submit handler skips its validation for
        // this type.
        TIL_Smspin.setVisibility(View.GONE);
    }
}
