/*
 * Asks the remote SOAP service for the members tied to the stored mobile number and SMS password,
 * then replaces the cached member table with the result. onStartCommand builds the request and
 * posts it asynchronously. The response listener turns the reply into JSON, maps each STMSG entry
 * to a MemberListGeSe, and hands the finished list to AsyncMemberList, which writes it on a
 * background thread. The database is touched only when STCODE is 0 and every entry parsed, so a
 * failed or partial reply leaves the previous rows in place.
 */
package com.ixrimex.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.MemberListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListService extends Service {

    IBinder mBinder;
    boolean mAllowRebind;
    int mStartMode;

    @Override
    public void onCreate() {
        // The service is being created
    }

    // Fetches the member list from the server and stores it in the local database.
    public int onStartCommand(Intent intent, int flags, final int startId) {

        // The credentials come from ResponseString's static getters, so they must be set before
        // the service is started; if either getter returns null, trim throws before any request is
        // sent.
        String getmemberlist = "<MRREQ><REQTYPE>GML</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "</MRREQ>";

        String SOAPAction = "GetMemberList";
        // The same action name goes into the envelope helper and is used below as the request tag.
        String request = CommonUtils.soapRequestdata(getmemberlist, SOAPAction);

        // The post is queued and returns at once, so onStartCommand reaches its return before any
        // response arrives; the listener callbacks run later.
        AndroidNetworking.post("https://api.merchant-portal.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.getBytes())
                .setPriority(Priority.HIGH)
                .setTag(SOAPAction)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // GetJSON converts the raw response text to a JSONObject; a null result
                        // skips all processing and leaves the cached members unchanged.
                        JSONObject jsonObject = BaseActivity.GetJSON(response);

                        if (jsonObject != null) {

                            BaseActivity.WriteLog("Tomlin", jsonObject.toString());

                            List<MemberListGeSe> serviceLists = new ArrayList<>();

                            try {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");

                                // STCODE 0 is the only status that leads to a database write; any
                                // other code ends the callback without touching the table.
                                if (jsonObject1.getInt("STCODE") == 0) {

                                    // STMSG holds either an array of member objects or a single
                                    // member object, so both shapes are read into the same list;
                                    // with one member, for example, the else branch yields a
                                    // one-element list.
                                    if (jsonObject1.get("STMSG") instanceof JSONArray) {

                                        JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                            // Each field is read with a typed getter, so a missing
                                            // key or a value that cannot convert throws; the catch
                                            // below then drops the whole reply, including entries
                                            // already added.
                                            MemberListGeSe servicelistmodel = new MemberListGeSe();
                                            servicelistmodel.setMEMBERID(jsonObject2.getLong("MEMBERID"));
                                            servicelistmodel.setFIRMNAME(jsonObject2.getString("FIRMNAME"));
                                            servicelistmodel.setMEMBERNAME(jsonObject2.getString("MEMBERNAME"));
                                            servicelistmodel.setMOBILENO(jsonObject2.getString("MOBILENO"));
                                            servicelistmodel.setMEMBERCODE(jsonObject2.getString("MEMBERCODE"));
                                            servicelistmodel.setDMRBAL(jsonObject2.getDouble("DMRBAL"));
                                            servicelistmodel.setBALANCE(jsonObject2.getDouble("BALANCE"));
                                            servicelistmodel.setCOMMISSION(jsonObject2.getDouble("COMMISSION"));
                                            serviceLists.add(servicelistmodel);
                                        }

                                    } else {

                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");

                                        MemberListGeSe servicelistmodel = new MemberListGeSe();
                                        servicelistmodel.setMEMBERID(jsonObject2.getLong("MEMBERID"));
                                        servicelistmodel.setFIRMNAME(jsonObject2.getString("FIRMNAME"));
                                        servicelistmodel.setMEMBERNAME(jsonObject2.getString("MEMBERNAME"));
                                        servicelistmodel.setMOBILENO(jsonObject2.getString("MOBILENO"));
                                        servicelistmodel.setMEMBERCODE(jsonObject2.getString("MEMBERCODE"));
                                        servicelistmodel.setDMRBAL(jsonObject2.getDouble("DMRBAL"));
                                        servicelistmodel.setBALANCE(jsonObject2.getDouble("BALANCE"));
                                        servicelistmodel.setCOMMISSION(jsonObject2.getDouble("COMMISSION"));
                                        serviceLists.add(servicelistmodel);
                                    }

                                    // The write starts only after every entry has parsed, so the
                                    // task always receives a complete list, and the database work
                                    // runs on AsyncTask's background thread.
                                    AsyncMemberList asyncMemberList = new AsyncMemberList(serviceLists);
                                    asyncMemberList.execute();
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

        // START_NOT_STICKY tells the system not to recreate the service after its process is
        // killed, so a lost fetch is repeated only when something calls startService again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    /**
     * Returning mAllowRebind, which stays false here, means onRebind is not called when clients
     * bind again after all have unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(), after onUnbind() has already been called
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
    }

    /**
     * Holds the parsed list and replaces the member table's contents with it off the main thread;
     * as a non-static inner class it reaches getApplicationContext through the enclosing service.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {

        List<MemberListGeSe> newData;

        AsyncMemberList(List<MemberListGeSe> st) {
            this.newData = st;
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {

            // An empty list leaves the table untouched, so the old cache is kept rather than
            // cleared.
            if (newData.size() > 0) {

                // Deleting before inserting makes the table hold exactly the new list instead of a
                // mix of old and new rows.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .memberModel().deleteAll();

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .memberModel()
                        .insertAll(newData);
            }

            // The result is always null, and onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> service) {
        }
    }

}
