/*
 * Runs a two-step sign-in against a remote XML-over-HTTP service and reports each outcome to a
 * LoginMvpView listener. onServerLoginClick validates the input and posts a LOGIN request. Its OTP
 * flag depends on whether a preference keyed by the username is already set. On success it copies
 * the response fields into the static ResponseString holder, then opens either the OTP screen or
 * the main screen. onOTPClick needs a successful login first, because it reads the mobile number
 * and SMS password that login stored in ResponseString. A validated OTP sets the per-username
 * preference, so later logins on the device skip the OTP step. UpdateNotificationToken is started
 * from the login success path and registers the device's push token with the server when it
 * differs from the one the server reports.
 */
package com.ixrimex.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.base.BasePresenter;
import com.ixrimex.base.MvpView;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no view reference of its own for these flows; every result goes to the listener passed
 * into each call.
 */
public class LoginInteractor extends BasePresenter<MvpView> {
    private final String TAG = "LoginInteractor";
    /**
     * Last push token read from preferences or fetched from Firebase, shared between
     * UpdateNotificationToken and its asynchronous success callback, which overwrites it before
     * calling the method again.
     */
    private String token = "";

    public LoginInteractor(){ }

    /**
     * Checks run in order (username, password, connectivity), and the first failure reports a
     * string resource and returns before showLoading, so no loading indicator is left on screen.
     * isChecked only decides whether the credentials are kept in preferences or blanked. The login
     * outcome arrives later on the listener, not as a return value.
     */
    public void onServerLoginClick(final Context context, final String username, final String password, final boolean isChecked, final LoginMvpView listener) {
        // Final because the same helper is used both to pick the OTP flag now and to write
        // preferences inside the asynchronous response callback.
        final AppPreferencesHelper helper = new AppPreferencesHelper(context);

        if (username == null || username.isEmpty()) {
            listener.onError(context.getString(R.string.empty_username));
            return;
        }

        if (password == null || password.isEmpty()) {
            listener.onError(context.getString(R.string.empty_password));
            return;
        }

        if (!listener.isNetworkConnected()) {
            listener.onError(context.getString(R.string.checkinternet));
            return;
        }

        // Each response path below calls hideLoading; the parsed path does so before reading any
        // field, so a JSONException thrown later in the try still leaves the indicator hidden.
        listener.showLoading();
        String m_strReq;

        // An OTP is requested unless this user has already verified one on this device
        if (helper.getStrValue(username).isEmpty()) {
            // Sent when no preference exists for this username: OTP 1 asks the server to send a
            // one-time password. Username and password are trimmed and HTML-escaped so characters
            // like < or & cannot break the XML, e.g. "a&b" becomes "a&amp;b". Device model and OS
            // release come from Build.
            m_strReq = "<MRREQ>" +
                    "<REQTYPE>LOGIN</REQTYPE>" +
                    "<USERID>" + TextUtils.htmlEncode(username.trim()) + "</USERID>" +
                    "<PWD>" + TextUtils.htmlEncode(password.trim()) + "</PWD>" +
                    "<MODEL>" + Build.MODEL + "</MODEL>" +
                    "<OS>" + Build.VERSION.RELEASE + "</OS>" +
                    "<VER>3.6</VER>" +
                    "<OTP>1</OTP>" +
                    "</MRREQ>";
        }
        else {
            // Same envelope with OTP 0, used once the username's preference holds any non-empty
            // value.
            m_strReq = "<MRREQ>" +
                    "<REQTYPE>LOGIN</REQTYPE>" +
                    "<USERID>" + TextUtils.htmlEncode(username.trim()) + "</USERID>" +
                    "<PWD>" + TextUtils.htmlEncode(password.trim()) + "</PWD>" +
                    "<MODEL>" + Build.MODEL + "</MODEL>" +
                    "<OS>" + Build.VERSION.RELEASE + "</OS>" +
                    "<VER>3.6</VER>" +
                    "<OTP>0</OTP>" +
                    "</MRREQ>";
        }

        // The XML is sent as the form field sRequest rather than as the raw body; the tag lets the
        // library cancel this request by name.
        AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx/DoLogin")
                .setContentType("application/soap+xml")
                .addBodyParameter("sRequest", m_strReq)
                .setPriority(Priority.HIGH)
                .setTag("DoLogin")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from BaseActivity.GetJSON falls to the else branch and is
                        // reported as a parse error.
                        JSONObject objData = BaseActivity.GetJSON(response);
                        JSONObject jsonMData;

                        if (objData != null) {

                            try {
                                listener.hideLoading();
                                jsonMData = objData.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other value shows the server's own
                                // STMSG text to the user.
                                if (jsonMData.getInt("STCODE") != 0) {
                                    listener.onError(jsonMData.getString("STMSG"));
                                } else {
                                    // Credentials go into the static ResponseString first, so they
                                    // are set even if a later field read throws.
                                    ResponseString.setLoginId(username);
                                    ResponseString.setLoginPassword(password);

                                    // Blanking with empty strings rather than removing the keys
                                    // leaves nothing to prefill on the next launch.
                                    if (isChecked) {
                                        helper.setStrValue("PREF_KEY_CURRENT_USER_NAME", username);
                                        helper.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", password);
                                    } else {
                                        helper.setStrValue("PREF_KEY_CURRENT_USER_NAME", "");
                                        helper.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", "");
                                    }

                                    // The whole parsed response is kept as one JSON string, not
                                    // only the MRRESP part.
                                    helper.setStrValue("PREF_KEY_CURRENT_LOG", objData.toString());

                                    // MRIGHTS is a comma-separated list, e.g. "A,B" becomes
                                    // ["A","B"]; the array is stored only after the other fields,
                                    // at setRights.
                                    String arrr[] = jsonMData.getString("MRIGHTS").split(",");

                                    // Every getString/getInt/getBoolean here throws JSONException
                                    // when its key is missing. That stops the copy partway: fields
                                    // already set stay set, and neither openOTP nor
                                    // openMainActivity is called.
                                    ResponseString.setBal(jsonMData.getString("BAL"));
                                    ResponseString.setMemberCode(jsonMData.getString("MEMBERCODE"));
                                    ResponseString.setFirstName(jsonMData.getString("FNAME"));
                                    ResponseString.setLastName(jsonMData.getString("LNAME"));
                                    ResponseString.setBirthDate(jsonMData.getString("BDATE"));
                                    ResponseString.setCommision(jsonMData.getString("COMM"));
                                    ResponseString.setFirmCity(jsonMData.getString("CITY"));
                                    ResponseString.setFirmEmail(jsonMData.getString("EMAIL"));
                                    ResponseString.setPattern(jsonMData.getString("PATTERN"));
                                    ResponseString.setFirm(jsonMData.getString("FIRM"));
                                    ResponseString.setFirmAddress(jsonMData.getString("ADD"));
                                    ResponseString.setMobno(jsonMData.getString("MOBNO"));
                                    ResponseString.setSmspwd(jsonMData.getString("SMSPWD"));
                                    ResponseString.setSmsto(jsonMData.getString("SMSTO"));

                                    ResponseString.setMembertype(jsonMData.getInt("MEMBERTYPE"));
                                    ResponseString.setMemberId(jsonMData.getString("MEMBERID"));

                                    ResponseString.setLoginLogId(jsonMData.getString("LOGINLOGID"));
                                    ResponseString.setRequiredSmsPin(jsonMData.getBoolean("SMSPINREQ"));

                                    ResponseString.setCUmobile(jsonMData.getString("CUNO"));
                                    ResponseString.setCUemail(jsonMData.getString("CUEMAIL"));
                                    ResponseString.setCUsite(jsonMData.getString("CUSITE"));
                                    ResponseString.setCUadd1(jsonMData.getString("CUADD1"));
                                    ResponseString.setCUadd2(jsonMData.getString("CUADD2"));
                                    ResponseString.setCUadd3(jsonMData.getString("CUADD3"));
                                    ResponseString.setCUcity(jsonMData.getString("CUCITY"));
                                    ResponseString.setCUstate(jsonMData.getString("CUSTATE"));

                                    ResponseString.setParentId(jsonMData.getString("PARENTID"));
                                    ResponseString.setParentFirm(jsonMData.getString("PARENTFIRM"));
                                    ResponseString.setParentName(jsonMData.getString("PARENTNAME"));
                                    ResponseString.setParentMobile(jsonMData.getString("PARENTMOBILE"));
                                    ResponseString.setRTLevel(jsonMData.getInt("RTLEVEL"));

                                    ResponseString.setChatTitle(jsonMData.getString("CWT"));
                                    // ThemeRequired is fixed to "0" here instead of being read
                                    // from the response.
                                    ResponseString.setThemeRequired("0");
                                    ResponseString.setchatTimeInterval(jsonMData.getString("CTI"));

                                    ResponseString.setVersion(jsonMData.getString("VER"));
                                    ResponseString.setMVersion(jsonMData.getString("MVER"));
                                    ResponseString.setPath(jsonMData.getString("PATH"));

                                    ResponseString.setPGAvailable(jsonMData.getString("PGS"));

                                    ResponseString.setOutstanding(jsonMData.getString("OS"));
                                    ResponseString.setAadharNo(jsonMData.getString("AN"));
                                    ResponseString.setPanCardNo(jsonMData.getString("PCN"));
                                    ResponseString.setStateID(jsonMData.getInt("STID"));
                                    ResponseString.setPincode(jsonMData.getString("PC"));

                                    ResponseString.setDMR(jsonMData.getInt("WT"));
                                    ResponseString.setChannelID(jsonMData.getInt("CHN"));

                                    // CCN, OTP and DEVID are the only optional keys in this block,
                                    // defaulting to "", 0 and "" respectively; all other keys must
                                    // be present.
                                    if (jsonMData.has("CCN")) {
                                        ResponseString.setCustCareNo(jsonMData.getString("CCN"));
                                    } else {
                                        ResponseString.setCustCareNo("");
                                    }

                                    // Only an exact value of 1 turns the CTC status on; 0, 2 or
                                    // any other number leaves it off.
                                    if (jsonMData.getInt("CTCS") == 1) {
                                        ResponseString.setCTCStatus(true);
                                    } else {
                                        ResponseString.setCTCStatus(false);
                                    }

                                    // This server-supplied OTP status, not the flag that was sent,
                                    // decides the navigation branch further down.
                                    if (jsonMData.has("OTP")){
                                        ResponseString.setOTPStatus(jsonMData.getInt("OTP"));
                                    }
                                    else{
                                        ResponseString.setOTPStatus(0);
                                    }

                                    ResponseString.setRights(arrr);


                                    if (jsonMData.has("DEVID")) {
                                        ResponseString.setNotifyKey(jsonMData.getString("DEVID"));
                                    } else {
                                        ResponseString.setNotifyKey("");
                                    }

                                    // optString yields "" when DEVID is absent, so any cached
                                    // token differs from it and is sent for mapping. The call runs
                                    // its network work asynchronously and does not delay the
                                    // navigation that follows.
                                    UpdateNotificationToken(context, jsonMData.optString("DEVID"), listener);

                                    // Status 1 means the server sent an OTP, so the user must
                                    // verify it before reaching the main screen.
                                    if (ResponseString.getOTPStatus()==1){
                                        listener.openOTP("OTP Sent Successfully");
                                    }
                                    else {
                                        listener.openMainActivity();
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSONException is only printed; the listener receives no
                                // onError call.
                                e.printStackTrace();
                            }
                        } else {
                            listener.hideLoading();
                            listener.onError("Data Parsing Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        listener.hideLoading();
                        // Any network or HTTP failure shows the same generic resource message;
                        // details in anError are not shown.
                        listener.onError(context.getResources().getString(R.string.api_default_error));
                    }
                });
    }

    /**
     * Maps the device's push token to the logged-in user on the server. It needs ResponseString's
     * mobile number and SMS password, which the login success path sets just before calling it.
     * The context must be an Activity because it is cast for the Firebase listener, which ties
     * that callback to the activity's lifecycle. When offline it returns without any message.
     */
    private void UpdateNotificationToken(final Context context, final String DevID, final LoginMvpView listener) {
        if (!listener.isNetworkConnected()) {
            return;
        }

        final AppPreferencesHelper helper = new AppPreferencesHelper(context);

        // An empty stored value means no token has been fetched on this device yet.
        token = helper.getStrValue("PREF_KEY_ACCESS_TOKEN");

        if (token.isEmpty()) {
            // Fetches the token asynchronously, caches it, then re-enters this method; the second
            // pass finds a non-empty token and goes on to the comparison. If the fetch fails,
            // nothing further happens.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener((Activity) context, instanceIdResult -> {
                        token = instanceIdResult.getToken();
                        helper.setStrValue("PREF_KEY_ACCESS_TOKEN", token);
                        UpdateNotificationToken(context, DevID, listener);
                    });
            // Returning here keeps an empty token from being sent while the fetch is pending.
            return;
        }

        // Map this device's token on the server only when it differs from the one already registered
        if (!token.equals(DevID)) {
            // The MDI request identifies the user by mobile number and SMS password rather than by
            // login id.
            String m_strReq = "<MRREQ>" +
                    "<REQTYPE>MDI</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<DEVID>" + token + "</DEVID>" +
                    "</MRREQ>";

            // Wraps the XML in a SOAP envelope for the MapDeviceID operation. Unlike login, it is
            // posted as the raw byte body to the service root rather than as a form field.
            String strReq = CommonUtils.soapRequestdata(m_strReq, "MapDeviceID");

            AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strReq.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("MapDeviceID")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The raw response is written to the log under DevTrace before
                            // parsing.
                            BaseActivity.WriteLog("DevTrace", response);
                            JSONObject objData = BaseActivity.GetJSON(response);

                            // The outcome is shown only as a toast; the listener is never told,
                            // and an unparseable response shows nothing at all.
                            if (objData != null) {
                                try {
                                    JSONObject jsonMData = objData.getJSONObject("MRRESP");
                                    if (jsonMData.getInt("STCODE") != 0) {
                                        Toast.makeText(context, "Token Update Failed", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context, "Token Updated Successfully", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(context, "Token Update Failed - Exception", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Same order of checks as login, except there is no username check; the password parameter
     * carries the OTP typed by the user. Package-private, so only classes in this package can call
     * it.
     */
    void onOTPClick(final Context context, final String username, final String password, final LoginMvpView listener) {
        final AppPreferencesHelper helper = new AppPreferencesHelper(context);

        if (password == null || password.isEmpty()) {
            listener.onError("Enter OTP");
            return;
        }

        if (!listener.isNetworkConnected()) {
            listener.onError(context.getString(R.string.checkinternet));
            return;
        }

        listener.showLoading();

        // The VOTP request relies on ResponseString having been filled by a successful login. The
        // username is not sent; it is used only as the preference key afterwards.
        String m_strReq = "<MRREQ>" +
                    "<REQTYPE>VOTP</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<OTP>" + TextUtils.htmlEncode(password.trim()) + "</OTP>" +
                    "</MRREQ>";

        AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx/ValidateOTP")
                .setContentType("application/soap+xml")
                .addBodyParameter("sRequest", m_strReq)
                .setPriority(Priority.HIGH)
                .setTag("ValidateOTP")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject objData = BaseActivity.GetJSON(response);
                        JSONObject jsonMData;

                        if (objData != null) {
                            try {
                                listener.hideLoading();
                                jsonMData = objData.getJSONObject("MRRESP");
                                // Only STCODE 0 records the verification; on any other code the
                                // preference stays empty, so the next login requests a new OTP.
                                if (jsonMData.getInt("STCODE") != 0) {
                                    listener.onError(jsonMData.getString("STMSG"));
                                } else {
                                    // Remember that this user has verified an OTP on this device
                                    helper.setStrValue(username, "1");

                                    // The preference is written before navigating, so the next
                                    // login for this username sends OTP 0 even if the app is
                                    // closed right after.
                                    listener.openMainActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            listener.hideLoading();
                            // Reported the same way as an unparseable login response.
                            listener.onError("Data Parsing Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        listener.hideLoading();
                        // Same generic message as a failed login request.
                        listener.onError(context.getResources().getString(R.string.api_default_error));
                    }
                });
    }
}
