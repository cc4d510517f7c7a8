/*
 * Builds a bill-payment form for one service from field definitions fetched at runtime, then sends
 * either a bill check or a payment. onCreate reads the service from the intent, shows its logo and
 * asks for location permission. It then calls GetFieldList, which adds a text input or a segmented
 * selector for each field; AddSingleSelectionView fetches each selector's options in its own
 * request. Every input is tagged "FIELD" plus its field id, and GetFieldData later finds the
 * inputs by those tags, in fieldArray order, to build the "id|value$id|value" string kept in
 * fieldData. Both buttons need that string and the stored location values before they post a UBVB
 * (verify) or UBBP (payment) request.
 */
package com.ixrimex.recharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.Beans.UBSerFieldGeSe;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;
import com.ixrimex.widgets.FloatingEditText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import life.sabujak.roundedbutton.RoundedButton;

import mumayank.com.airlocationlibrary.AirLocation;

import org.json.JSONArray;
import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * The screen's layout is inflated into the BaseActivity container. All server calls post SOAP
 * envelopes to one endpoint, and the results come back on listener callbacks.
 */
public class UtilitySerActivity extends BaseActivity {
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Parent of every field view added at runtime; findViewWithTag lookups for fields, the amount
     * field and the SMS pin all search this view.
     */
    private LinearLayout container;
    private RoundedButton btnSubmit,btnInfo;
    private ImageView oprImage;
    /**
     * ServiceID is sent as SID and picks the logo; fieldData holds the last string built by
     * GetFieldData; amtField holds the tag of the amount field, or null if no field was flagged
     * ISAF.
     */
    private String ServiceID, ServiceName,SMSCode,fieldData,amtField;
    /**
     * Read from the intent with a default of 0 when the extra is absent.
     */
    private int oprID;
    private int[] source;
    /**
     * Field definitions in server order, replaced on every field-list response; null until the
     * first successful response, so GetFieldData fails in its catch block if a button is pressed
     * earlier.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    /**
     * Points to the option list created by the most recent master-list response; the same list
     * object is also stored in masterMap.
     */
    ArrayList<MasterDataGeSe> masterArray;
    /**
     * Maps a field id to its options in the same order as the selector's segments, so a selected
     * position can be used directly as an index.
     */
    private final Map<String, ArrayList<MasterDataGeSe>> masterMap = new HashMap<>();
    /**
     * Activity and permission results are forwarded to this object only when it is non-null.
     */
    private AirLocation airLocation;
    protected LocationManager locationManager;
    Location location;
    double latitude, longitude, accurcy;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    /**
     * Wires up the screen and starts loading the form; the views must be bound before GetFieldList
     * runs, because its callbacks add children to container and toggle the buttons.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is added at index 0 of containerLayout from BaseActivity, so it sits ahead of
        // any children the base layout already holds.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_utility_services, null, false);
        containerLayout.addView(contentView, 0);

        // Extras read: "src", "serid", "scode", "sername" and "oprid"; a missing string extra
        // leaves its field null.
        if (getIntent() != null) {
            source = getIntent().getIntArrayExtra("src");
            ServiceID = getIntent().getStringExtra("serid");
            SMSCode = getIntent().getStringExtra("scode");
            ServiceName = getIntent().getStringExtra("sername");
            oprID = getIntent().getIntExtra("oprid", 0);
        }

        container = (LinearLayout) contentView.findViewById(R.id.detail_container);
        btnSubmit=(RoundedButton) contentView.findViewById(R.id.btnSubmit);
        btnInfo=(RoundedButton) contentView.findViewById(R.id.btninfo);
        oprImage = (ImageView) contentView.findViewById(R.id.opr_image);
        UpdateToolbarTitle(ServiceName);

        // Prefer a bundled drawable for the service logo, fall back to the remote image
        int oprid = getResources().getIdentifier("img" + ServiceID, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable is named "img" plus the service id; for
        // example, id "12" looks for img12 and falls back to the remote JPG of the same id if it
        // is not found. Both branches show image_not_available if loading fails.
        if (oprid != 0) {
            Picasso.get().load(oprid).fit().error(R.drawable.image_not_available).into(oprImage);
        } else {
            Picasso.get().load("http://www.payments.example/admin/Images/CompanyLogo/" + ServiceID + ".jpg").fit().error(R.drawable.image_not_available).into(oprImage);
        }

                        // Asks for coarse and fine location up front with request code 1, so the
                        // location values are more likely to be set before a button is pressed;
                        // the result arrives in onRequestPermissionsResult.
                        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        if (!hasPermissions(UtilitySerActivity.this, permissions)) {
                            ActivityCompat.requestPermissions(UtilitySerActivity.this, permissions, 1);
                        }

        // Verify button: checks the bill with the server and, on success, lists the returned
        // details and fills the amount field.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // GetFieldData validates the mandatory fields and fills fieldData; false means
                    // it has already shown its own dialog.
                    if(!GetFieldData())
                        return;

                    // The request stops only when longitude, latitude and accuracy are all empty.
                    // It asks for permission again if needed and returns without a dialog, so the
                    // user has to tap again once location is available.
                    if (ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()) {
                        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        if (!hasPermissions(UtilitySerActivity.this, permissions)) {
                            ActivityCompat.requestPermissions(UtilitySerActivity.this, permissions, 1);
                        }
                        return;
                    }

                    if(fieldData.isEmpty())
                    {
                        ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                        return;
                    }

                    if (!isNetworkConnected()) {
                        ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                        return;
                    }
                    // Declared final so the anonymous listener can append to it; it collects the
                    // "key : value" lines shown on success.
                    final StringBuilder message = new StringBuilder();

                    // Every later path in the listener, whether success, server error, parse
                    // failure or network error, ends with hideLoading.
                    showLoading();
                    // Only the service id and field data pass through escapeXml; the mobile
                    // number, password and location values are inserted as they are. For example,
                    // fieldData "5|98&7" is sent as <DATA>5|98&amp;7</DATA>.
                    String str = "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                            + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>"
                            + escapeXml(ServiceID) + "</SID><DATA>"
                            + escapeXml(fieldData.trim()) + "</DATA><LO>"
                            + ResponseString.getLongitude() + "</LO><LA>"
                            + ResponseString.getLattitude() + "</LA><GA>"
                            + ResponseString.getAccuracy() + "</GA></MRREQ>";
                    // soapRequestdata wraps the request XML in a SOAP envelope for the
                    // UB_VerifyBill operation; the same operation name is used as the request tag.
                    String requestdata = CommonUtils.soapRequestdata(str, "UB_VerifyBill");
                    AndroidNetworking.post("https://www.payments.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestdata.getBytes())
                            .setTag("UB_VerifyBill")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // GetJSON from BaseActivity turns the response into JSON; a
                                    // null result is reported as a parsing error.
                                    JSONObject jsonObj = com.ixrimex.base.BaseActivity.GetJSON(response);
                                    if (jsonObj != null) {
                                        WriteLog("AppLog", jsonObj.toString());
                                        try {
                                            JSONObject mrresp = jsonObj.getJSONObject("MRRESP");
                                            // STCODE 0 means success, and STMSG is then an object
                                            // of bill details. On any other code STMSG is read as
                                            // a plain message string.
                                            if (mrresp.getInt("STCODE") == 0 ) {

                                                JSONObject object = mrresp.getJSONObject("STMSG");
                                                // Each detail becomes one line with hyphens in the
                                                // key turned into spaces; for example, "Due-Date":
                                                // "10" becomes "Due Date : 10".
                                                Iterator<String> iter = object.keys();
                                                while (iter.hasNext()) {
                                                    String key = iter.next();
                                                    String value = object.getString(key);
                                                    message.append(key.replace("-", " ") + " : " + value + "\n");
                                                }
                                                // If a field was flagged as the amount field, it is
                                                // filled from BAMT so the payment request sends the
                                                // verified amount.
                                                FloatingEditText amtView = amtField == null ? null : (FloatingEditText) container.findViewWithTag(amtField);
                                                if (amtView != null)
                                                    amtView.setText(mrresp.getString("BAMT"));
                                                ShowSuccessDialog(UtilitySerActivity.this, message.toString(), null);
                                            } else {
                                                ShowErrorDialog(UtilitySerActivity.this, mrresp.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error",null);
                                        }
                                    } else{
                                        ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error",null);
                                    }

                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                                    hideLoading();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pay button: runs the same field and location checks as verify, plus the SMS pin check,
        // and then sends the payment request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if(!GetFieldData())
                        return;

                    if (ResponseString.getLongitude().isEmpty() && ResponseString.getLattitude().isEmpty() && ResponseString.getAccuracy().isEmpty()) {
                        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        if (!hasPermissions(UtilitySerActivity.this, permissions)) {
                            ActivityCompat.requestPermissions(UtilitySerActivity.this, permissions, 1);
                        }
                        return;
                    }

                    if(fieldData.isEmpty())
                    {
                        ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                        return;
                    }

                    // The FIELDPIN view exists only because GetFieldList adds it under this same
                    // flag. ValidateSMSPin returns an empty string for a valid pin and an error
                    // message otherwise.
                    if(ResponseString.getRequiredSmsPin()){
                        FloatingEditText view = (FloatingEditText)container.findViewWithTag("FIELDPIN");
                        String SMSPin = ValidateSMSPin(view.getText());
                        if(!SMSPin.isEmpty())
                        {
                            ShowErrorDialog(UtilitySerActivity.this, SMSPin, null);
                            return;
                        }
                    }

                    if (!isNetworkConnected()) {
                        ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                        return;
                    }

                    showLoading();
                    // Same layout as the verify request except REQTYPE UBBP and the UB_BillPayment
                    // operation.
                    String str = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                            + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>"
                            + escapeXml(ServiceID) + "</SID><DATA>"
                            + escapeXml(fieldData.trim()) + "</DATA><LO>"
                            + ResponseString.getLongitude() + "</LO><LA>"
                            + ResponseString.getLattitude() + "</LA><GA>"
                            + ResponseString.getAccuracy() + "</GA></MRREQ>";
                    String requestdata = CommonUtils.soapRequestdata(str, "UB_BillPayment");
                    AndroidNetworking.post("https://www.payments.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestdata.getBytes())
                            .setTag("UB_BillPayment")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonObj = GetJSON(response);
                                    if (jsonObj != null) {
                                        WriteLog("AppLog", jsonObj.toString());
                                        try {
                                            JSONObject mrresp = jsonObj.getJSONObject("MRRESP");
                                            // On success the server message is shown as a toast
                                            // and the screen closes; hideLoading below still runs
                                            // after finish.
                                            if (mrresp.getInt("STCODE") == 0) {
                                                Toast.makeText(UtilitySerActivity.this,mrresp.getString("STMSG"),Toast.LENGTH_LONG).show();
                                                finish();
                                            } else {
                                                ShowErrorDialog(UtilitySerActivity.this, mrresp.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error",null);
                                        }
                                    } else{
                                        ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error",null);
                                    }

                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                                    hideLoading();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        GetFieldList();
    }

    /**
     * Walks fieldArray in order and reads each field's view by its "FIELD" plus id tag, appending
     * "id|value$" for each field, then drops the trailing "$". For example, text field 5 holding
     * "9876" and selector 7 with an option whose value is "B" selected give "5|9876$7|B". A
     * missing view, such as a selector whose option list failed to load, or an empty fieldArray
     * throws, which is caught here and reported as false.
     */
    private boolean GetFieldData(){
        StringBuilder Dataresp = new StringBuilder();
        try {

            ViewGroup group = container;
            FloatingEditText view;
            SegmentedControl viewx;
            for (int index = 0; index < fieldArray.size(); index++) {
                UBSerFieldGeSe fieldData = fieldArray.get(index);
                // Both "master" and "choice" fields are shown as SegmentedControl, so they are
                // read the same way.
                if(fieldData.getFieldType().equalsIgnoreCase("master") || fieldData.getFieldType().equalsIgnoreCase("choice")) {
                    viewx = (SegmentedControl) group.findViewWithTag("FIELD" + fieldData.getFieldId());
                    // Selectors start with no selection, which gives a negative position; this is
                    // what the mandatory check relies on.
                    if(fieldData.isMandatory() && (viewx.getSelectedAbsolutePosition() < 0)){
                        ShowErrorDialog(UtilitySerActivity.this, "Select " + fieldData.getFieldName(), null);
                        return false;
                    }
                    int selPos = viewx.getSelectedAbsolutePosition();
                    // The selected position indexes the list in masterMap because segments were
                    // added in the same order; an optional selector with nothing chosen
                    // contributes "id|".
                    Dataresp.append(fieldData.getFieldId()).append("|").append(selPos < 0 ? "" : masterMap.get(fieldData.getFieldId()).get(selPos).getValue_field()).append("$");
                } else {
                    view = (FloatingEditText) group.findViewWithTag("FIELD" + fieldData.getFieldId());
                    if((fieldArray.get(index).isMandatory()) && (view.getText().toString().length() <= 0)) {
                        ShowErrorDialog(UtilitySerActivity.this, "Enter " + fieldData.getFieldName(), null);
                        return false;
                    }
                    // Text is appended as typed, with no per-field trim or escaping here; the
                    // whole string is trimmed and escaped only when the request is built.
                    Dataresp.append(fieldArray.get(index).getFieldId()).append("|").append(view.getText()).append("$");
                }
            }
            // Removes the final "$"; with no fields the length is 0, so substring(0, -1) throws
            // and the catch block returns false.
            fieldData = Dataresp.toString().substring(0,Dataresp.length()-1);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            ShowErrorDialog(UtilitySerActivity.this, "Error Occured - Get Field Data",null);
            return false;
        }
    }

    /**
     * Requests the field list (UBGFL) for this service and builds the form. Text inputs are added
     * at once in server order, but selectors are added only when their own option request returns.
     * Selectors can therefore appear after the text fields and the SMS pin, in whatever order
     * their responses arrive.
     */
    private void GetFieldList(){
        String soap,requestData;
        try {
            if(!isNetworkConnected()){
                ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet),null);
                return;
            }

            showLoading();
            soap = "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + escapeXml(ServiceID) + "</SID></MRREQ>";
            requestData = CommonUtils.soapRequestdata(soap, "UB_GetFieldList");
            AndroidNetworking.post("https://www.payments.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setTag("UB_GetFieldList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObj = GetJSON(response);
                            if (jsonObj != null) {
                            WriteLog("AppLog", jsonObj.toString());
                            try {
                                JSONObject MRRESP = jsonObj.getJSONObject("MRRESP");
                                // On success STMSG is an array for several fields or a single
                                // object for one field; both branches turn a node into the same
                                // record and view.
                                if (MRRESP.getInt("STCODE") == 0) {
                                    JSONObject nodeData;
                                    JSONArray jsonArray;
                                    // Recreated on each response, so GetFieldData only ever sees
                                    // the latest definitions.
                                    fieldArray = new ArrayList<>();
                                    if (MRRESP.get("STMSG") instanceof JSONArray) {
                                        jsonArray = MRRESP.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            nodeData = jsonArray.getJSONObject(i);
                                            UBSerFieldGeSe fieldData = new UBSerFieldGeSe();
                                            fieldData.setFieldId(nodeData.getString("FLDID"));
                                            fieldData.setFieldName(nodeData.getString("FLDNAME"));
                                            fieldData.setFieldType(nodeData.getString("FLDTYPE"));
                                            fieldData.setMaxlength(nodeData.getInt("MAXLEN"));
                                            fieldData.setPrimaryField(nodeData.getInt("ISPF"));
                                            fieldData.setAmountField(nodeData.getInt("ISAF"));
                                            // Only ISMND equal to 1 makes a field mandatory; any
                                            // other value makes it optional.
                                            if(nodeData.getInt("ISMND") == 1)
                                                fieldData.setMandatory(true);
                                            else
                                                fieldData.setMandatory(false);
                                            fieldArray.add(fieldData);
                                            
                                            // If more than one field is flagged ISAF, the last one
                                            // in the list becomes the amount field.
                                            if(nodeData.getInt("ISAF") == 1)
                                                amtField = "FIELD" + nodeData.getString("FLDID");

                                            if((nodeData.getString("FLDTYPE").equalsIgnoreCase("master")) || (nodeData.getString("FLDTYPE").equalsIgnoreCase("choice"))){
                                                AddSingleSelectionView(nodeData.getString("FLDNAME"),nodeData.getString("FLDID"));
                                            } else{
                                                // Only type "Numeric" (case-insensitive) gets a
                                                // number keyboard; every other non-selector type
                                                // gets plain text input.
                                                int FType = InputType.TYPE_CLASS_TEXT;
                                                if (nodeData.getString("FLDTYPE").equalsIgnoreCase("Numeric")) {
                                                    FType = InputType.TYPE_CLASS_NUMBER;
                                                }
                                                AddEditText(nodeData.getString("FLDNAME"), nodeData.getString("FLDID"), FType, nodeData.getInt("MAXLEN"));
                                            }
                                        }
                                    } else {
                                        // Single-field response: handled the same way as one array
                                        // element.
                                        nodeData = MRRESP.getJSONObject("STMSG");
                                        UBSerFieldGeSe fieldData = new UBSerFieldGeSe();
                                        fieldData.setFieldId(nodeData.getString("FLDID"));
                                        fieldData.setFieldName(nodeData.getString("FLDNAME"));
                                        fieldData.setFieldType(nodeData.getString("FLDTYPE"));
                                        fieldData.setMaxlength(nodeData.getInt("MAXLEN"));
                                        fieldData.setPrimaryField(nodeData.getInt("ISPF"));
                                        fieldData.setAmountField(nodeData.getInt("ISAF"));
                                        if(nodeData.getInt("ISMND") == 1)
                                            fieldData.setMandatory(true);
                                        else
                                            fieldData.setMandatory(false);
                                        fieldArray.add(fieldData);

                                        if(nodeData.getInt("ISAF") == 1)
                                            amtField = "FIELD" + nodeData.getString("FLDID");

                                        if ((nodeData.getString("FLDTYPE").equalsIgnoreCase("master")) || (nodeData.getString("FLDTYPE").equalsIgnoreCase("choice"))) {
                                            AddSingleSelectionView(nodeData.getString("FLDNAME"),nodeData.getString("FLDID"));
                                        } else{
                                            int FType = InputType.TYPE_CLASS_TEXT;
                                            if (nodeData.getString("FLDTYPE").equalsIgnoreCase("Numeric")) {
                                                FType = InputType.TYPE_CLASS_NUMBER;
                                            }
                                            AddEditText(nodeData.getString("FLDNAME"), nodeData.getString("FLDID"), FType, nodeData.getInt("MAXLEN"));
                                        }
                                    }
                                    // The pin input is tagged "FIELDPIN" without the "FIELD"
                                    // prefix and is not in fieldArray, so it is never sent in
                                    // DATA; only the pay button reads it.
                                    if(ResponseString.getRequiredSmsPin())
                                        AddEditText("SMS Pin","FIELDPIN", InputType.TYPE_CLASS_NUMBER, getResources().getInteger(R.integer.smspin_length));

                                    // The verify button is shown only when the server returns
                                    // ISVBE 1.
                                    if(MRRESP.getInt("ISVBE") == 1)
                                        btnInfo.setVisibility(View.VISIBLE);
                                    else
                                        btnInfo.setVisibility(View.GONE);

                                } else {
                                    // On a field-list failure both buttons are hidden, leaving the
                                    // screen with the error only.
                                    ShowErrorDialog(UtilitySerActivity.this, MRRESP.getString("STMSG"), null);
                                    btnSubmit.setVisibility(View.GONE);
                                    btnInfo.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Parse exceptions are only printed, but hideLoading below still
                                // runs because it sits outside this try.
                                e.printStackTrace();
                            }
                        }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the options for one selector field (UBGML) and appends a SegmentedControl tagged
     * "FIELD" plus its id. On a server, parse or network failure, it adds a text line of the form
     * "message_name" instead. It does not show or hide the loading indicator, and if the JSON is
     * null it adds nothing.
     */
    private void AddSingleSelectionView(final String name,final String FieldID) {
        String soap, requestData;
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            soap = "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FID>" + escapeXml(FieldID) + "</FID></MRREQ>";
            requestData = CommonUtils.soapRequestdata(soap, "UB_GetMasterList");
            AndroidNetworking.post("https://www.payments.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setTag("UB_GetMasterList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObj = GetJSON(response);
                            if (jsonObj != null) {
                                WriteLog("AppLog", jsonObj.toString());
                                try {
                                    JSONObject MRRESP = jsonObj.getJSONObject("MRRESP");
                                    if (MRRESP.getInt("STCODE") == 0) {

                                        JSONObject nodeData;
                                        JSONArray jsonArray;
                                        masterArray = new ArrayList<>();
                                        // The map entry is stored before the list is filled;
                                        // because it is the same list object, the options added
                                        // below are visible through masterMap.
                                        masterMap.put(FieldID, masterArray);
                                        Object objson = MRRESP.get("STMSG");
                                        List<String> listData = new ArrayList<>();
                                        SegmentedControl segmentedControl = new SegmentedControl(UtilitySerActivity.this) ;
                                        if (objson instanceof JSONArray) {
                                            jsonArray = MRRESP.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                nodeData = jsonArray.getJSONObject(i);
                                                MasterDataGeSe masterdata = new MasterDataGeSe();
                                                masterdata.setDisplay_field(nodeData.getString("DF"));
                                                masterdata.setValue_field(nodeData.getString("VF"));
                                                masterArray.add(masterdata);
                                                listData.add(nodeData.getString("DF"));
                                            }
                                        } else if (objson instanceof JSONObject) {
                                            nodeData = MRRESP.getJSONObject("STMSG");
                                            MasterDataGeSe masterdata = new MasterDataGeSe();
                                            masterdata.setDisplay_field(nodeData.getString("DF"));
                                            masterdata.setValue_field(nodeData.getString("VF"));
                                            masterArray.add(masterdata);
                                            listData.add(nodeData.getString("DF"));
                                        }
                                        // The dimension is in pixels, and the cast drops any
                                        // fraction.
                                        segmentedControl.setTextSize((int)getResources().getDimension(R.dimen._20ssp));
                                        // More than six options are laid out in three columns; for
                                        // example, seven options fill three rows of up to three.
                                        if(masterArray.size() > 6){
                                            segmentedControl.setColumnCount(3);
                                        }
                                        segmentedControl.addSegments(listData);
                                        // Starts with no segment selected, so the mandatory check
                                        // in GetFieldData can detect an unanswered selector.
                                        segmentedControl.clearSelection();
                                        segmentedControl.setTag("FIELD" + FieldID);
                                        container.addView(segmentedControl);
                                    } else {
                                        AddErrorText(MRRESP.getString("STMSG") + "_" + name);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AddErrorText("Exception Generate_" + name);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A network failure still leaves a visible marker in the form naming
                            // the field that could not load.
                            AddErrorText("Something Problem in Network_" + name);
                        }
                    });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds a single-line floating text input. The special id "FIELDPIN" is used as the tag
     * unchanged; every other id gets the "FIELD" prefix that GetFieldData searches for. The
     * maximum length comes from the server's MAXLEN, or from resources for the pin.
     */
    private void AddEditText(final String name, final String Fieldid, final int FType, final int MaxLen) {
        try {
            FloatingEditText floatingEditText = new FloatingEditText(UtilitySerActivity.this);
            floatingEditText.setHint(name);
            if(Fieldid.equals("FIELDPIN"))
                floatingEditText.setTag(Fieldid);
            else
                floatingEditText.setTag("FIELD" + Fieldid);
            floatingEditText.setInputType(FType);
            floatingEditText.setMaxLength(MaxLen);
            floatingEditText.setLineColor(R.color.colorAccentApp);
            floatingEditText.setMaxLines(1);
            container.addView(floatingEditText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a plain text line to the form, used where a selector could not be built.
     */
    private void AddErrorText(final String name) {
        try {
            TextView floatingtext = new TextView(UtilitySerActivity.this);
            floatingtext.setText(name);
            container.addView(floatingtext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "&" is replaced first so the entities produced by the later replacements are not escaped
     * again; for example, "A&B<1" becomes "A&amp;B&lt;1". A null input returns null, which string
     * concatenation then writes into the request as "null".
     */
    private static String escapeXml(String value) {
        if (value == null)
            return null;
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Passes activity results on to airLocation only when it has been created.
     */
    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data)
    {
        super
                .onActivityResult(
                        requestCode,
                        resultCode,
                        data);

        if (airLocation != null) {
            airLocation.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives the result of the request-code-1 permission prompts made by this activity and
     * forwards it to airLocation when that object exists.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super
                .onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults);

        if (airLocation != null) {
            airLocation
                    .onRequestPermissionsResult(
                            requestCode,
                            permissions,
                            grantResults);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * One selector option: display_field is the label shown as a segment, and value_field is the
     * value GetFieldData sends for that option.
     */
    class MasterDataGeSe {
        String value_field;
        String display_field;

        String getValue_field() {
            return value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }
    }
}
