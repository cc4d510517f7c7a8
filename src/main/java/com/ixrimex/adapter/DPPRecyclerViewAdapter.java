/*
 * Shows a list of beneficiary records in a RecyclerView, with an optional footer row, and runs
 * three server calls from the rows: submit an OTP to confirm a pending beneficiary, ask the server
 * to send or resend that OTP, and delete a beneficiary after a yes/no dialog. Each call builds an
 * XML MRREQ payload, wraps it with CommonUtils.soapRequestdata, posts it with AndroidNetworking,
 * then cuts the JSON between the first "{" and the last "}" out of the SOAP reply and reads
 * MRRESP.STCODE, where 0 means success. Progress and error messages go through the listener field,
 * while row results go to the Context cast to DPPonSendListener (selectRecepient, verifyRecepient,
 * deleteRecepient). The OTP dialog view and its widgets sit in shared fields that
 * VerifyBeneficiary fills, so it must run before the dialog is built and before ResendOTP's reply
 * writes to them.
 */
package com.ixrimex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ixrimex.Beans.DPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.dppdmr.DPPMTSend;
import com.ixrimex.dppdmr.DPPonMoveAndSwipedListener;
import com.ixrimex.dppdmr.DPPonSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DPPonMoveAndSwipedListener, so drag and swipe events arrive in onItemMove and
 * onItemDismiss and change mItems directly.
 */
public class DPPRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DPPonMoveAndSwipedListener {

    /**
     * Receives showProgress, hideProgress and ShowErrorMsg. Row actions instead cast context to
     * DPPonSendListener, and deletion also casts it to DPPMTSend, so the Context passed in must
     * implement both for those paths to work.
     */
    private DPPonSendListener listener;
    private Context context;
    /**
     * Holds the RecyclerView passed to onCreateViewHolder. onItemDismiss uses it as the Snackbar
     * anchor, so it is only set once at least one holder has been created.
     */
    private View parentView;

    private int color = 0;

    private String TAG = DPPRecyclerViewAdapter.class.getSimpleName();
    /**
     * Backing list for every row, footer included. An adapter position is always an index into
     * this list.
     */
    private ArrayList<DPPRecepientDetailGeSe> mItems;

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * One shared footer instance whose name is set to "Footer" in the constructor. getItemViewType
     * compares names, not identity, so any item whose name equals "Footer" gets the footer type
     * and renders as an empty view.
     */
    private final DPPRecepientDetailGeSe FOOTER = new DPPRecepientDetailGeSe();
    /**
     * The OTP dialog widgets and the dialog itself are replaced on every Verify click. Listeners
     * and network callbacks read these fields when they run, so they always act on the most
     * recently opened dialog.
     */
    private EditText editOTP;
    private TextView resendOTPtxt;
    private BottomDialog btmOTPDialog;
    private View otpCustomView;
    /**
     * The delete confirmation dialog, kept in a field so the yes and no closures can hide it.
     */
    private AwesomeInfoDialog infoDialog = null;

    /**
     * The list starts empty; callers fill it with setItems or addItems.
     */
    public DPPRecyclerViewAdapter(Context context, DPPonSendListener listener) {
        this.context = context;
        mItems = new ArrayList<>();
        this.listener = listener;
        // Naming the sentinel here is what lets getItemViewType tell it apart from data rows.
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Clears data rows and the footer together and rebinds everything.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a refresh needs removeItems first or the old rows stay in
     * the list.
     */
    public void setItems(ArrayList<DPPRecepientDetailGeSe> items) {
        this.mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index, shifting later rows down. onItemDismiss uses it to undo a swipe.
     */
    public void addItem(int position, DPPRecepientDetailGeSe dppRecepientDetailGeSe) {
        this.mItems.add(position, dppRecepientDetailGeSe);
        notifyItemInserted(position);
    }

    /**
     * The start index is computed after addAll. For example, 3 existing rows plus 2 new ones gives
     * size 5, so the range starts at 5 - 2 = 3 with a count of 2.
     */
    public void addItems(ArrayList<DPPRecepientDetailGeSe> stList) {
        this.mItems.addAll(stList);
        notifyItemRangeInserted(this.mItems.size()-stList.size(), stList.size());
    }

    /**
     * The footer goes last, at index size - 1, and stays there until removeFooter runs.
     */
    public void addFooter() {
        this.mItems.add(FOOTER);
        notifyItemInserted(this.mItems.size()-1);
    }

    /**
     * Removes the last element without checking that it is the footer. It needs a non-empty list,
     * otherwise remove throws IndexOutOfBoundsException.
     */
    public void removeFooter() {
        this.mItems.remove(this.mItems.size()-1);
        // After removal the new size equals the removed index. For example, with 4 rows, index 3
        // is removed, the size drops to 3, and notifyItemRemoved(3) is sent.
        notifyItemRemoved(this.mItems.size());
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Saved for the swipe Snackbar. Each call overwrites it with the same parent RecyclerView.
        parentView = parent;
        // ViewHolder is abstract, so the footer uses an anonymous subclass around a bare empty
        // View. onBindViewHolder skips it because it is not a RecyclerViewHolder.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only data rows are bound; the footer holder needs nothing.
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder rHolder = (RecyclerViewHolder) holder;
            // The show animation restarts on every bind, including the full rebinds caused by
            // setItems, removeItems and setColor.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            rHolder.mView.startAnimation(animation);
            // The item is read through getAdapterPosition. The click lambdas below call
            // getAdapterPosition again when clicked, so rows moved or removed after binding still
            // act on the right item.
            DPPRecepientDetailGeSe rdgs = mItems.get(holder.getAdapterPosition());
            // The top line shows "name - mobile" and the second line shows "bank - account
            // number".
            rHolder.txtName.setText(rdgs.getRecepientName()+" - "+rdgs.getRecepientMob());
            rHolder.txtAcNo.setText(rdgs.getRecepientBank()+" - "+rdgs.getRecepientAcNo());

            ((RecyclerViewHolder) holder).btnDelete.setOnClickListener(view ->
                    deleteItem(holder.getAdapterPosition()));

            ((RecyclerViewHolder) holder).btnSend.setOnClickListener(view ->
                    ((DPPonSendListener) context).selectRecepient(holder.getAdapterPosition()));

            ((RecyclerViewHolder) holder).btnVerify.setOnClickListener(view -> {
                // The order matters. VerifyBeneficiary first inflates otpCustomView and wires its
                // buttons. ResendOTP then asks the server to send the OTP, and its reply writes
                // into editOTP and resendOTPtxt. Only then is the dialog built around the new
                // view. ResendOTP uses rdgs captured at bind time, while VerifyBeneficiary reads
                // the current position.
                VerifyBeneficiary(holder.getAdapterPosition());
                ResendOTP(rdgs.getRecepientNo());
                // Not cancelable, so only the Cancel button or a successful submit closes it.
                btmOTPDialog = new BottomDialog.Builder(context)
                        .setTitle("Add Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            });

            // An APIStatus of 0 shows only Verify; any other value shows Send and Delete. Both
            // branches set all three buttons because recycled holders keep the visibility left by
            // an earlier row.
            if (rdgs.getAPIStatus() == 0){
                rHolder.btnSend.setVisibility(View.GONE);
                rHolder.btnDelete.setVisibility(View.GONE);
                rHolder.btnVerify.setVisibility(View.VISIBLE);
            } else {
                rHolder.btnSend.setVisibility(View.VISIBLE);
                rHolder.btnDelete.setVisibility(View.VISIBLE);
                rHolder.btnVerify.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Throws if the item's name is null. For example, a row named "Footer" gives TYPE_FOOTER
        // (2) and every other name gives TYPE_NORMAL (1).
        return (mItems.get(position).getRecepientName().equals("Footer")) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The count includes the footer when it is present.
        return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping the two entries and then sending notifyItemMoved keeps the list and the
        // on-screen order in step. Returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the row locally only; no delete request is sent.
        DPPRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);

        // Undo reinserts the same object at the position captured at dismiss time. If the list
        // changed in between, it lands at that index in the changed list.
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT).setAction(context.getString(R.string.item_swipe_undo), view -> addItem(position, removedItem)).show();
    }

    /**
     * Looks up the row's buttons and text views once per inflated row so binds do no lookups.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        Button btnSend, btnDelete, btnVerify;
        TextView txtName, txtAcNo;

        private RecyclerViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

            btnSend = mView.findViewById(R.id.sendButton);
            btnDelete = mView.findViewById(R.id.deleteButton);
            btnVerify = mView.findViewById(R.id.verifyButton);
            txtName = mView.findViewById(R.id.recepient_name);
            txtAcNo = mView.findViewById(R.id.recepient_acno);
        }
    }

    /**
     * Makes no request itself. It builds a fresh OTP view and wires Cancel, Submit and Resend for
     * the beneficiary at this position. The Submit and Resend lambdas capture that beneficiary's
     * number.
     */
    private void VerifyBeneficiary(int position) {

        try {
            DPPRecepientDetailGeSe dppRecepientDetailGeSe = mItems.get(position);
            String recepient_no = dppRecepientDetailGeSe.getRecepientNo();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the BottomDialog hosts the view, not the list.
            otpCustomView = inflater.inflate(R.layout.dpp_otp_custom_layout, null);

            Button cancelButton = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button submitButton = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clearing the text keeps the field empty if the same view is shown again. The dismiss
            // goes to whatever dialog the field currently holds.
            cancelButton.setOnClickListener(v -> {
                editOTP.setText("");
                btmOTPDialog.dismiss();
            });

            submitButton.setOnClickListener(v -> {

                String otp = editOTP.getText().toString();

                // Only a truly empty field is rejected here. Whitespace-only input passes and is
                // trimmed to an empty OTP in the payload.
                if (otp.isEmpty()) {
                    listener.ShowErrorMsg("Kindly Enter OTP");
                    return;
                }

                // Progress is hidden in onError, or inside the onResponse try block when the body
                // is not empty.
                listener.showProgress();

                AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);
                // The NSABOTP request carries the login mobile number and SMS password from
                // ResponseString (trimmed), the stored sender mobile as CM, the beneficiary number
                // as RNO and the trimmed OTP.
                String postData = "<MRREQ><REQTYPE>NSABOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM><RNO>"+recepient_no+"</RNO><OTP>"+otp.trim()+"</OTP></MRREQ>";

                // Wraps the XML in the SOAP envelope for the DPP_SubmitABOTP operation.
                String soapRequest = CommonUtils.soapRequestdata(postData, "DPP_SubmitABOTP");

                // Sent as a SOAP 1.2 body (application/soap+xml) with HIGH priority. The tag names
                // the request inside the networking library.
                AndroidNetworking.post("https://api.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setTag("DPP_SubmitABOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);

                                String extractedString;

                                // An empty body is ignored: no message is shown and the dialog
                                // stays open.
                                if (!response.isEmpty()) {

                                    try {
                                        listener.hideProgress();

                                        // the JSON payload is embedded in the SOAP response
                                        extractedString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                        // The JSON is taken from the first "{" to the last "}"
                                        // inclusive. For example, "<r>{"MRRESP":{...}}</r>"
                                        // becomes {"MRRESP":{...}}. A reply with no braces makes
                                        // substring throw, which falls through to the common error
                                        // message.
                                        JSONObject jsonObject = new JSONObject(extractedString);
                                        Log.d(TAG, "" + jsonObject);

                                        // STCODE 0 means success; any other value carries the
                                        // error text in STMSG.
                                        JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                        int statusCode = mrResp.getInt("STCODE");

                                        if (statusCode == 0){

                                            ArrayList<DPPRecepientDetailGeSe> list = new ArrayList<>();

                                            // STMSG is either an array of beneficiaries or a
                                            // single object, and both map the same eight fields.
                                            // Any other type, such as a string, leaves the list
                                            // empty, but verifyRecepient is still called with it.
                                            Object stMsg = mrResp.get("STMSG");
                                            if (stMsg instanceof JSONArray) {
                                                JSONArray recepientArray = mrResp.getJSONArray("STMSG");
                                                for (int j = 0; j < recepientArray.length(); j++) {

                                                    JSONObject recepientObject = recepientArray.getJSONObject(j);

                                                    DPPRecepientDetailGeSe dppRecepientDetailGeSe1 = new DPPRecepientDetailGeSe();
                                                    dppRecepientDetailGeSe1.setRecepientNo(recepientObject.getString("RNO"));
                                                    dppRecepientDetailGeSe1.setRecepientId(recepientObject.getString("RID"));
                                                    dppRecepientDetailGeSe1.setRecepientName(recepientObject.getString("RNM"));
                                                    dppRecepientDetailGeSe1.setRecepientMob(recepientObject.getString("RMNO"));
                                                    dppRecepientDetailGeSe1.setRecepientBank(recepientObject.getString("RBNM"));
                                                    dppRecepientDetailGeSe1.setRecepientIFSC(recepientObject.getString("RIFSC"));
                                                    dppRecepientDetailGeSe1.setRecepientAcNo(recepientObject.getString("RACNO"));
                                                    dppRecepientDetailGeSe1.setAPIStatus(recepientObject.getInt("ASTATUS"));

                                                    list.add(dppRecepientDetailGeSe1);
                                                }
                                            } else if (stMsg instanceof JSONObject) {
                                                JSONObject recepientObject = mrResp.getJSONObject("STMSG");

                                                DPPRecepientDetailGeSe dppRecepientDetailGeSe1 = new DPPRecepientDetailGeSe();
                                                dppRecepientDetailGeSe1.setRecepientNo(recepientObject.getString("RNO"));
                                                dppRecepientDetailGeSe1.setRecepientId(recepientObject.getString("RID"));
                                                dppRecepientDetailGeSe1.setRecepientName(recepientObject.getString("RNM"));
                                                dppRecepientDetailGeSe1.setRecepientMob(recepientObject.getString("RMNO"));
                                                dppRecepientDetailGeSe1.setRecepientBank(recepientObject.getString("RBNM"));
                                                dppRecepientDetailGeSe1.setRecepientIFSC(recepientObject.getString("RIFSC"));
                                                dppRecepientDetailGeSe1.setRecepientAcNo(recepientObject.getString("RACNO"));
                                                dppRecepientDetailGeSe1.setAPIStatus(recepientObject.getInt("ASTATUS"));

                                                list.add(dppRecepientDetailGeSe1);
                                            }
                                            // On success the field is cleared and the dialog
                                            // closed before the refreshed list is passed to
                                            // verifyRecepient.
                                            editOTP.setText("");
                                            btmOTPDialog.dismiss();
                                            ((DPPonSendListener)context).verifyRecepient(list);
                                        }
                                        else {
                                            // On failure the dialog stays open with the entered
                                            // OTP so the user can correct it and submit again.
                                            listener.ShowErrorMsg(mrResp.getString("STMSG"));
                                        }
                                    }catch (Exception e){
                                        // Any parse error or missing key ends here. Progress was
                                        // already hidden at the start of the try block.
                                        e.printStackTrace();
                                        listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // With AndroidNetworking, a nonzero code means the server replied
                                // with an error status, so the body is logged too. Code 0 means no
                                // response arrived, so only the detail is logged.
                                if (error.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                }
                                listener.hideProgress();
                                listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                            }

                        });
            });

            // Progress is shown here and hidden by ResendOTP's callbacks. The same request also
            // runs automatically each time a Verify dialog opens.
            resendOTPtxt.setOnClickListener(v -> {
                listener.showProgress();
                ResendOTP(recepient_no);
            });

        }catch (Exception e){
            // Covers failures while inflating or looking up the dialog widgets. The dialog is
            // still built afterwards from whatever otpCustomView holds.
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }

    }

    /**
     * Sends an NROTP request with an empty OTP element for the given beneficiary number. Both the
     * Verify click and the resend link use it.
     */
    private void ResendOTP(String recepientNo) {

        try {
            AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);
            String postData = "<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM><RNO>"+recepientNo+"</RNO><OTP></OTP></MRREQ>";

            // Wraps the XML in the SOAP envelope for the DPP_ResendROTP operation.
            String soapRequest = CommonUtils.soapRequestdata(postData, "DPP_ResendROTP");

            AndroidNetworking.post("https://api.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("DPP_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);

                            String extractedString;

                            if (!response.isEmpty()) {

                                try {
                                    // Hides progress even though the Verify-click path never
                                    // showed it; only the resend link shows progress first.
                                    listener.hideProgress();

                                    // the JSON payload is embedded in the SOAP response
                                    extractedString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    // Uses the same brace cut as the submit call; a reply without
                                    // braces falls through to the common error message.
                                    JSONObject jsonObject = new JSONObject(extractedString);
                                    Log.d(TAG, "" + jsonObject);

                                    JSONObject mrResp = jsonObject.getJSONObject("MRRESP");

                                    int statusCode = mrResp.getInt("STCODE");
                                    // Success disables the resend link of the current dialog.
                                    // Because the first send also runs on opening, a successful
                                    // first send leaves that dialog's link disabled. A new Verify
                                    // click inflates a fresh, enabled link.
                                    if (statusCode == 0) {
                                        resendOTPtxt.setEnabled(false);
                                    }

                                    // Runs whatever the status. If the reply carries an OTP it is
                                    // prefilled into the box; otherwise the box is cleared.
                                    editOTP.setText(mrResp.has("OTP") ? mrResp.getString("OTP") : "");

                                    // STMSG is shown as a toast for both success and failure.
                                    Toast.makeText(context, mrResp.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }

                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            listener.hideProgress();
                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                        }

                    });
        }catch (Exception e){
            // Catches failures while building the request, such as null session values from
            // ResponseString.
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }

    }

    /**
     * Shows a yes/no dialog naming the beneficiary. Only "yes" sends the NDB delete request; the
     * local list is not changed here, and the result goes to the context's deleteRecepient.
     */
    private void deleteItem(int position){

        try {
            DPPRecepientDetailGeSe dppRecepientDetailGeSe = mItems.get(position);
            String recepient_no = dppRecepientDetailGeSe.getRecepientNo();

            // A new dialog is created for each delete click and stored so both closures can hide
            // it.
            infoDialog = new AwesomeInfoDialog(context);
            infoDialog
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage("Are you sure you want to delete "+dppRecepientDetailGeSe.getRecepientName()+"?")
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(context.getString(R.string.dialog_yes_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setNegativeButtonText(context.getString(R.string.dialog_no_button))
                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setNegativeButtonTextColor(R.color.white)
                    .setPositiveButtonClick(new Closure() {
                        @Override
                        public void exec() {

                            // Hides the dialog before any network work so it is not left showing
                            // during the request.
                            if (infoDialog != null) {
                                infoDialog.hide();
                            }

                            try {
                                // The connectivity check goes through the context as DPPMTSend.
                                // When offline the checkinternet message is shown and no progress
                                // is started.
                                if (((DPPMTSend) context).isNetworkConnected()) {

                                    listener.showProgress();

                                    AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);
                                    // Unlike the OTP payloads, CM and RNO are trimmed here as
                                    // well.
                                    String postData = "<MRREQ><REQTYPE>NDB</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><CM>"+appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim()+"</CM><RNO>"+recepient_no.trim()+"</RNO></MRREQ>";
                                    // Wraps the XML in the SOAP envelope for the
                                    // DPP_DeleteBeneficiary operation.
                                    String soapRequest = CommonUtils.soapRequestdata(postData, "DPP_DeleteBeneficiary");

                                    AndroidNetworking.post("https://api.dmr-service.example/mRechargeWSA/DMRService.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(soapRequest.getBytes())
                                            .setTag("DPP_DeleteBeneficiary")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.d(TAG, response);

                                                    String extractedString;

                                                    if (!response.isEmpty()) {

                                                        try {
                                                            listener.hideProgress();

                                                            // the JSON payload is embedded in the SOAP response
                                                            extractedString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                                            // Parses the JSON cut from the SOAP reply the same
                                                            // way as the other two calls.
                                                            JSONObject jsonObject = new JSONObject(extractedString);
                                                            Log.d(TAG, "" + jsonObject);

                                                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                                            int statusCode = mrResp.getInt("STCODE");

                                                            // OTPREQ is read before STCODE is checked, so a
                                                            // reply without it goes to the catch block even when
                                                            // it reports a failure.
                                                            int otpReq = mrResp.getInt("OTPREQ");

                                                            ArrayList<DPPRecepientDetailGeSe> list = new ArrayList<>();
                                                            // OTPREQ 1 means the server wants an OTP to finish
                                                            // the delete. In that case deleteRecepient gets an
                                                            // empty list plus the OTP when the reply includes
                                                            // one, otherwise "".
                                                            if (statusCode == 0) {
                                                                if (otpReq == 1){
                                                                    ((DPPonSendListener) context).deleteRecepient(recepient_no,otpReq,mrResp.has("OTP") ? mrResp.getString("OTP") : "",list);
                                                                }else{

                                                                    // For a direct delete, STMSG may hold the remaining
                                                                    // beneficiaries as an array or as a single object,
                                                                    // parsed like the submit reply.
                                                                    Object stMsg = mrResp.get("STMSG");
                                                                    if (stMsg instanceof JSONArray) {
                                                                        JSONArray recepientArray = mrResp.getJSONArray("STMSG");
                                                                        for (int j = 0; j < recepientArray.length(); j++) {

                                                                            JSONObject recepientObject = recepientArray.getJSONObject(j);

                                                                            DPPRecepientDetailGeSe dppRecepientDetailGeSe1 = new DPPRecepientDetailGeSe();
                                                                            dppRecepientDetailGeSe1.setRecepientNo(recepientObject.getString("RNO"));
                                                                            dppRecepientDetailGeSe1.setRecepientId(recepientObject.getString("RID"));
                                                                            dppRecepientDetailGeSe1.setRecepientName(recepientObject.getString("RNM"));
                                                                            dppRecepientDetailGeSe1.setRecepientMob(recepientObject.getString("RMNO"));
                                                                            dppRecepientDetailGeSe1.setRecepientBank(recepientObject.getString("RBNM"));
                                                                            dppRecepientDetailGeSe1.setRecepientIFSC(recepientObject.getString("RIFSC"));
                                                                            dppRecepientDetailGeSe1.setRecepientAcNo(recepientObject.getString("RACNO"));
                                                                            dppRecepientDetailGeSe1.setAPIStatus(recepientObject.getInt("ASTATUS"));

                                                                            list.add(dppRecepientDetailGeSe1);
                                                                        }
                                                                    } else if (stMsg instanceof JSONObject) {
                                                                        JSONObject recepientObject = mrResp.getJSONObject("STMSG");
                                                                        // A single object is only treated as a beneficiary
                                                                        // if it has RNO. An object without RNO leaves the
                                                                        // list empty, and deleteRecepient still runs.
                                                                        if (recepientObject.has("RNO")) {
                                                                            DPPRecepientDetailGeSe dppRecepientDetailGeSe1 = new DPPRecepientDetailGeSe();
                                                                            dppRecepientDetailGeSe1.setRecepientNo(recepientObject.getString("RNO"));
                                                                            dppRecepientDetailGeSe1.setRecepientId(recepientObject.getString("RID"));
                                                                            dppRecepientDetailGeSe1.setRecepientName(recepientObject.getString("RNM"));
                                                                            dppRecepientDetailGeSe1.setRecepientMob(recepientObject.getString("RMNO"));
                                                                            dppRecepientDetailGeSe1.setRecepientBank(recepientObject.getString("RBNM"));
                                                                            dppRecepientDetailGeSe1.setRecepientIFSC(recepientObject.getString("RIFSC"));
                                                                            dppRecepientDetailGeSe1.setRecepientAcNo(recepientObject.getString("RACNO"));
                                                                            dppRecepientDetailGeSe1.setAPIStatus(recepientObject.getInt("ASTATUS"));

                                                                            list.add(dppRecepientDetailGeSe1);
                                                                        }
                                                                    }
                                                                    ((DPPonSendListener) context).deleteRecepient(recepient_no,otpReq,mrResp.has("OTP") ? mrResp.getString("OTP") : "",list);
                                                                }
                                                            }
                                                            else {
                                                                // On a failure status the server's STMSG text is
                                                                // shown as the error.
                                                                listener.hideProgress();
                                                                listener.ShowErrorMsg(mrResp.getString("STMSG"));
                                                            }
                                                        } catch (Exception e) {
                                                            // Parse or key errors hide progress and show the
                                                            // common error.
                                                            e.printStackTrace();
                                                            listener.hideProgress();
                                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                        }

                                                    }

                                                }

                                                @Override
                                                public void onError(ANError error) {
                                                    // A nonzero code means the server replied with an
                                                    // error status; code 0 means no response arrived, so
                                                    // only the detail is logged.
                                                    if (error.getErrorCode() != 0) {
                                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                    } else {
                                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                    }
                                                    listener.hideProgress();
                                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                }

                                            });
                                } else {
                                    // Shown when offline; no request is made and the dialog is
                                    // already hidden.
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                                }
                            }catch (Exception e){
                                // Errors before or during sending only hide progress and log; no
                                // message reaches the user.
                                listener.hideProgress();
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            // "No" just hides the dialog and leaves the beneficiary in place.
                            infoDialog.hide();
                        }
                    })
                    .show();
        }catch (Exception e){
            // Failures while building the dialog are only logged, so nothing appears on screen.
            e.printStackTrace();
        }
    }

}
