/*
 * Fetches the payment modes for the stored mobile number and SMS password from the remote SOAP
 * service and replaces the cached payment-mode table with them. onStartCommand sends the request
 * asynchronously. The listener parses the JSON reply into PaymentModeListGeSe items, and
 * AsyncPaymentMode writes them on a background thread. Bound clients in the same process reach the
 * running instance through MyBinder. Nothing is written unless STCODE is 0 and every entry parses.
 */
package com.ixrimex.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.PaymentModeListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.ServiceListGeSe;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModeService extends Service {

    private IBinder myBinder = new MyBinder();
    private String TAG = "PaymentModeService";

    @Override
    public void onCreate() {

    }

    @Override
    public IBinder onBind(Intent intent) {

        return myBinder;
    }

    /**
     * Returning false means onRebind is not called when clients bind again after all have unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        return false;
    }

    /**
     * Returned from onBind so that clients in the same process can call getService and use this
     * instance directly.
     */
    public class MyBinder extends Binder {
        public PaymentModeService getService() {
            return PaymentModeService.this;
        }
    }


    // Fetches the payment modes from the server and stores them in the local database.
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        // The outer try covers building the request, such as trim on a null credential, so such a
        // failure is printed and the method still returns START_NOT_STICKY.
        try {


            String getmemberlist = "<MRREQ><REQTYPE>GPM</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

            String SOAPAction = "GetPaymentMode";
            String request = CommonUtils.soapRequestdata(getmemberlist, SOAPAction);

            // The call returns immediately; the listener runs once the server replies, after
            // onStartCommand has already returned.
            AndroidNetworking.post("https://api.merchant-portal.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(SOAPAction)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = BaseActivity.GetJSON(response);

                            if (jsonObject != null) {

                                BaseActivity.WriteLog("Tomlin", jsonObject.toString());

                                List<PaymentModeListGeSe> paymentModeLists = new ArrayList<>();

                                try {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");

                                    // Only status 0 leads to a database write; any other code ends
                                    // the callback without a write.
                                    if (jsonObject1.getInt("STCODE") == 0) {

                                        // STMSG is either an array of mode objects or one object;
                                        // both branches fill the same list, so a single mode
                                        // yields a one-element list.
                                        if (jsonObject1.get("STMSG") instanceof JSONArray) {

                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");

                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                                // ID is read as a long and NAME as a string; a
                                                // missing key or a non-numeric ID throws, and the
                                                // catch drops the whole reply with nothing written.
                                                PaymentModeListGeSe servicelistmodel = new PaymentModeListGeSe();
                                                servicelistmodel.setID(jsonObject2.getLong("ID"));
                                                servicelistmodel.setNAME(jsonObject2.getString("NAME"));
                                                paymentModeLists.add(servicelistmodel);
                                            }

                                        } else {

                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");

                                            PaymentModeListGeSe servicelistmodel = new PaymentModeListGeSe();
                                            servicelistmodel.setID(jsonObject2.getLong("ID"));
                                            servicelistmodel.setNAME(jsonObject2.getString("NAME"));
                                            paymentModeLists.add(servicelistmodel);
                                        }

                                        // Started only after the whole reply has parsed, so the
                                        // table is never filled from a partial list.
                                        AsyncPaymentMode asyncPaymentMode = new AsyncPaymentMode(paymentModeLists);
                                        asyncPaymentMode.execute();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_NOT_STICKY;
    }

    /**
     * Replaces the payment-mode table with the parsed list on a background thread, using the
     * enclosing service's application context.
     */
    private class AsyncPaymentMode extends AsyncTask<Void, Void, List<ServiceListGeSe>> {

        List<PaymentModeListGeSe> newData;

        AsyncPaymentMode(List<PaymentModeListGeSe> st) {
            this.newData = st;
        }

        @Override
        protected List<ServiceListGeSe> doInBackground(Void... voids) {

            // An empty list keeps the existing rows instead of clearing the table.
            if (newData.size() > 0) {

                // Clearing first makes the table end up holding exactly this list.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .paymentmodeModel().deleteAll();

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .paymentmodeModel()
                        .insertAll(newData);
            }

            // Always returns null, and onPostExecute does nothing with the result.
            return null;
        }

        @Override
        protected void onPostExecute(List<ServiceListGeSe> service) {

        }
    }

}
