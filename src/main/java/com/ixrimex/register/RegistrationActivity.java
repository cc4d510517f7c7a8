/*
 * Shows a member registration form inside the base activity's container, fills its pattern, state
 * and group dropdowns from a SOAP web service, and posts a registration request when the button is
 * tapped. onCreate shows the loading indicator and starts the three list requests; their callbacks
 * fill patternArray, stateArray and groupArray, whose positions match the spinner positions so the
 * submit handler can turn a selection back into an id. Submitting checks the fields in a fixed
 * order, builds an MRREQ XML payload with user text passed through escapeXml, wraps it with
 * CommonUtils.soapRequestdata and posts it. Every reply is turned into JSON by the inherited
 * GetJSON and read from MRRESP, where an STCODE of 0 means success and STMSG carries either the
 * data or a message.
 */
package com.ixrimex.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.ListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.StateAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.services.MemberListService;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity {
    /**
     * The one endpoint for all four requests; the server tells them apart by the REQTYPE inside
     * the payload and the operation name given to soapRequestdata.
     */
    private static final String ServiceUrl = "https://api.merchant-service.example/mRechargeWSA/Service.asmx";
    private RoundedButton btnReg;
    private Spinner stateSpinner,patternSpinner,groupSpinner;
    /**
     * Each list backs the spinner of the same name through a StateAdapter, so item i of the list
     * is the entry at spinner position i; the submit handler depends on this when it calls getId()
     * on the selected position.
     */
    private ArrayList<ListGeSe> stateArray,patternArray,groupArray;
    private EditText edtFirm,edtEmail,edtMobile,edtFName,edtLName,edtAddress,edtPancard,edtAadhaar,edtPincode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added at index 0 of the BaseActivity
        // container. The findViewById calls below only find these views because the content is
        // already part of the window hierarchy by then.
        View contentView = inflater.inflate(R.layout.activity_registration, null, false);
        containerLayout.addView(contentView, 0);

        // The lists must exist before the requests start, because the response callbacks add to
        // them.
        stateArray = new ArrayList<>();
        patternArray = new ArrayList<>();
        groupArray = new ArrayList<>();

        edtFirm = findViewById(R.id.et_firmname);
        edtEmail = findViewById(R.id.et_email);
        edtMobile = findViewById(R.id.et_mobile);
        edtFName = findViewById(R.id.et_firstname);
        edtLName = findViewById(R.id.et_lastname);
        edtAddress = findViewById(R.id.et_address);
        edtPancard = findViewById(R.id.et_pancard);
        edtAadhaar = findViewById(R.id.et_aadhaar);
        edtPincode = findViewById(R.id.et_pincode);

        stateSpinner = findViewById(R.id.stateOption);
        patternSpinner = findViewById(R.id.patternOption);
        groupSpinner = findViewById(R.id.groupOption);


        btnReg = findViewById(R.id.btnRegistration);
        // The loading indicator covers all three list requests. Of their callbacks, only the group
        // request's hides it on a response or an error; when offline, each of the three methods
        // hides it and shows its own dialog.
        showLoading();
        // All three calls return at once and finish asynchronously, so the spinners may fill in
        // any order. Zero is placed as-is in the SDDP element of the pattern request.
        GetPatternList(0);
        GetStateList();
        GetGroupList();

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops repeated taps from sending duplicate
                // registrations; every validation failure, the offline branch and both network
                // callbacks enable it again.
                btnReg.setEnabled(false);
                String firm = edtFirm.getText().toString();
                String email = edtEmail.getText().toString();
                String mobile = edtMobile.getText().toString();
                String Fname = edtFName.getText().toString();
                String Lname = edtLName.getText().toString();
                String Address = edtAddress.getText().toString();
                String Pancard = edtPancard.getText().toString();
                String aadhaar = edtAadhaar.getText().toString();
                String pincode = edtPincode.getText().toString();

                // Checks run in this order and stop at the first failure, which shows one dialog
                // and moves focus to that field. Email is optional, so an empty value passes and
                // only a non-empty one is checked with isValidEmail. PAN and Aadhaar are not
                // checked and may go out as empty elements.
                if(firm.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Firm Name",null);
                    edtFirm.requestFocus();
                }else if(!email.isEmpty() && !isValidEmail(email)){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Email Id in Proper Format",null);
                    edtEmail.requestFocus();
                }else if(mobile.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Mobile No",null);
                    edtMobile.requestFocus();
                }else if(mobile.length()!=10){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter 10 Digit Mobile No",null);
                    edtMobile.requestFocus();
                }else if(Fname.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter First Name",null);
                    edtFName.requestFocus();
                }else if(Lname.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Last Name",null);
                    edtLName.requestFocus();
                }else if(Address.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Address",null);
                    edtAddress.requestFocus();
                }else if(pincode.isEmpty()){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Enter Pincode",null);
                    edtPincode.requestFocus();
                }else if(patternSpinner.getSelectedItemPosition()<0){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Select Pattern",null);
                    patternSpinner.requestFocus();
                }else if(groupSpinner.getSelectedItemPosition()<0){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Select Group",null);
                    groupSpinner.requestFocus();
                }else if(stateSpinner.getSelectedItemPosition()<0){
                    btnReg.setEnabled(true);
                    ShowErrorDialog(RegistrationActivity.this,"Select State",null);
                    stateSpinner.requestFocus();
                }else{

                    // Connectivity is checked again at submit time, because it may have changed
                    // since the lists were loaded.
                    if(!isNetworkConnected()){
                        btnReg.setEnabled(true);
                        ShowErrorDialog(RegistrationActivity.this,getResources().getString(R.string.checkinternet),null);
                    }else{
                        showLoading();
                        // User fields are trimmed and then escaped, so a firm name of "A&B " is
                        // sent as <FIRM>A&amp;B</FIRM>. The three ids come from the lists at the
                        // selected spinner positions. REGBY comes from the stored member id.
                        // MNAME, REFMOBILE and MTYPE are sent empty and SCMID is fixed at 0.
                        String req=CommonUtils.soapRequestdata("<MRREQ><REQTYPE>MREG</REQTYPE>"
                                +"<REGBY>"+ResponseString.getMemberId().trim()+"</REGBY>"
                                +"<FIRM>"+escapeXml(firm.trim())+"</FIRM>"
                                +"<FNAME>"+escapeXml(Fname.trim())+"</FNAME>"
                                +"<LNAME>"+escapeXml(Lname.trim())+"</LNAME>"
                                +"<MNAME></MNAME>"
                                +"<MOBILE>"+escapeXml(mobile.trim())+"</MOBILE>"
                                +"<EMAIL>"+escapeXml(email.trim())+"</EMAIL>"
                                +"<REFMOBILE></REFMOBILE>"
                                +"<MTYPE></MTYPE>"
                                +"<GROUPID>"+groupArray.get(groupSpinner.getSelectedItemPosition()).getId()+"</GROUPID>"
                                +"<PATTERNID>"+patternArray.get(patternSpinner.getSelectedItemPosition()).getId()+"</PATTERNID>"
                                +"<SCMID>0</SCMID>"
                                +"<PANNO>"+escapeXml(Pancard.trim())+"</PANNO>"
                                +"<AADHARNO>"+escapeXml(aadhaar.trim())+"</AADHARNO>"
                                +"<STID>"+stateArray.get(stateSpinner.getSelectedItemPosition()).getId()+"</STID>"
                                +"<PC>"+escapeXml(pincode.trim())+"</PC></MRREQ>","MemberRegistration");
                        // The payload goes out as a byte body in the platform default charset,
                        // which is UTF-8 on Android. The tag names the request within the
                        // networking library.
                        AndroidNetworking.post(ServiceUrl)
                                .setContentType("application/soap+xml")
                                .addByteBody(req.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("MemberRegistration")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        // A null from GetJSON is treated as a reply that could not
                                        // be parsed, and it leads to the "Data Parsing Error"
                                        // dialog below.
                                        JSONObject object = GetJSON(response);
                                        btnReg.setEnabled(true);
                                        if(object!=null){
                                            WriteLog("Alex",object.toString());
                                            try {
                                                JSONObject respobj=object.getJSONObject("MRRESP");
                                                // On success, the server's STMSG text is shown and
                                                // the form is reset for another entry: the text
                                                // fields are cleared, focus returns to the firm name
                                                // and every spinner goes back to its first entry.
                                                // Any other STCODE shows STMSG as the error.
                                                if(respobj.getInt("STCODE")==0){
                                                    ShowSuccessDialog(RegistrationActivity.this,respobj.getString("STMSG"),null);
                                                    edtFirm.setText("");
                                                    edtFirm.requestFocus();
                                                    edtEmail.setText("");
                                                    edtMobile.setText("");
                                                    edtFName.setText("");
                                                    edtLName.setText("");
                                                    edtAddress.setText("");
                                                    edtPancard.setText("");
                                                    edtAadhaar.setText("");
                                                    edtPincode.setText("");
                                                    patternSpinner.setSelection(0);
                                                    groupSpinner.setSelection(0);
                                                    stateSpinner.setSelection(0);

                                                    // Starts MemberListService each time a registration
                                                    // succeeds.
                                                    Intent intent=new Intent(RegistrationActivity.this, MemberListService.class);
                                                    startService(intent);
                                                }else{
                                                    ShowErrorDialog(RegistrationActivity.this,respobj.getString("STMSG"),null);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                hideLoading();
                                            }
                                        }else{
                                            ShowErrorDialog(RegistrationActivity.this,"Data Parsing Error",null);
                                        }
                                        // This runs for every outcome of onResponse, so the
                                        // indicator shown before the post is always hidden once a
                                        // reply arrives.
                                        hideLoading();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // On a transport or HTTP failure, the button is enabled
                                        // again so the user can retry with the form contents kept.
                                        btnReg.setEnabled(true);
                                        Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.api_default_error)+" -Group", Toast.LENGTH_LONG).show();
                                        hideLoading();
                                    }
                                });
                    }
                }
            }
        });
    }
    // Escapes user text before it is placed inside the request XML
    private static String escapeXml(String value){
        // The builder is sized to the input as a lower bound; it grows when a character expands
        // into an entity. For example, O'Neil <x> becomes O&apos;Neil &lt;x&gt;.
        StringBuilder sb=new StringBuilder(value.length());
        for(int i=0;i<value.length();i++){
            char c=value.charAt(i);
            // Only the five characters that XML predefines as entities are replaced, and all
            // others are copied unchanged. An empty input gives an empty result. A null input
            // would throw at value.length(), but the callers pass text taken from EditText fields.
            switch (c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Requests the pattern list with the stored mobile number and SMS password, trimmed but not
     * escaped, and the SDDP argument written as a plain number.
     */
    public void GetPatternList(int SDDP){
        // This try only covers building and posting the request, for example a null from a
        // ResponseString getter. Exceptions inside the callbacks happen later on another call
        // stack and are caught there.
        try {
            if(!isNetworkConnected()){
                ShowErrorDialog(RegistrationActivity.this,getResources().getString(R.string.checkinternet),null);
                hideLoading();
            }else{
                String req=CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()
                        +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><SDDP>"+SDDP+"</SDDP></MRREQ>","GetPatternList");
                AndroidNetworking.post(ServiceUrl)
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetPatternList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject object = GetJSON(response);
                                if(object!=null){
                                    WriteLog("Alex",object.toString());
                                    try {
                                        JSONObject robj=object.getJSONObject("MRRESP");

                                        if(robj.getInt("STCODE")==0){
                                            // Clearing first means a repeated call replaces the
                                            // entries instead of appending duplicates. The size
                                            // test only skips clear() on a list that is already
                                            // empty.
                                            if(patternArray.size()>0){
                                                patternArray.clear();
                                            }
                                            // STMSG is an array for several entries and a single object for one
                                            if(robj.get("STMSG") instanceof JSONArray){
                                                // Each element becomes one ListGeSe with PATTERNID
                                                // as its id and PATTERNNAME as its display name.
                                                // Three elements give list positions 0 to 2, which
                                                // match spinner positions 0 to 2.
                                                JSONArray smArray=robj.getJSONArray("STMSG");
                                                for(int i=0;i<smArray.length();i++){
                                                    JSONObject sobj=smArray.getJSONObject(i);
                                                    ListGeSe u=new ListGeSe();
                                                    u.setId(sobj.getInt("PATTERNID"));
                                                    u.setName(sobj.getString("PATTERNNAME"));
                                                    patternArray.add(u);
                                                }
                                            }else{
                                                // A single pattern arrives as a bare object, so it
                                                // is read the same way and becomes the only entry.
                                                JSONObject sobj=robj.getJSONObject("STMSG");
                                                ListGeSe u=new ListGeSe();
                                                u.setId(sobj.getInt("PATTERNID"));
                                                u.setName(sobj.getString("PATTERNNAME"));
                                                patternArray.add(u);

                                            }
                                            // A new adapter is built over the same shared list
                                            // each time, so the spinner and patternArray always
                                            // refer to the same items.
                                            StateAdapter sAdapter = new StateAdapter(RegistrationActivity.this,R.layout.spinner_raw,patternArray);
                                            patternSpinner.setAdapter(sAdapter);
                                            sAdapter.notifyDataSetChanged();
                                        }else{
                                            // When STCODE is not 0, STMSG holds a message string
                                            // instead of data, and it is shown as a toast.
                                            Toast.makeText(RegistrationActivity.this, robj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception ex){
                                        // A malformed reply leaves the spinner without new data.
                                        // If it never loads, the submit check on position < 0
                                        // keeps registration blocked.
                                        ex.printStackTrace();
                                    }
                                }else{
                                    Toast.makeText(RegistrationActivity.this, "Data Parsing Error - Patterns", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.api_default_error)+" -Patterns", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern as GetPatternList, but with REQTYPE GGL and an empty SDDP element,
     * and it fills groupArray from GROUPID and GROUPNAME.
     */
    public void GetGroupList(){
        try {
            if(!isNetworkConnected()){
                ShowErrorDialog(RegistrationActivity.this,getResources().getString(R.string.checkinternet),null);
                hideLoading();
            }else{
                String req=CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GGL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()
                        +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><SDDP></SDDP></MRREQ>","GetGroupList");
                AndroidNetworking.post(ServiceUrl)
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetGroupList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject object = GetJSON(response);
                                if(object!=null){
                                    WriteLog("Alex",object.toString());
                                    try {
                                        JSONObject robj=object.getJSONObject("MRRESP");

                                        if(robj.getInt("STCODE")==0){
                                            // As with patterns, the list is cleared so a reload
                                            // replaces the old groups.
                                            if(groupArray.size()>0){
                                                groupArray.clear();
                                            }
                                            // STMSG is an array when there are several groups and
                                            // a single object when there is one, so both shapes
                                            // are handled.
                                            if(robj.get("STMSG") instanceof JSONArray){
                                                JSONArray smArray=robj.getJSONArray("STMSG");
                                                for(int i=0;i<smArray.length();i++){
                                                    JSONObject sobj=smArray.getJSONObject(i);
                                                    ListGeSe u=new ListGeSe();
                                                    u.setId(sobj.getInt("GROUPID"));
                                                    u.setName(sobj.getString("GROUPNAME"));
                                                    groupArray.add(u);
                                                }
                                            }else{
                                                JSONObject sobj=robj.getJSONObject("STMSG");
                                                ListGeSe u=new ListGeSe();
                                                u.setId(sobj.getInt("GROUPID"));
                                                u.setName(sobj.getString("GROUPNAME"));
                                                groupArray.add(u);

                                            }
                                            // The spinner gets a fresh adapter over groupArray,
                                            // and its positions line up with the list indexes used
                                            // when the form is submitted.
                                            StateAdapter sAdapter = new StateAdapter(RegistrationActivity.this,R.layout.spinner_raw,groupArray);
                                            groupSpinner.setAdapter(sAdapter);
                                            sAdapter.notifyDataSetChanged();
                                        }else{
                                            Toast.makeText(RegistrationActivity.this, robj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                        // A reading error hides the loading indicator here. The
                                        // hideLoading call after this block hides it again, which
                                        // has no further effect.
                                        hideLoading();
                                    }
                                }else{
                                    Toast.makeText(RegistrationActivity.this, "Data Parsing Error -Group", Toast.LENGTH_LONG).show();
                                }
                                // This call, and the one in onError, is what ends the loading
                                // indicator shown in onCreate when the group request finishes.
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.api_default_error)+" -Group", Toast.LENGTH_LONG).show();
                                hideLoading();
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests the state list with the same stored credentials; this request has no SDDP element.
     * It fills stateArray from STID and STNM.
     */
    public void GetStateList(){
        try {
            if(!isNetworkConnected()){
                ShowErrorDialog(RegistrationActivity.this,getResources().getString(R.string.checkinternet),null);
                hideLoading();
            }else{
                String req=CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()
                        +"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD></MRREQ>","GetStateList");
                AndroidNetworking.post(ServiceUrl)
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetStateList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject object = GetJSON(response);
                                if(object!=null){
                                    WriteLog("Alex",object.toString());
                                    try {
                                        JSONObject robj=object.getJSONObject("MRRESP");

                                        if(robj.getInt("STCODE")==0){
                                            // Entries are appended to whatever stateArray already
                                            // holds. onCreate calls this method once, on a list
                                            // that starts empty.
                                            if(robj.get("STMSG") instanceof JSONArray){
                                                JSONArray smArray=robj.getJSONArray("STMSG");
                                                for(int i=0;i<smArray.length();i++){
                                                    JSONObject sobj=smArray.getJSONObject(i);
                                                    ListGeSe u=new ListGeSe();
                                                    u.setId(sobj.getInt("STID"));
                                                    u.setName(sobj.getString("STNM"));
                                                    stateArray.add(u);
                                                }
                                            }else{
                                                // A single state arrives as a bare object rather
                                                // than a one-element array.
                                                JSONObject sobj=robj.getJSONObject("STMSG");
                                                ListGeSe u=new ListGeSe();
                                                u.setId(sobj.getInt("STID"));
                                                u.setName(sobj.getString("STNM"));
                                                stateArray.add(u);
                                            }
                                            // Setting a new adapter is enough for the spinner to
                                            // show the loaded states, so no separate change
                                            // notification is made here.
                                            StateAdapter sAdapter = new StateAdapter(RegistrationActivity.this,R.layout.spinner_raw,stateArray);
                                            stateSpinner.setAdapter(sAdapter);
                                        }else{
                                            // When STCODE is not 0, the state request reports
                                            // STMSG in a dialog, while the pattern and group
                                            // requests use a toast.
                                            ShowErrorDialog(RegistrationActivity.this,robj.getString("STMSG"),null);
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }else{
                                    Toast.makeText(RegistrationActivity.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.api_default_error)+" -Patterns", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
