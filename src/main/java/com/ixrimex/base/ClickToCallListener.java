/*
 * Handles a string reply whose MRRESP status STCODE 0 makes it ask the user for confirmation with
 * the server's message. On confirmation it posts a CTCR SOAP request built from the stored mobile
 * number and SMS password. A nested listener reports that second reply as a success or error
 * dialog. Both levels hide the activity's loading indicator after handling, and a non-zero status,
 * an unparseable body or a network error ends in an error dialog.
 */
package com.ixrimex.base;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.utils.CommonUtils;

import org.json.JSONObject;

class ClickToCallListener implements StringRequestListener {
    /**
     * Activity that shows the dialogs and the loading indicator, and that supplies string
     * resources.
     */
    final BaseActivity activity;

    ClickToCallListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null result is treated as a parsing failure in the else branch below.
        JSONObject jsonObject = BaseActivity.GetJSON(response);
        if (jsonObject != null) {
            BaseActivity.WriteLog("Jordan", jsonObject.toString());
            try {
                JSONObject mrObject = jsonObject.getJSONObject("MRRESP");
                // A missing MRRESP or STCODE makes getJSONObject or getInt throw JSONException;
                // the catch below only prints it, so no dialog appears but loading is still
                // hidden.
                int stCode = mrObject.getInt("STCODE");
                if (stCode == 0) {
                    //Ask for confirmation before requesting the call
                    activity.ShowConfirmationDialog(activity, mrObject.getString("STMSG"), () -> {
                        // Runs inside the confirmation callback, so connectivity is checked at the
                        // moment of sending; offline, the check-internet message is shown instead.
                        if (activity.isNetworkConnected()) {
                            // The outer onResponse hides loading right after opening the dialog,
                            // so it is shown again here for the second request.
                            activity.showLoading();
                            // Builds the XML body by concatenation; trim drops whitespace around
                            // the stored values, so a mobile number of " 98 " becomes
                            // <MOBILENO>98</MOBILENO>.
                            String strRequest = "<MRREQ><REQTYPE>CTCR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                                    + "</SMSPWD></MRREQ>";
                            // The XML and the operation name ClickToCallRequest go to
                            // CommonUtils.soapRequestdata, whose returned string becomes the byte
                            // body of the post.
                            String requestData = CommonUtils.soapRequestdata(strRequest, "ClickToCallRequest");
                            // Posts with the SOAP content type at high priority, and the string
                            // reply goes to the anonymous listener below.
                            AndroidNetworking.post("https://recharge-service.example/mRechargeWSA/Service.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(requestData.getBytes())
                                    .setPriority(Priority.HIGH)
                                    .setTag("ClickToCallRequest")
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response2) {
                                            // Same MRRESP and STCODE check as the outer handler,
                                            // but here a zero status ends in a success dialog
                                            // rather than a confirmation.
                                            JSONObject jsonObject = BaseActivity.GetJSON(response2);
                                            if (jsonObject != null) {
                                                BaseActivity.WriteLog("Jordan", jsonObject.toString());
                                                try {
                                                    JSONObject mrObject = jsonObject.getJSONObject("MRRESP");
                                                    int stCode = mrObject.getInt("STCODE");
                                                    if (stCode == 0) {
                                                        //Show success dialog
                                                        activity.ShowSuccessDialog(activity, mrObject.getString("STMSG"), null);
                                                    } else {
                                                        activity.ShowErrorDialog(activity, mrObject.getString("STMSG"), null);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // A null parse result again shows the parsing error.
                                                activity.ShowErrorDialog(activity, "Data Parsing Error", null);
                                            }
                                            // Hides loading on every path of the second reply,
                                            // including after a caught exception.
                                            activity.hideLoading();
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            // A network or HTTP failure of the second request
                                            // shows the default API error text.
                                            activity.ShowErrorDialog(activity, activity.getResources().getString(R.string.api_default_error), null);
                                            activity.hideLoading();
                                        }
                                    });
                        } else {
                            activity.ShowErrorDialog(activity, activity.getResources().getString(R.string.checkinternet), null);
                        }
                    }, null);
                } else {
                    //Show Error Dialog
                    activity.ShowErrorDialog(activity, mrObject.getString("STMSG"), null);
                }
            } catch (Exception e) {
                // Parse failures are only printed; the hideLoading call after the if statement
                // still runs.
                e.printStackTrace();
            }
        } else {
            activity.ShowErrorDialog(activity, "Data Parsing Error", null);
        }
        // Runs on every outer path, even while the confirmation dialog is still open.
        activity.hideLoading();
    }

    @Override
    public void onError(ANError anError) {
        // Failure of the request this listener was attached to shows the default API error and
        // clears loading.
        activity.ShowErrorDialog(activity, activity.getResources().getString(R.string.api_default_error), null);
        activity.hideLoading();
    }
}
