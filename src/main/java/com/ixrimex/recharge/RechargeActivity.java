/*
 * Screen where the user enters a customer number and amount for one operator, then submits a
 * mobile, DTH or postpaid-bill payment as a SOAP request built from XML text. The launching Intent
 * supplies the operator id, codes, name and a `src` array whose first element picks the flow, and
 * onCreate shows or hides widgets to match it. Taps on the right-hand icons of the amount and
 * number fields fetch offers or customer details, or open the contact picker. Those results refill
 * the same fields that the submit button validates and sends after a confirmation dialog.
 */
package com.ixrimex.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.RofferAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.OnItemClickListener;
import com.ixrimex.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class RechargeActivity extends BaseActivity implements OnItemClickListener {
    private TextView OprName;
    private ImageView oprImage;
    private RecyclerView OfferRecycler;
    private RoundedButton btnSubmit;
    /**
     * Request code for the contact picker; onActivityResult only handles results that carry this
     * code.
     */
    private static final int PICK_CONTACT = 1000;
    String ServiceName, ServiceID, SMSCode;
    /**
     * Offer labels in "RS-DESC" form, filled by GetRoffer and indexed by the position that
     * onItemClick receives, so both must refer to the same list.
     */
    ArrayList<String> strOffer;
    EditText edtmobile, edtSMSPin, edtAmount;
    /**
     * Segmented control whose selected position is sent as the STV element of every payment
     * request; a negative position blocks submission.
     */
    SegmentedControl rchType;


    //int[]{recharge,dth,postbill}
     int[] source;

    /**
     * Operator id from the Intent, 0 when the extra is absent; it is matched against
     * restrictedOprId to decide whether the recharge-type control is shown.
     */
    private int oprID;
    /**
     * Operator ids whose recharge type is forced to segment 0, with the control hidden.
     */
    private static Integer[] restrictedOprId = {1, 4, 3, 5, 6, 9,17,18};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);





        // The layout is inflated by hand and inserted at index 0 of containerLayout, so it sits
        // ahead of any views the base activity already placed in that container.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rechargeView = inflater.inflate(R.layout.activity_recharge, null, false);
        containerLayout.addView(rechargeView, 0);


        // All later logic reads these extras, and source in particular must hold at least one
        // element, because source[0] drives every branch below.
        if (getIntent() != null) {
            source = getIntent().getIntArrayExtra("src");
            ServiceID = getIntent().getStringExtra("serid");
            SMSCode = getIntent().getStringExtra("scode");
            ServiceName = getIntent().getStringExtra("sername");
            oprID = getIntent().getIntExtra("oprid", 0);
        }

        oprImage = (ImageView) findViewById(R.id.opr_image);
        OprName = (TextView) findViewById(R.id.txt_opr_name);
        edtmobile = (EditText) findViewById(R.id.et_mobile);
        edtSMSPin = (EditText) findViewById(R.id.et_smspin);
        edtAmount = (EditText) findViewById(R.id.et_amount);
        rchType = (SegmentedControl)findViewById(R.id.rchtype_control);
        btnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        OfferRecycler = (RecyclerView) findViewById(R.id.offer_recycler);

        strOffer = new ArrayList<>();

        // getIdentifier returns 0 when no drawable named "img" plus the service id exists; for
        // example, ServiceID "12" looks up img12, and if that is missing the logo is loaded from
        // the server by the same id instead.
        int resImage = getResources().getIdentifier("img" + ServiceID, "drawable", getPackageName());
        if (resImage != 0) {
            Picasso.get().load(resImage).fit().error(R.drawable.image_not_available).into(oprImage);

        } else {
            Picasso.get().load("http://www.rechargehub.example/web/Images/CompanyLogo/" + ServiceID + ".jpg").fit().error(R.drawable.image_not_available).into(oprImage);
        }
        OprName.setText(ServiceName);

        // The SMS pin field is shown only when ResponseString says a pin is required, and the
        // submit handler demands a pin under that same flag.
        if (!ResponseString.getRequiredSmsPin()){
            edtSMSPin.setVisibility(View.GONE);
        }
        else{
            edtSMSPin.setVisibility(View.VISIBLE);
        }


        // Operators listed in restrictedOprId get segment 0 preselected, which also keeps the
        // later check on getSelectedAbsolutePosition from failing.
        if(checkArray(restrictedOprId, oprID))
        {
            rchType.setSelectedSegment(0);
            rchType.setVisibility(View.GONE);

        }
        else
        {
            rchType.setSelected(false);
            rchType.setVisibility(View.VISIBLE);

        }

        // This runs after the operator check, so flows 2 and 3 always force segment 0 and hide the
        // control, even when the operator branch above made it visible.
        if(source[0] == 2 || source[0] == 3)
        {
            rchType.setSelectedSegment(0);
            rchType.setVisibility(View.GONE);
        }


       // In flow 3 the amount field loses its icons and gets no touch listener, so no offer or
       // customer lookup can start from it.
       if(source[0] == 3)
       {
           edtAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
       }
       else
       {
           // Only taps whose raw x is inside the width of the right-hand drawable count; for
           // example, with getRight() at 1000 and a 60-pixel icon, an ACTION_UP at x of 940 or
           // more triggers the lookup.
           edtAmount.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   final int DRAWABLE_RIGHT = 2;

                   // a tap on the right-hand icon fetches offers or customer info
                   if(event.getAction() == MotionEvent.ACTION_UP) {
                       if(event.getRawX() >= (edtAmount.getRight() - edtAmount.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                           // Flow 1 fetches offers into the list, and flow 2 fetches customer
                           // details that fill the amount; any other flow consumes the tap and
                           // does nothing.
                           if(source[0] == 1 )
                           {
                               GetRoffer();
                           }
                           else if(source[0] == 2)
                           {
                               GetCustomerInfo();
                           }

                           // Returning true consumes the touch, so the EditText does not also
                           // handle the icon tap as ordinary text input.
                           return true;
                       }
                   }
                   return false;
               }
           });
       }






        edtmobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                // a tap on the right-hand icon opens the contact picker
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (edtmobile.getRight() - edtmobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Picks a phone entry from the contacts provider; the result arrives in
                        // onActivityResult under PICK_CONTACT.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                        return true;
                    }
                }
                return false;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edtmobile.getText().toString();
                // Amount stays 0 for an empty field or unparsable text such as "abc", and the
                // amount check below then reports "Enter Amount"; a negative value such as "-5" is
                // rejected the same way.
                double amount = 0;
                if(edtAmount.getText().toString().length() != 0)
                {
                    try {
                        amount = Double.parseDouble(edtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // Checks run in a fixed order and only the first failure is shown: operator,
                // recharge type, number present, ten digits (flow 1 only), positive amount, then
                // the SMS pin.
                if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                    ShowErrorDialog(RechargeActivity.this, "Select Operator", null);
                } else if (rchType.getSelectedAbsolutePosition() < 0)
                {
                    ShowErrorDialog(RechargeActivity.this, "Select Recharge Type", null);
                } else if (mobile.isEmpty()) {
                    ShowErrorDialog(RechargeActivity.this, "Enter Mobile No.", null);
                } else if (source[0] == 1 &&   mobile.length() != 10) {
                    ShowErrorDialog(RechargeActivity.this, "Enter 10 Digit Mobile No.", null);
                } else if(amount <= 0)
                {
                    ShowErrorDialog(RechargeActivity.this, "Enter Amount", null);

                }

                else {
                    String smsPin = edtSMSPin.getText().toString();
                    if (ResponseString.getRequiredSmsPin() && smsPin.isEmpty()) {
                        ShowErrorDialog(RechargeActivity.this, "Enter SMS Pin", null);
                    } else {
                        // The confirmation shows the parsed double, so an entry of "50" appears as
                        // "50.0", while the request itself sends the raw field text.
                        String message = "Operator : " + ServiceName + "\nType : " + rchType.getSelectedViewHolder().getSegmentData().toString() + "\nMobile No : " + mobile + "\nAmount : " + amount;
                        // Nothing is sent until the user accepts the confirmation dialog, and
                        // connectivity is checked at that point rather than when the button is
                        // pressed.
                        Closure successClosure = () -> {

                            if (!isNetworkConnected()) {
                                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.checkinternet), null);
                            } else {
                                showLoading();
                                String soapRequestData, tag;
                                // Each flow builds the same MRREQ envelope and differs only in its
                                // request type, the element that holds the customer number (CMOBNO
                                // or CID), and the tag. User-typed values pass through htmlEncode
                                // so characters such as < and & cannot break the XML; the stored
                                // credentials and the operator code are only trimmed.
                                if (source[0] == 1) {
                                    soapRequestData = "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>" + SMSCode.trim() + "</OPCODE><CMOBNO>"
                                            + TextUtils.htmlEncode(edtmobile.getText().toString().trim()) + "</CMOBNO><AMT>" + TextUtils.htmlEncode(edtAmount.getText().toString()) + "</AMT><STV>"+rchType.getSelectedAbsolutePosition()+"</STV></MRREQ>";
                                    tag = "MobileRecharge";
                                } else if (source[0] == 2) {
                                    soapRequestData = "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>" + SMSCode.trim() + "</OPCODE><CID>"
                                          + TextUtils.htmlEncode(edtmobile.getText().toString().trim()) + "</CID><AMT>" + TextUtils.htmlEncode(edtAmount.getText().toString()) + "</AMT><STV>"+rchType.getSelectedAbsolutePosition()+"</STV></MRREQ>";
                                    tag = "DTHRecharge";
                                } else if(source[0] == 3)
                                {
                                    soapRequestData = "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>" + SMSCode.trim() + "</OPCODE><CMOBNO>" +
                                            TextUtils.htmlEncode(edtmobile.getText().toString().trim()) + "</CMOBNO><AMT>" + TextUtils.htmlEncode(edtAmount.getText().toString()) + "</AMT><STV>"+rchType.getSelectedAbsolutePosition()+"</STV></MRREQ>";
                                    tag =  "PostPaidBillPay";
                                }
                                else{
                                    // showLoading has already run, so the indicator must be hidden
                                    // before returning for an unknown flow.
                                    hideLoading();
                                    Toast.makeText(RechargeActivity.this, "Method Not Defined", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The payload and tag go through CommonUtils.soapRequestdata, and
                                // its result is the body actually posted.
                                soapRequestData = CommonUtils.soapRequestdata(soapRequestData, tag);


                                // The same tag is set on the request, which lets AndroidNetworking
                                // identify or cancel requests by operation name.
                                AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/Service.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(soapRequestData.getBytes())
                                        .setPriority(Priority.HIGH)
                                        .setTag(tag)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                // The reply is parsed by GetJSON, and processing
                                                // continues only when that returns a non-null
                                                // object; otherwise the loading indicator is simply
                                                // hidden.
                                                JSONObject json = GetJSON(response);
                                                if (json != null) {
                                                    WriteLog("RechargeLog", json.toString());
                                                    try {

                                                        JSONObject MRRESPJSON = json.getJSONObject("MRRESP");
                                                        // STCODE 0 is success: the new BALANCE is stored,
                                                        // UpdateBalance refreshes the display, STMSG is
                                                        // toasted and the screen closes. Any other code
                                                        // shows STMSG as an error and leaves the form filled
                                                        // in for another try.
                                                        int stcode = MRRESPJSON.getInt("STCODE");
                                                        hideLoading();
                                                        if (stcode == 0) {
                                                            ResponseString.setBal(MRRESPJSON.getString("BALANCE"));
                                                            UpdateBalance();
                                                            Toast.makeText(RechargeActivity.this,MRRESPJSON.getString("STMSG"),Toast.LENGTH_LONG).show();
                                                            finish();

                                                        } else {
                                                            ShowErrorDialog(RechargeActivity.this, MRRESPJSON.getString("STMSG"), null);
                                                        }


                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                        hideLoading();
                                                        ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                                    }

                                                } else {
                                                    hideLoading();
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                // On a network failure the generic error is shown
                                                // and the indicator hidden; nothing is retried.
                                                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                                hideLoading();
                                            }
                                        });


                            }

                        };


                        // Cancelling the confirmation does nothing, so the entered values stay in
                        // place.
                        Closure cancelClosure = new Closure() {
                            @Override
                            public void exec() {
                            }
                        };
                        ShowConfirmationDialog(RechargeActivity.this, message, successClosure, cancelClosure);
                    }

                }
            }
        });
    }


    /**
     * Fetches the offer list for the entered number and operator and shows it in OfferRecycler; a
     * tap on an offer then reaches onItemClick.
     */
    private void GetRoffer() {
        try {

            // Flow 3 is refused before any validation runs.
            if(source[0] == 3)
            {
                ShowErrorDialog(this, "Roffer Check Not Allowed", null);
                return;
            }

            String mobile = edtmobile.getText().toString();

            // Applies the same operator, number and flow-1 ten-digit checks as the submit button,
            // but no amount check, since the offers are what supply an amount.
            if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                ShowErrorDialog(this, "Select Operator", null);
            } else if (mobile.isEmpty()) {
                ShowErrorDialog(this, "Enter Mobile No.", null);
            } else if (source[0] == 1 && mobile.length() != 10) {
                ShowErrorDialog(this, "Enter 10 Digit Mobile No.", null);
            } else {
                if (!isNetworkConnected()) {
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                } else {
                    showLoading();
                    // Sends the logged-in credentials, the service id and the encoded customer
                    // number; unlike the payment request it uses SERID rather than the operator
                    // code.
                    String soapRequest = "<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<SERID>" + ServiceID.trim() + "</SERID><MOBILE>" + TextUtils.htmlEncode(mobile.trim()) + "</MOBILE></MRREQ>";
                    String tag = "GetPrepaidROffer_Dynamic";
                    soapRequest = CommonUtils.soapRequestdata(soapRequest, tag);


                    AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag(tag)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        WriteLog("RechargeLog", response);
                                        JSONObject jsonObject = GetJSON(response);
                                        if (jsonObject != null) {
                                            JSONObject stMsg = jsonObject.getJSONObject("MRRESP");
                                            int stcode = stMsg.getInt("STCODE");
                                            hideLoading();
                                            if (stcode == 0) {
                                                // Earlier offers are cleared first, so the list
                                                // holds only the latest reply, even when the new
                                                // reply fails partway through parsing.
                                                strOffer.clear();
                                                // STMSG may be an array of offers or a single
                                                // object; both shapes are read, and each offer
                                                // becomes "RS-DESC", e.g. RS 199 with DESC
                                                // "Talktime" gives "199-Talktime".
                                                if(stMsg.get("STMSG") instanceof  JSONArray)
                                                {
                                                    JSONArray arrayStmsg = stMsg.getJSONArray("STMSG");
                                                    for(int i =0; i < arrayStmsg.length(); i++)
                                                    {
                                                        JSONObject json = arrayStmsg.getJSONObject(i);
                                                        strOffer.add(json.getString("RS") +  "-" + json.getString("DESC"));
                                                    }
                                                }
                                                else{
                                                    JSONObject json = stMsg.getJSONObject("STMSG");
                                                    strOffer.add(json.getString("RS") +  "-" + json.getString("DESC"));
                                                }


                                                // A new adapter over strOffer is attached on every
                                                // successful fetch, with this activity as the click
                                                // listener that receives offer taps.
                                                RofferAdapter mAdapter = new RofferAdapter(RechargeActivity.this, strOffer, R.layout.home_grid_row, RechargeActivity.this);
                                                OfferRecycler.setLayoutManager(new LinearLayoutManager(RechargeActivity.this));
                                                OfferRecycler.addItemDecoration(new DividerItemDecoration(RechargeActivity.this));
                                                OfferRecycler.setAdapter(mAdapter);
                                                OfferRecycler.requestFocus();


                                            } else {
                                                ShowErrorDialog(RechargeActivity.this, stMsg.getString("STMSG"), null);
                                            }
                                            // The keyboard is hidden after any parsed reply,
                                            // successful or not, so the offer list or error dialog
                                            // is not covered.
                                            hideKeyboard(RechargeActivity.this);

                                        } else {
                                            hideLoading();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                    hideLoading();
                                }
                            });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up subscriber details for the entered id, shows them in a dialog and copies the
     * reported amount into the amount field.
     */
    private void GetCustomerInfo() {
        try {

            if(source[0] == 3)
            {
                ShowErrorDialog(this, "Roffer Check Not Allowed", null);
                return;
            }

            String mobile = edtmobile.getText().toString();

            // There is no length check on the id here, because this lookup is reached from flow 2
            // rather than flow 1.
            if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                ShowErrorDialog(this, "Select Operator", null);
            } else if (mobile.isEmpty()) {
                ShowErrorDialog(this, "Enter Mobile No.", null);
            } else

            {
                if (!isNetworkConnected()) {
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                } else {
                    showLoading();
                    // The request layout matches the offer lookup apart from the request type and
                    // tag, and it goes to the same service endpoint.
                    String soapRequest = "<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<SERID>" + ServiceID.trim() + "</SERID><MOBILE>" + TextUtils.htmlEncode(mobile.trim()) + "</MOBILE></MRREQ>";
                    String tag = "GetDTHInfo_Dynamic";
                    soapRequest = CommonUtils.soapRequestdata(soapRequest, tag);


                    AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag(tag)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        WriteLog("RechargeLog", response);
                                        JSONObject json = GetJSON(response);
                                        if (json != null) {
                                            JSONObject stmsg = json.getJSONObject("MRRESP");
                                            int stcode = stmsg.getInt("STCODE");
                                            hideLoading();
                                            if (stcode == 0) {

                                                // STMSG must be an object with AMT and F1 to F6; if
                                                // any key is missing, getString throws, the catch
                                                // below runs, and the amount field is left
                                                // unchanged.
                                                JSONObject res = stmsg.getJSONObject("STMSG");
                                                edtAmount.setText(res.getString("AMT"));
                                                // The six detail fields are joined with newlines
                                                // into a single block for the success dialog.
                                                String textr = res.getString("F1") + "\n" +  res.getString("F2") + "\n" + res.getString("F3") + "\n" + res.getString("F4") + "\n"  + res.getString("F5") + "\n" +  res.getString("F6");
                                                ShowSuccessDialog(RechargeActivity.this, textr, null);


                                            } else {
                                                ShowErrorDialog(RechargeActivity.this, stmsg.getString("STMSG"), null);
                                            }

                                        } else {
                                            hideLoading();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                    hideLoading();
                                }
                            });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a successful pick with the PICK_CONTACT code fills the number field; a cancelled
        // pick leaves the current text in place.
        if (reqCode == PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                // getContactData extracts the number from the returned Intent, and its result
                // replaces whatever was in the field.
                String number =  getContactData(data);
                edtmobile.setText(number);
            }
        }
    }

    @Override
    public void onItemClick(long position, String key, int type) {
    }

    /**
     * Called by RofferAdapter with the tapped row; the text before the first "-" is the RS value,
     * so "199-Talktime" puts 199 into the amount field.
     */
    @Override
    public void onItemClick(int position) {
        // Only the first segment of the split is used, so any later "-" inside DESC does not
        // change the amount.
        String amt= strOffer.get(position).split("-")[0];
        edtAmount.setText(amt);
    }



}
