/*
 * Collects a wallet top-up request on screen and sends it as an XML message to a SOAP web service.
 * Payment modes come from the local database through AsyncPaymentModeList. A bank list is fetched
 * from the service only when the chosen mode is past the first real one. A receipt picked through
 * FilePickerActivity comes back in onActivityResult, which stores its name, subtype and Base64
 * content in fields that the submit handler later writes into the request. Both spinner lists keep
 * a placeholder at index 0, so a spinner position is also the index into its backing list, and
 * position 0 means nothing is chosen.
 */
package com.ixrimex.topup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.ixrimex.Beans.BankGeSe;
import com.ixrimex.Beans.PaymentModeListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.BankAdapter;
import com.ixrimex.adapter.PayModeAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for building and sending one top-up request; it inflates its layout into the container
 * supplied by BaseActivity and uses that base class's dialogs, loading indicator, network check,
 * logging and response parsing.
 */
public class TopupRequest extends BaseActivity {

    private LinearLayout walletGroup_layout;
    private RoundedButton btnSubmit;
    Spinner paymentSpinner, bankSpinner;
    RadioButton rd_regular, rd_parent;
    private RadioButton rd_admin;
    /**
     * Payment modes loaded from the database, with the "Select Payment Mode" placeholder inserted
     * at index 0; the whole list is replaced when the database load finishes.
     */
    private List<PaymentModeListGeSe> paymentArray;
    /**
     * Banks for the current payment mode, with a "Select Bank" entry at index 0 that carries no id
     * or code; the submit handler reads the selected entry by spinner position.
     */
    private ArrayList<BankGeSe> bankArray;
    EditText editAmt, editRemarks, editReference, edtSMSPin;
    private LinearLayout upload_layout;
    private ImageView receipt_image;
    /**
     * Request code passed to startActivityForResult for the file picker and matched again in
     * onActivityResult.
     */
    private int FILE_REQUEST_CODE = 100;
    /**
     * Name, MIME subtype and Base64 content of the attached receipt; set in onActivityResult,
     * reset to empty strings when a mode without a bank is chosen, and sent as FN, FT and FI.
     */
    private String selectedFN, selectedFT, selectedF;
    /**
     * Files returned by the picker; also handed back to the picker as its preselection, so a
     * reopened picker shows the current choice.
     */
    private ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and added at index 0 of the base activity's
        // container, which puts its views in the hierarchy searched by the findViewById calls
        // below.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_topup_request, null, false);
        containerLayout.addView(contentView, 0);

        paymentArray = new ArrayList<>();
        bankArray = new ArrayList<>();

        paymentSpinner = findViewById(R.id.paymentOption);
        bankSpinner = findViewById(R.id.bankOption);
        editAmt = findViewById(R.id.et_amount);
        editRemarks = findViewById(R.id.et_remarks);
        editReference = findViewById(R.id.et_reference);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtSMSPin = findViewById(R.id.et_smspin);
        rd_parent = findViewById(R.id.rd_parent);
        rd_regular = findViewById(R.id.rd_regular);
        upload_layout = findViewById(R.id.upload_layout);
        rd_admin = findViewById(R.id.rd_admin);
        walletGroup_layout = findViewById(R.id.walletGroup);
        receipt_image = findViewById(R.id.receipt_image);

        // The regular/DMR wallet choice is shown only when the DMR value is 2; when the group is
        // hidden, the submit handler still decides the wallet type from rd_regular's checked
        // state.
        if (ResponseString.getDMR() == 2){
            walletGroup_layout.setVisibility(View.VISIBLE);
        } else {
            walletGroup_layout.setVisibility(View.GONE);
        }

        // Member types 2 and 3 can only address their parent, so the admin option is hidden and
        // parent is preselected; every other member type sends to admin. The radio button checked
        // here also decides which bank list type is fetched later.
        if (ResponseString.getMemberType() == 2 || ResponseString.getMemberType() == 3) {
            rd_admin.setVisibility(View.GONE);
            rd_parent.setVisibility(View.VISIBLE);
            rd_parent.setChecked(true);
        } else {
            rd_admin.setVisibility(View.VISIBLE);
            rd_admin.setChecked(true);
            rd_parent.setVisibility(View.GONE);
        }


        // The PIN field is shown only when the service requires it, and the submit handler checks
        // the same flag before insisting on a value.
        if (ResponseString.getRequiredSmsPin() == false) {
            edtSMSPin.setVisibility(View.GONE);
        } else {
            edtSMSPin.setVisibility(View.VISIBLE);
        }

        // Starts the background database load; the spinner adapter is set only when that load
        // completes, so the spinner stays empty until then.
        GetPaymentMode();

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Payment modes past the first real entry need a bank selection
                if (i > 1) {
                    bankSpinner.setVisibility(View.VISIBLE);
                    upload_layout.setVisibility(View.GONE);
                    if (rd_parent.isChecked()) {
                        // The bank list type follows the request target at the moment of
                        // selection: 2 when sending to the parent, 3 when sending to admin.
                        // Nothing here refetches the list if the radio button changes afterwards.
                        getBankList(2);
                    } else {
                        getBankList(3);
                    }
                } else {
                    // Position 0 (the placeholder) and position 1 need no bank, so the spinner is
                    // hidden and its list emptied. The submit handler then sees no bank position
                    // above 0 and sends bank id 0 with an empty account code. The attachment
                    // fields are reset here too.
                    bankSpinner.setVisibility(View.GONE);
                    upload_layout.setVisibility(View.GONE);
                    selectedFN = "";
                    selectedF = "";
                    selectedFT = "";
                    bankArray.clear();
                    bankSpinner.setAdapter(new BankAdapter(TopupRequest.this, R.layout.spinner_raw, bankArray));
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        receipt_image.setOnClickListener(v -> {
            // Opens the picker for one image at most, in single-choice mode, skipping zero-size
            // files, with the current mediaFiles preselected; the result arrives in
            // onActivityResult under FILE_REQUEST_CODE.
            Intent intent = new Intent(this, FilePickerActivity.class);
            intent.putExtra("CONFIGS", new Configurations.Builder()
                    .setCheckPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowFiles(false)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setSingleChoiceMode(true)
                    .setSuffixes("pdf")
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)
                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);
        });

        btnSubmit.setOnClickListener(v -> {
            // Checks run in a fixed order and stop at the first failure: payment mode, then bank
            // (only for positions above 1), amount, SMS PIN when required, and connectivity. Only
            // after all of them pass is the request built and a confirmation shown.
            if (paymentSpinner.getSelectedItemPosition() == 0) {
                ShowErrorDialog(this, "Select Payment Mode", null);
            } else {
                if (paymentSpinner.getSelectedItemPosition() > 1) {
                    if (bankSpinner.getSelectedItemPosition() == 0) {
                        ShowErrorDialog(this, "Select Bank", null);
                        return;
                    }
                }
                if (editAmt.getText().toString().length() == 0) {
                    ShowErrorDialog(this, "Enter Amount", null);
                } else if (ResponseString.getRequiredSmsPin() && edtSMSPin.getText().toString().isEmpty()) {
                    ShowErrorDialog(this, "Enter SMS Pin", null);
                } else if (!isNetworkConnected()) {
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                } else {
                    // Wallet type code: 1 for regular, 2 for DMR; the string form appears only in
                    // the confirmation text.
                    String walletType = "";
                    int wt = 0;
                    if (rd_regular.isChecked()) {
                        walletType = "Regular";
                        wt = 1;
                    } else {
                        walletType = "DMR";
                        wt = 2;
                    }

                    // Request target code: 1 for parent, 2 for admin; the string form is again
                    // only for the confirmation text.
                    String requestTo = "";
                    int ot = 0;
                    if (rd_parent.isChecked()) {
                        requestTo = "Parent";
                        ot = 1;
                    } else {
                        requestTo = "Admin";
                        ot = 2;
                    }
                    // Bank id and account code stay 0 and empty unless an entry past the
                    // placeholder is selected; the stored BANKID string is parsed into an integer
                    // for the BID element.
                    int bankid = 0;
                    String bankcode = "";
                    if (bankSpinner.getSelectedItemPosition() > 0) {
                        bankid = Integer.parseInt(bankArray.get(bankSpinner.getSelectedItemPosition()).getBankId());
                        bankcode = bankArray.get(bankSpinner.getSelectedItemPosition()).getBankcode();
                    }
                    // User-typed text and the file name and type go through xmlText, so characters
                    // such as < and & cannot end an element early. PAYMODE carries the spinner
                    // position, not the mode's stored ID, so the order of the database list
                    // decides the code sent. For example, with the placeholder at 0, the second
                    // stored mode sits at position 2, sends PAYMODE 2 and requires a bank.
                    String request = "<MRREQ><REQTYPE>TPR</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                            "<PAYMODE>" + paymentSpinner.getSelectedItemPosition() + "</PAYMODE><AMOUNT>" + xmlText(editAmt.getText().toString())
                            + "</AMOUNT><BID>" + bankid + "</BID><REM>" + xmlText(editRemarks.getText().toString()) + "</REM><WT>" + wt + "</WT><OT>" + ot + "</OT><ACNO>" + xmlText(bankcode) + "</ACNO>" +
                            "<FN>" + xmlText(selectedFN) + "</FN><FI>" + selectedF + "</FI><FT>" + xmlText(selectedFT) + "</FT>" +
                            "<REFNO>" + xmlText(editReference.getText().toString()) + "</REFNO></MRREQ>";

                    // Copies into variables that are never reassigned, because walletType and
                    // requestTo are each assigned twice and so cannot be captured by the anonymous
                    // class.
                    String finalWalletType = walletType;
                    String finalRequestTo = requestTo;
                    Closure closureConfirm = new Closure() {
                        @Override
                        public void exec() {
                            try {
                                showLoading();
                                // Runs only after the user confirms; the XML is wrapped by
                                // CommonUtils under the TopupRequest operation name and posted as
                                // a SOAP 1.2 body with high priority.
                                String reqestData = CommonUtils.soapRequestdata(request, "TopupRequest");
                                AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(reqestData.getBytes())
                                        .setPriority(Priority.HIGH)
                                        .setTag("TopupRequest")
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                // GetJSON turns the raw response into JSON; a null
                                                // result only hides the loading indicator and shows
                                                // no message.
                                                JSONObject jsonObject = GetJSON(response);
                                                if (jsonObject != null) {
                                                    WriteLog("AppDebug", jsonObject.toString());
                                                    try {
                                                        // The reply sits under MRRESP. STCODE 0 means the
                                                        // request was accepted, and STMSG holds the text
                                                        // shown in either case.
                                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                                        int STCODE = object.getInt("STCODE");
                                                        hideLoading();
                                                        // After a success the spinners go back to their
                                                        // placeholders and the amount, remarks, reference
                                                        // and PIN fields are emptied, with focus on the
                                                        // amount.
                                                        if (STCODE == 0) {
                                                            ShowSuccessDialog(TopupRequest.this, object.getString("STMSG"), null);
                                                            rd_parent.setSelected(true);
                                                            rd_regular.setSelected(true);
                                                            bankSpinner.setSelection(0);
                                                            paymentSpinner.setSelection(0);
                                                            editAmt.setText("");
                                                            editRemarks.setText("");
                                                            editReference.setText("");
                                                            editAmt.requestFocus();
                                                            edtSMSPin.setText("");
                                                        } else {
                                                            ShowErrorDialog(TopupRequest.this, object.getString("STMSG"), null);
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    hideLoading();
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                // Network or HTTP failures show a generic error
                                                // string, not a message from the service.
                                                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.api_default_error), null);
                                                hideLoading();
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    };

                    // Cancelling does nothing and leaves the form as it was.
                    Closure closureCancel = new Closure() {
                        @Override
                        public void exec() {

                        }
                    };

                    // The dialog repeats the amount, wallet type and target. The request string
                    // was already built above, so edits made while the dialog is open are not
                    // sent.
                    ShowConfirmationDialog(this, "Are you sure you want to send topup request? \nTopup Amount : " + editAmt.getText().toString() + "\n" +
                            "Wallet Type : " + finalWalletType + "\nRequest To : " + finalRequestTo + "\n", closureConfirm, closureCancel);

                }
            }
        });
    }

    /**
     * Fetches the banks for a payment type from the service and rebuilds bankArray and the bank
     * spinner. A type of 0 sends the request without a TYPE element; any other value is sent as
     * TYPE, and this screen passes 2 for parent or 3 for admin. Without a connection it only shows
     * an error and leaves the current list in place.
     */
    private void getBankList(int type) {
        try {

            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            } else {
                showLoading();
                String request = "";
                if (type == 0) {
                    request = "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                } else {
                    request = "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>";
                }
                // Wrapped under the GetBankList operation name and posted to the same endpoint as
                // the top-up request.
                String reqestData = CommonUtils.soapRequestdata(request, "GetBankList");
                AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(reqestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetBankList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    WriteLog("AppDebug", jsonObject.toString());
                                    try {
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                        int STCODE = object.getInt("STCODE");
                                        hideLoading();
                                        if (STCODE == 0) {
                                            // The list is rebuilt only when STCODE is 0. It starts
                                            // with the placeholder, so spinner position 1 is the
                                            // first real bank.
                                            bankArray.clear();
                                            BankGeSe selectBank = new BankGeSe();
                                            selectBank.setBankName("Select Bank");
                                            bankArray.add(selectBank);
                                            // STMSG may arrive as an array or as a single object;
                                            // both forms map BANKID, BANKNAME and ACNO into the
                                            // same bean fields.
                                            if (object.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = object.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                    BankGeSe bankGeSe = new BankGeSe();
                                                    bankGeSe.setBankId(jsonObject1.getString("BANKID"));
                                                    bankGeSe.setBankName(jsonObject1.getString("BANKNAME"));
                                                    bankGeSe.setBankcode(jsonObject1.getString("ACNO"));
                                                    bankArray.add(bankGeSe);
                                                }
                                            } else {
                                                JSONObject jsonObject1 = object.getJSONObject("STMSG");
                                                BankGeSe bankGeSe = new BankGeSe();
                                                bankGeSe.setBankId(jsonObject1.getString("BANKID"));
                                                bankGeSe.setBankName(jsonObject1.getString("BANKNAME"));
                                                bankGeSe.setBankcode(jsonObject1.getString("ACNO"));
                                                bankArray.add(bankGeSe);
                                            }
                                            if (bankArray != null) {
                                                BankAdapter adapter = new BankAdapter(TopupRequest.this, R.layout.spinner_raw, bankArray);
                                                bankSpinner.setAdapter(adapter);
                                            }
                                        } else {
                                            // On a nonzero STCODE, STMSG carries the error text
                                            // and the previous bank list stays in the spinner.
                                            ShowErrorDialog(TopupRequest.this, object.getString("STMSG"), null);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    hideLoading();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads payment modes on a background task; the adapter is installed in that task's
     * onPostExecute.
     */
    private void GetPaymentMode() {
        new AsyncPaymentModeList().execute();
    }

    /**
     * Escapes text for XML element content with HTML entity encoding. For example, "A&B" becomes
     * "A&amp;B" and "<x>" becomes "&lt;x&gt;". A null value passes through as null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }


    /**
     * Binds the payment spinner to paymentArray; it is called after the placeholder has been
     * inserted, so position 0 shows "Select Payment Mode".
     */
    private void InitializeAdapter() {
        PayModeAdapter adapterr = new PayModeAdapter(this, R.layout.spinner_raw, paymentArray);
        paymentSpinner.setAdapter(adapterr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for the picker's request code is handled; a cancelled
        // picker keeps the previous attachment.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            // Replaces the previous selection with the returned list, of which only the first file
            // is used.
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra("MEDIA_FILES"));
            if (mediaFiles.size() > 0) {
                selectedFN = mediaFiles.get(0).getName();
                // Stores the MIME subtype after the slash: "image/jpeg" gives "jpeg", and
                // "image/png" gives "png".
                selectedFT = mediaFiles.get(0).getMimeType().split("/")[1];

                // PDFs are encoded as they are. JPEG images are recompressed as JPEG at quality
                // 40. Anything else is compressed as PNG, where Android ignores the quality value.
                if (mediaFiles.get(0).getMimeType().toLowerCase().contains("pdf")) {
                    selectedF = convertPDFtoBase64(mediaFiles.get(0).getPath());
                } else if (selectedFT.toLowerCase().contains("jpeg") || selectedFT.toLowerCase().contains("jpg")) {
                    selectedF = ConvertImagetoBase64(mediaFiles.get(0).getPath(), Bitmap.CompressFormat.JPEG, 40);
                } else {
                    selectedF = ConvertImagetoBase64(mediaFiles.get(0).getPath(), Bitmap.CompressFormat.PNG, 40);
                }

                // The preview decodes the picked file straight from its path.
                receipt_image.setImageBitmap(BitmapFactory.decodeFile(mediaFiles.get(0).getPath()));


            }
        }
    }

    /**
     * Reads all stored payment modes on a background thread and delivers them to the main thread,
     * where the placeholder is added and the adapter is set.
     */
    private class AsyncPaymentModeList extends AsyncTask<Void, Void, List<PaymentModeListGeSe>> {
        @Override
        protected List<PaymentModeListGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().paymentmodeModel().getAll();
        }

        @Override
        protected void onPostExecute(List<PaymentModeListGeSe> tasks) {
            // The database list becomes paymentArray itself. Inserting the placeholder at index 0
            // shifts every stored mode up by one, and that shifted position is what the submit
            // handler sends as PAYMODE.
            paymentArray = tasks;
            PaymentModeListGeSe paymentModeListGeSe = new PaymentModeListGeSe();
            // The placeholder gets ID -1 and the prompt text as its name.
            paymentModeListGeSe.setID(-1L);
            paymentModeListGeSe.setNAME("Select Payment Mode");
            paymentArray.add(0, paymentModeListGeSe);
            InitializeAdapter();
        }
    }
}
