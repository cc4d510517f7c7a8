/*
 * Shows a list of money-transfer recipients in a RecyclerView and runs each row's verify, delete
 * and send actions against a SOAP endpoint. Each action builds an MRREQ XML request from the
 * stored login values and the sender mobile in preferences, posts it, then cuts the JSON out of
 * the reply and reads MRRESP.STCODE. Recipient lists in replies are turned into
 * NTDRecepientDetailGeSe objects and handed to the hosting context through onSendListener. The OTP
 * dialog's views are fields shared by VerifyBeneficiary, ResendOTP and the confirm handler, so
 * VerifyBeneficiary must inflate them before the other two run.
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
import com.ixrimex.Beans.NTDRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.ntddmr.NTDMTSend;
import com.ixrimex.ntddmr.onMoveAndSwipedListener;
import com.ixrimex.ntddmr.onSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also takes drag and swipe callbacks: moves swap list entries, and a swipe removes an entry with
 * a Snackbar undo.
 */
public class NTDRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements onMoveAndSwipedListener {

    /**
     * The host context is cast to onSendListener for select, verify and delete results, and to
     * NTDMTSend for the network check, so it must be both types.
     */
    private Context context;
    /**
     * The last parent passed to onCreateViewHolder; it anchors the swipe-dismiss Snackbar.
     */
    private View parentView;

    /**
     * Backing list owned by the adapter; setItems and addItems append to it, and only removeItems
     * clears it.
     */
    private ArrayList<NTDRecepientDetailGeSe> mItems;
    private int color = 0;
    private String TAG = NTDRecyclerViewAdapter.class.getSimpleName();

    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Sentinel row that is recognised only by its name "Footer", which the constructor sets.
     */
    private final NTDRecepientDetailGeSe FOOTER = new NTDRecepientDetailGeSe();
    /**
     * Receives progress and error calls; recipient results go to the context instead.
     */
    private onSendListener listener;

    /**
     * The OTP dialog and its views are overwritten on each verify tap, so they always refer to the
     * most recently built dialog.
     */
    private BottomDialog btmOTPDialog;
    private EditText editOTP;
    private TextView resendOTPtxt;
    private View otpCustomView;

    /**
     * Kept as a field so the Yes and No handlers can hide the dialog that contains them.
     */
    private AwesomeInfoDialog infoDialog = null;

    public NTDRecyclerViewAdapter(Context context,onSendListener listener) {
        this.context = context;
        this.mItems = new ArrayList<>();
        this.listener = listener;

        // getItemViewType compares against this exact name to pick the footer view type.
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Clears every row, including a footer if one is present, and rebinds the whole list.
     */
    public void removeItems(){
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already held rather than replacing them; call removeItems first to
     * replace the list.
     */
    public void setItems(ArrayList<NTDRecepientDetailGeSe> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(int position,NTDRecepientDetailGeSe model) {
        mItems.add(position,model);
        notifyItemInserted(position);
    }

    /**
     * New rows go at the end.
     */
    public void addItems(ArrayList<NTDRecepientDetailGeSe> items) {
        this.mItems.addAll(items);
        // The start index is the size after appending minus the count added; for example, 3 rows
        // plus 2 new gives size 5, start 3, count 2.
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    public void addFooter() {
        this.mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes whatever entry is last, so it must only be called while the footer is the last row.
     */
    public void removeFooter() {
        this.mItems.remove(mItems.size() - 1);
        // After removal the size equals the old last index; for example, size 6 drops index 5,
        // leaving size 5, and index 5 is reported as removed.
        notifyItemRemoved(mItems.size());
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the Snackbar in onItemDismiss.
        parentView = parent;
        // The footer gets a bare empty View, and onBindViewHolder skips it because it is not a
        // RecyclerViewHolder.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Caches the row's two labels and three action buttons so binding needs no lookups.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        Button btnSend, btnDelete,btnVerify;
        TextView txtName, txtAcNo;

        private RecyclerViewHolder(View itemView){
            super(itemView);

            mView = itemView;
            btnSend = (Button) itemView.findViewById(R.id.sendButton);
            btnDelete = (Button) itemView.findViewById(R.id.deleteButton);
            btnVerify = (Button) itemView.findViewById(R.id.verifyButton);
            txtName = (TextView) itemView.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) itemView.findViewById(R.id.recepient_acno);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder recepientHolder = (RecyclerViewHolder) holder;

            // Replays the show animation every time a row is bound, including when a row is
            // recycled.
            Animation anim = AnimationUtils.loadAnimation(context,R.anim.anim_recycler_item_show);
            recepientHolder.mView.startAnimation(anim);

            // The item is looked up by the holder's current adapter position; the click listeners
            // also read that position when tapped, so they act on the row's place at click time
            // after moves or removals.
            final NTDRecepientDetailGeSe rdgs = mItems.get(holder.getAdapterPosition());

            recepientHolder.txtName.setText(rdgs.getRecepientName() + " - " +rdgs.getRecepientMob());
            recepientHolder.txtAcNo.setText(rdgs.getRecepientBank() + " - " + rdgs.getRecepientAcNo());

            // Asks for confirmation before any delete request is sent.
            recepientHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(holder.getAdapterPosition());
                }
            });

            // The host context, not the listener field, receives the selected position.
            recepientHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((onSendListener)context).selectRecepient(holder.getAdapterPosition());
                }
            });

            // The order is required: VerifyBeneficiary inflates otpCustomView and sets editOTP and
            // resendOTPtxt, which ResendOTP's reply handler and the dialog below both use.
            recepientHolder.btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This first ResendOTP call asks the server to send an OTP for this recipient
                    // as soon as the dialog opens.
                    VerifyBeneficiary(holder.getAdapterPosition());
                    ResendOTP(rdgs.getRecepientNo());

                    // Built as not cancelable, so it closes only through the custom Cancel button
                    // or after a successful confirm.
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();

                    btmOTPDialog.show();
                }
            });

            // A status of 0 shows only Verify; any other value shows Send and Delete and hides
            // Verify.
            if(rdgs.getAPIStatus() == 0){
                recepientHolder.btnSend.setVisibility(View.GONE);
                recepientHolder.btnDelete.setVisibility(View.GONE);
                recepientHolder.btnVerify.setVisibility(View.VISIBLE);
            }else {
                recepientHolder.btnSend.setVisibility(View.VISIBLE);
                recepientHolder.btnDelete.setVisibility(View.VISIBLE);
                recepientHolder.btnVerify.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches by name, so any entry whose name is exactly "Footer" is given the footer type.
        if (mItems.get(position).getRecepientName().equals("Footer")) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Swaps only the two adjacent entries the drag callback reports and always accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The removed model and its index are captured so Undo can put it back in the same place.
        final NTDRecepientDetailGeSe model = mItems.remove(position);
        notifyItemRemoved(position);

        // parentView must have been set by an earlier onCreateViewHolder call for the Snackbar to
        // have an anchor.
        Snackbar snackbar = Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), (View.OnClickListener) v -> {
                    addItem(position, model);
                });
        snackbar.show();
    }

    /**
     * Inflates a fresh OTP layout for the recipient at the given position and wires its Cancel,
     * Submit and resend controls; it does not show the dialog itself.
     */
    private void VerifyBeneficiary( int position){

        try {
            NTDRecepientDetailGeSe recepient = mItems.get(position);
            final String recepient_no = recepient.getRecepientNo();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because BottomDialog hosts it as a custom view.
            otpCustomView = inflater.inflate(R.layout.ntd_otp_custom_layout,null);

            Button cancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button confirm = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = (TextView) otpCustomView.findViewById(R.id.resendOTPTxt);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared so the next dialog does not start with the old OTP.
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String otp = editOTP.getText().toString();

                    // Nothing is sent for an empty field; whitespace-only input passes this check
                    // and is trimmed to empty inside the request.
                    if(otp.isEmpty()) {
                        listener.ShowErrorMsg("Kindly Enter OTP");
                        return;
                    }
                    listener.showProgress();
                    AppPreferencesHelper mPrefs = new AppPreferencesHelper(context);
                    // REQTYPE NSABOTP submits the OTP for this recipient; the XML and the
                    // operation name go through CommonUtils.soapRequestdata, and the resulting
                    // string is posted as the raw body.
                    String xmlString = CommonUtils.soapRequestdata(
                            "<MRREQ><REQTYPE>NSABOTP</REQTYPE>" +
                                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                                    "<CM>"+mPrefs.getStrValue("Paymatrix_Sender_Mob_No_KEY")+"</CM>"+
                                    "<RNO>"+recepient_no+"</RNO>"+
                                    "<OTP>"+otp.trim()+"</OTP>"+
                                    "</MRREQ>", "NTD_SubmitABOTP");

                    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(xmlString.getBytes())
                            .setTag("NTD_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {

                                        try {

                                            listener.hideProgress();

                                            // The JSON payload is wrapped inside the SOAP envelope
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject object = new JSONObject(response);
                                            Log.d(TAG, "" + object);

                                            // Every reply is expected to nest its status and
                                            // message under MRRESP; a missing key throws and falls
                                            // to the catch, which shows the common error.
                                            object = object.getJSONObject("MRRESP");
                                            int stCode = object.getInt("STCODE");

                                            // STCODE 0 means success, and STMSG then holds
                                            // recipients; any other code means STMSG is a text
                                            // message to show.
                                            if (stCode == 0) {

                                                ArrayList<NTDRecepientDetailGeSe> items = new ArrayList<NTDRecepientDetailGeSe>();
                                                // STMSG may be an array for several recipients or a
                                                // single object for one, so its type is checked
                                                // before parsing; any other type leaves the list
                                                // empty.
                                                Object stmsg = object.get("STMSG");

                                                if (stmsg instanceof JSONArray) {

                                                    JSONArray buddyInfoArray = object.getJSONArray("STMSG");
                                                    for (int i = 0; i < buddyInfoArray.length(); i++) {

                                                        JSONObject data = buddyInfoArray.getJSONObject(i);
                                                        NTDRecepientDetailGeSe item = new NTDRecepientDetailGeSe();
                                                        item.setRecepientNo(data.getString("RNO"));
                                                        item.setRecepientId(data.getString("RID"));
                                                        item.setRecepientName(data.getString("RNM"));
                                                        item.setRecepientMob(data.getString("RMNO"));
                                                        item.setRecepientBank(data.getString("RBNM"));
                                                        item.setRecepientIFSC(data.getString("RIFSC"));
                                                        item.setRecepientAcNo(data.getString("RACNO"));
                                                        item.setAPIStatus(data.getInt("ASTATUS"));
                                                        items.add(item);
                                                    }
                                                } else if (stmsg instanceof JSONObject) {

                                                    JSONObject data = object.getJSONObject("STMSG");
                                                    NTDRecepientDetailGeSe item = new NTDRecepientDetailGeSe();
                                                    item.setRecepientNo(data.getString("RNO"));
                                                    item.setRecepientId(data.getString("RID"));
                                                    item.setRecepientName(data.getString("RNM"));
                                                    item.setRecepientMob(data.getString("RMNO"));
                                                    item.setRecepientBank(data.getString("RBNM"));
                                                    item.setRecepientIFSC(data.getString("RIFSC"));
                                                    item.setRecepientAcNo(data.getString("RACNO"));
                                                    item.setAPIStatus(data.getInt("ASTATUS"));
                                                    items.add(item);
                                                }

                                                // The dialog closes only on success; on failure it
                                                // stays open so the user can retry or resend.
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();
                                                ((onSendListener) context).verifyRecepient(items);
                                            }else {
                                                // A failed submit shows the server's own message.
                                                listener.ShowErrorMsg(object.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {

                                    // An error code of 0 is logged with detail only, since there
                                    // is then no HTTP status or body to log.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    // Both error paths end the same way: progress is hidden and
                                    // the generic error is shown.
                                    listener.hideProgress();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            });

                }
            });

            // Resend is given the recipient number captured when this dialog was built, not a
            // position that could have shifted since.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.showProgress();
                    ResendOTP(recepient_no);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * REQTYPE NROTP asks the server to send a new OTP for the recipient; the OTP element is sent
     * empty.
     */
    private void ResendOTP(String recepient_no){

        try {

            AppPreferencesHelper mPrefs = new AppPreferencesHelper(context);
            String xmlString = CommonUtils.soapRequestdata(
                    "<MRREQ><REQTYPE>NROTP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CM>" + mPrefs.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                            "<RNO>" + recepient_no + "</RNO>" +
                            "<OTP></OTP>" +
                            "</MRREQ>", "NTD_ResendROTP");

            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(xmlString.getBytes())
                    .setTag("NTD_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            if (!response.isEmpty()) {

                                try {

                                    listener.hideProgress();

                                    // Keeps the text from the first brace to the last one, for
                                    // example the JSON object inside a SOAP envelope; if there is
                                    // no brace, substring throws and the catch shows the common
                                    // error.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject object = new JSONObject(response);
                                    Log.d(TAG, "" + object);

                                    object = object.getJSONObject("MRRESP");
                                    int stCode = object.getInt("STCODE");

                                    // After a successful resend the resend link is disabled, so
                                    // only one resend can be made per dialog.
                                    if (stCode == 0) {
                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // If the reply carries an OTP it is filled into the field;
                                    // otherwise the field is cleared. This happens whatever STCODE
                                    // is.
                                    String otp = object.has("OTP") ? object.getString("OTP") : "";
                                    editOTP.setText(otp);
                                    // STMSG is shown as a toast on both success and failure.
                                    Toast.makeText(context, object.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.hideProgress();
                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Shows a Yes/No confirmation; only Yes sends the REQTYPE NDB delete request, and the parsed
     * result goes to the context's deleteRecepient.
     */
    private void deleteItem(int position){

        try {
            NTDRecepientDetailGeSe recepient = mItems.get(position);
            final String recepient_no = recepient.getRecepientNo();

            // The recipient's name is placed in the prompt so the user can see which entry will be
            // deleted.
            infoDialog =  new AwesomeInfoDialog(context)
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage("Are you sure you want to delete " + recepient.getRecepientName() + "?")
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

                            // The confirmation dialog is hidden before the request starts, so a
                            // failure is reported only through the listener.
                            if (infoDialog != null) infoDialog.hide();

                            try {

                                // Offline, no request is sent and only the check-internet message
                                // is shown.
                                if (((NTDMTSend) context).isNetworkConnected()) {
                                    listener.showProgress();
                                    AppPreferencesHelper mPrefs = new AppPreferencesHelper(context);
                                    String xmlString = CommonUtils.soapRequestdata(
                                            "<MRREQ><REQTYPE>NDB</REQTYPE>" +
                                                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                                    "<CM>" + mPrefs.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM>" +
                                                    "<RNO>" + recepient_no.trim() + "</RNO>" +
                                                    "</MRREQ>", "NTD_DeleteBeneficiary");

                                    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(xmlString.getBytes())
                                            .setTag("NTD_DeleteBeneficiary")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.d(TAG, response);
                                                    if (!response.isEmpty()) {

                                                        try {

                                                            listener.hideProgress();

                                                            // The same brace-slicing as the other replies, with
                                                            // the same failure path.
                                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                            JSONObject object = new JSONObject(response);
                                                            Log.d(TAG, "" + object);

                                                            object = object.getJSONObject("MRRESP");
                                                            int stCode = object.getInt("STCODE");
                                                            // OTPREQ is read before STCODE is checked, so every
                                                            // reply must include it, even a failed one; without
                                                            // it getInt throws and the common error replaces the
                                                            // server message.
                                                            int OTPReq = object.getInt("OTPREQ");
                                                            ArrayList<NTDRecepientDetailGeSe> items = new ArrayList<NTDRecepientDetailGeSe>();

                                                            if (stCode == 0) {
                                                                // When OTPREQ is 1 the delete still needs an OTP
                                                                // step, so the context gets an empty list and the
                                                                // OTP value, if one was returned.
                                                                if (OTPReq == 1) {

                                                                    String otp = object.has("OTP") ? object.getString("OTP") : "";
                                                                    ((onSendListener) context).deleteRecepient(recepient_no, OTPReq, otp, items);

                                                                } else {

                                                                    // Without an OTP step, STMSG is parsed like the
                                                                    // verify reply: an array gives several recipients
                                                                    // and an object gives at most one.
                                                                    Object stmsg = object.get("STMSG");
                                                                    if (stmsg instanceof JSONArray) {

                                                                        JSONArray buddyInfoArray = object.getJSONArray("STMSG");
                                                                        for (int i = 0; i < buddyInfoArray.length(); i++) {

                                                                            JSONObject data = buddyInfoArray.getJSONObject(i);
                                                                            NTDRecepientDetailGeSe item = new NTDRecepientDetailGeSe();
                                                                            item.setRecepientNo(data.getString("RNO"));
                                                                            item.setRecepientId(data.getString("RID"));
                                                                            item.setRecepientName(data.getString("RNM"));
                                                                            item.setRecepientMob(data.getString("RMNO"));
                                                                            item.setRecepientBank(data.getString("RBNM"));
                                                                            item.setRecepientIFSC(data.getString("RIFSC"));
                                                                            item.setRecepientAcNo(data.getString("RACNO"));
                                                                            item.setAPIStatus(data.getInt("ASTATUS"));
                                                                            items.add(item);
                                                                        }
                                                                    } else if (stmsg instanceof JSONObject) {

                                                                        JSONObject data = object.getJSONObject("STMSG");

                                                                        // A single object is used only if it has RNO, so an
                                                                        // object that is not a recipient leaves the list
                                                                        // empty instead of throwing.
                                                                        if (data.has("RNO")) {
                                                                            NTDRecepientDetailGeSe item = new NTDRecepientDetailGeSe();
                                                                            item.setRecepientNo(data.getString("RNO"));
                                                                            item.setRecepientId(data.getString("RID"));
                                                                            item.setRecepientName(data.getString("RNM"));
                                                                            item.setRecepientMob(data.getString("RMNO"));
                                                                            item.setRecepientBank(data.getString("RBNM"));
                                                                            item.setRecepientIFSC(data.getString("RIFSC"));
                                                                            item.setRecepientAcNo(data.getString("RACNO"));
                                                                            item.setAPIStatus(data.getInt("ASTATUS"));
                                                                            items.add(item);
                                                                        }
                                                                    }

                                                                    // The OTP value is passed along on this path too,
                                                                    // and is an empty string when the reply has none.
                                                                    String otp = object.has("OTP") ? object.getString("OTP") : "";

                                                                    ((onSendListener) context).deleteRecepient(recepient_no, OTPReq, otp, items);
                                                                }

                                                            } else {

                                                                // On a non-zero status the progress indicator is
                                                                // hidden and the server message is shown.
                                                                listener.hideProgress();
                                                                listener.ShowErrorMsg(object.getString("STMSG"));

                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            listener.hideProgress();
                                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(ANError anError) {

                                                    if (anError.getErrorCode() != 0) {
                                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                                    } else {
                                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                                    }
                                                    listener.hideProgress();
                                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                }
                                            });
                                } else {

                                    listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                                }
                            } catch (Exception e) {
                                // Errors from building or sending the request hide progress but
                                // show no message.
                                listener.hideProgress();
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            // No hides the dialog and sends nothing.
                            infoDialog.hide();
                        }
                    });
            // The dialog is shown right away; the request runs only from the Yes handler.
            infoDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
