/*
 * Shows a list of recipient entries, each with a name, mobile, bank and account number, and runs
 * the network calls behind each row's buttons. Those calls verify a recipient with an OTP, resend
 * that OTP, and delete a recipient after a confirmation dialog. Rows arrive through setItems,
 * addItems or addItem, and a shared sentinel bean can be appended as a blank footer row. Each
 * request builds an XML body, wraps it with CommonUtils.soapRequestdata and posts it, then cuts
 * the JSON object out of the reply and reads its MRRESP status. Progress and errors go to the
 * NPPonSendListener passed to the constructor, while selection, verification and deletion results
 * go to the hosting Context, which must itself implement NPPonSendListener. The OTP dialog's views
 * live in fields shared by the click handlers and the resend callback.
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
import com.ixrimex.Beans.NPPRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.nppdmr.NPPMTSend;
import com.ixrimex.nppdmr.NPPonMoveAndSwipedListener;
import com.ixrimex.nppdmr.NPPonSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the target for NPPonMoveAndSwipedListener, so drag and swipe gestures edit mItems
 * directly, with no server call.
 */
public class NPPRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NPPonMoveAndSwipedListener {

    /**
     * Set through setColor, which stores it and then rebinds every row.
     */
    private int color = 0;

    /**
     * Log tag used when logging raw replies, parsed JSON and error details for every request.
     */
    private String TAG = NPPRecyclerViewAdapter.class.getSimpleName();

    /**
     * Used for inflation, dialogs and resources, and also cast to NPPonSendListener and NPPMTSend,
     * so the adapter must be created with a Context that implements both.
     */
    private Context context;
    /**
     * Inflated again by each VerifyBeneficiary call and handed to the bottom dialog as its
     * content; it must be set before that dialog is built.
     */
    private View otpCustomView;
    /**
     * Points at the OTP field in the most recently inflated dialog view. The submit handler reads
     * it, and the resend callback writes the returned OTP into it.
     */
    private EditText editOTP;
    /**
     * Resend link in the most recent dialog view; it is disabled once a resend reply reports
     * STCODE 0.
     */
    private TextView resendOTPtxt;
    /**
     * Built fresh on each Verify click and shared with the Cancel handler and the
     * successful-submit path, which both dismiss it.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Overwritten with the RecyclerView's parent each time a holder is created.
     */
    private View parentView;

    /**
     * Receives showProgress, hideProgress and ShowErrorMsg calls for every request made here.
     */
    private NPPonSendListener listener;

    /**
     * View type for ordinary recipient rows, which use the inflated item layout.
     */
    private final int TYPE_NORMAL = 1;
    /**
     * View type for the footer, which gets an empty View instead of the item layout.
     */
    private final int TYPE_FOOTER = 2;
    /**
     * One sentinel bean shared by every addFooter call. Its name is set to "Footer" in the
     * constructor, and that name is what getItemViewType tests.
     */
    private final NPPRecepientDetailGeSe FOOTER = new NPPRecepientDetailGeSe();

    /**
     * Confirmation dialog for the latest delete request, kept in a field so that its Yes and No
     * closures can hide it.
     */
    private AwesomeInfoDialog infoDialog=null;

    /**
     * Backing list for the adapter. Every position RecyclerView asks about maps directly onto an
     * index here, the footer included.
     */
    private ArrayList<NPPRecepientDetailGeSe> mItems;

    public NPPRecyclerViewAdapter(Context context, NPPonSendListener listener) {
        this.context = context;
        mItems = new ArrayList<>();
        this.listener = listener;
        // The name is the only marker getItemViewType uses to tell the footer apart from real
        // rows.
        FOOTER.setRecepientName("Footer");
    }
    /**
     * Empties the whole list, any footer included, and rebinds everything.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to what is already there rather than replacing it, so call removeItems first to load
     * a fresh list.
     */
    public void setItems(ArrayList<NPPRecepientDetailGeSe> beans) {
        mItems.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Inserts at pos and shifts later rows down; pos must lie between 0 and the current size.
     */
    public void addItem( int pos, NPPRecepientDetailGeSe bean) {
        mItems.add(pos, bean);
        notifyItemInserted(pos);
    }

    /**
     * Appends beans and reports only the new range. Example: with 3 items and 2 new beans, the
     * size becomes 5, and the range is reported as starting at 5-2=3 with a count of 2, matching
     * the new indexes 3 and 4.
     */
    public void addItems(ArrayList<NPPRecepientDetailGeSe> beans) {
        mItems.addAll(beans);
        notifyItemRangeInserted(mItems.size()-beans.size(), beans.size());
    }

    /**
     * Appends the shared sentinel, so calling it twice places the same object in the list twice.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size()-1);
    }

    /**
     * Removes whatever item is last, so it relies on the footer being the final entry.
     */
    public void removeFooter() {
        mItems.remove(mItems.size()-1);
        // After removal the size equals the old last index. Example: 4 items with the footer at
        // index 3 become 3 items, and index 3 is reported as removed.
        notifyItemRemoved(mItems.size());
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        parentView = parent;
        // Footer rows get a bare empty View, so they show as a blank entry; onBindViewHolder skips
        // them because they are not RecyclerViewHolder instances.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and receive no binding.
        if(holder instanceof  RecyclerViewHolder) {
            final RecyclerViewHolder newHolder = (RecyclerViewHolder) holder;

            // The show animation replays on every bind, including when a recycled row scrolls back
            // into view.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            newHolder.mView.startAnimation(animation);

            // Uses the holder's current adapter position instead of the position argument.
            final NPPRecepientDetailGeSe rdgs = mItems.get(holder.getAdapterPosition());

            newHolder.txtName.setText(rdgs.getRecepientName() + " - " + rdgs.getRecepientMob());

            newHolder.txtAcNo.setText(rdgs.getRecepientBank() + " - " + rdgs.getRecepientAcNo());

            // These listeners call getAdapterPosition when clicked, so a row that was dragged
            // after binding still acts on its current index.
            newHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(holder.getAdapterPosition());

                }
            });

            // The selected index goes to the hosting Context cast to NPPonSendListener.
            newHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((NPPonSendListener)context).selectRecepient(holder.getAdapterPosition());

                }
            });

            // Order matters here. VerifyBeneficiary inflates otpCustomView and wires its buttons
            // before the builder below uses that view, and ResendOTP asks the server to send an
            // OTP for this recipient.
            newHolder.btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    VerifyBeneficiary(holder.getAdapterPosition());

                    // Takes the recipient number from rdgs captured at bind time, while
                    // VerifyBeneficiary looks the item up by its current position.
                    ResendOTP(rdgs.getRecepientNo());

                    // Wraps the view just inflated by VerifyBeneficiary, so every click shows a
                    // new dialog with a fresh OTP field and resend link.
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();

                    btmOTPDialog.show();
                }
            });

            // An APIStatus of 0 shows only Verify, and any other value shows Send and Delete. Both
            // branches set all three visibilities because holders are reused across rows.
            if(rdgs.getAPIStatus()==0) {
                newHolder.btnSend.setVisibility(View.GONE);
                newHolder.btnDelete.setVisibility(View.GONE);
                newHolder.btnVerify.setVisibility(View.VISIBLE);
            }
            else {
                newHolder.btnSend.setVisibility(View.VISIBLE);
                newHolder.btnDelete.setVisibility(View.VISIBLE);
                newHolder.btnVerify.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose name equals "Footer" gets the footer type, not only the FOOTER sentinel.
        if(mItems.get(position).getRecepientName().equals("Footer")){
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer when one is present.
        return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place and reports the move. Returning true accepts every
        // requested move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe changes only the local list; unlike deleteItem, it sends no delete request.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds a row's views, looked up once when the holder is created and reused on every bind.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        Button btnSend, btnDelete, btnVerify;
        TextView txtName, txtAcNo;


        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            btnSend = (Button) itemView.findViewById(R.id.sendButton);
            btnDelete = (Button) itemView.findViewById(R.id.deleteButton);
            btnVerify = (Button) itemView.findViewById(R.id.verifyButton);
            txtName = (TextView) itemView.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) itemView.findViewById(R.id.recepient_acno);

        }
    }
    /**
     * Builds the OTP dialog view for the recipient at pos and wires its Cancel, Submit and resend
     * handlers, but sends no request itself. Any failure here, such as a bad index, is shown as
     * the common error.
     */
    private void VerifyBeneficiary(final int pos) {

        try {
            // The recipient number is read once, so the handlers keep using it even if the list
            // changes later.
            NPPRecepientDetailGeSe item = mItems.get(pos);

            final String recepient_no = item.getRecepientNo();

            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because it becomes a dialog's content, not a list child.
            otpCustomView = li.inflate(R.layout.npp_otp_custom_layout, null);

            Button btnCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Clears the typed OTP before closing, so it does not linger in the field.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String otp = editOTP.getText().toString();

                    // An empty OTP stops here with a message and no request. The text is trimmed
                    // only when placed in the request, so an entry of only spaces passes this
                    // check.
                    if (otp.isEmpty()) {
                        listener.ShowErrorMsg("Kindly Enter OTP");
                        return;
                    }

                    // The matching hideProgress comes from onResponse or onError below.
                    listener.showProgress();

                    final AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

                    // Request fields come from the login values held in ResponseString, the sender
                    // mobile saved in preferences, the captured recipient number and the trimmed
                    // OTP.
                    String soapRequestdata = "<MRREQ><REQTYPE>NSABOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><RNO>" + recepient_no + "</RNO><OTP>"+ otp.trim() +"</OTP></MRREQ>";

                    // Wraps the inner request in the service envelope under the given operation
                    // name.
                    String xmlData = CommonUtils.soapRequestdata(soapRequestdata, "NPP_SubmitABOTP");

                    // Callbacks run once the reply arrives, so they use whatever editOTP and
                    // btmOTPDialog hold at that time.
                    AndroidNetworking.post("https://www.paymerchant.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(xmlData.getBytes())
                            .setTag("NPP_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d(TAG, response);

                                    // An empty body is skipped entirely, so neither hideProgress
                                    // nor a message is issued for it.
                                    if (!response.isEmpty()) {
                                        try {

                                            // Progress is hidden before parsing, so a parse
                                            // failure below still leaves it hidden.
                                            listener.hideProgress();

                                            // the JSON payload sits inside the SOAP envelope
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            // Example: a body like <x>{"MRRESP":{"STCODE":0}}</x>
                                            // is cut to the text from the first { to the last },
                                            // and that text is parsed. If the body has no {, the
                                            // substring call throws and the catch reports the
                                            // common error.
                                            JSONObject jsonObject = new JSONObject(response);

                                            Log.d(TAG, "" + jsonObject);

                                            JSONObject mrresp = jsonObject.getJSONObject("MRRESP");

                                            int STCODE = mrresp.getInt("STCODE");

                                            // STCODE 0 is the only success case; any other value
                                            // is treated as a failure, with STMSG as its text.
                                            if (STCODE == 0) {

                                                ArrayList<NPPRecepientDetailGeSe> rdgs_arr = new ArrayList<>();

                                                // STMSG can arrive as an array of recipients or as a
                                                // single object, and both map to the same bean
                                                // fields. If it is neither, the list stays empty and
                                                // is still passed on.
                                                if (mrresp.get("STMSG") instanceof JSONArray) {
                                                    JSONArray jarr_recepientDetail = mrresp.getJSONArray("STMSG");

                                                    // A missing key in any entry throws and abandons the
                                                    // whole list through the catch below.
                                                    for (int i = 0; i < jarr_recepientDetail.length(); i++) {
                                                        JSONObject jo_recepientDetail = jarr_recepientDetail.getJSONObject(i);

                                                        NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();

                                                        rdgs.setRecepientNo(jo_recepientDetail.getString("RNO"));
                                                        rdgs.setRecepientId(jo_recepientDetail.getString("RID"));
                                                        rdgs.setRecepientName(jo_recepientDetail.getString("RNM"));
                                                        rdgs.setRecepientMob(jo_recepientDetail.getString("RMNO"));
                                                        rdgs.setRecepientBank(jo_recepientDetail.getString("RBNM"));
                                                        rdgs.setRecepientIFSC(jo_recepientDetail.getString("RIFSC"));
                                                        rdgs.setRecepientAcNo(jo_recepientDetail.getString("RACNO"));
                                                        rdgs.setAPIStatus(jo_recepientDetail.getInt("ASTATUS"));

                                                        rdgs_arr.add(rdgs);
                                                    }

                                                } else if (mrresp.get("STMSG") instanceof JSONObject) {
                                                    // Single-recipient form, giving a list of one.
                                                    JSONObject jo_recepientDetail = mrresp.getJSONObject("STMSG");

                                                    NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();

                                                    rdgs.setRecepientNo(jo_recepientDetail.getString("RNO"));
                                                    rdgs.setRecepientId(jo_recepientDetail.getString("RID"));
                                                    rdgs.setRecepientName(jo_recepientDetail.getString("RNM"));
                                                    rdgs.setRecepientMob(jo_recepientDetail.getString("RMNO"));
                                                    rdgs.setRecepientBank(jo_recepientDetail.getString("RBNM"));
                                                    rdgs.setRecepientIFSC(jo_recepientDetail.getString("RIFSC"));
                                                    rdgs.setRecepientAcNo(jo_recepientDetail.getString("RACNO"));
                                                    rdgs.setAPIStatus(jo_recepientDetail.getInt("ASTATUS"));

                                                    rdgs_arr.add(rdgs);
                                                }

                                                // The OTP is cleared and the dialog closed before
                                                // the host's verifyRecepient receives the refreshed
                                                // recipient list.
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();

                                                ((NPPonSendListener)context).verifyRecepient(rdgs_arr);

                                            } else {
                                                // On failure STMSG is read as a string and shown,
                                                // and the dialog stays open so the user can try
                                                // again.
                                                listener.ShowErrorMsg(mrresp.getString("STMSG"));
                                            }

                                        } catch (Exception e) {
                                            // Any missing key or malformed JSON ends up here as
                                            // the common error.
                                            e.printStackTrace();
                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // The status code and body are logged only when the error
                                    // carries a non-zero code; otherwise only the detail is
                                    // logged.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }

                                    // Every network failure hides progress and shows the same
                                    // common error, whatever the cause.
                                    listener.hideProgress();

                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // Tapping resend shows progress itself; the first send from the Verify click does not.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.showProgress();
                    ResendOTP(recepient_no);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Posts a resend request for recipient_no. On success it disables the resend link; it fills
     * editOTP from an OTP field when the reply has one and always toasts STMSG. It relies on
     * editOTP and resendOTPtxt having been set by an earlier VerifyBeneficiary call.
     */
    private void ResendOTP(String recepient_no) {
        try{

            final AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

            // Uses the same fields as the submit request but with an empty OTP element.
            String soapRequestdata = "<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM><RNO>" + recepient_no + "</RNO><OTP></OTP></MRREQ>";

            // Sent under its own operation name, which also serves as the request tag below.
            String xmlData = CommonUtils.soapRequestdata(soapRequestdata, "NPP_ResendROTP");

            AndroidNetworking.post("https://www.paymerchant.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(xmlData.getBytes())
                    .setTag("NPP_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            Log.d(TAG, response);

                            if (!response.isEmpty()) {
                                try {

                                    // hideProgress is called here even when the caller never
                                    // showed progress.
                                    listener.hideProgress();

                                    // The JSON is extracted from the body the same way as in the
                                    // submit reply, with the same failure when no { is present.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    JSONObject jsonObject = new JSONObject(response);

                                    Log.d(TAG, "" + jsonObject);

                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");

                                    int STCODE = mrresp.getInt("STCODE");

                                    // A non-zero STCODE leaves the link enabled so the user can
                                    // request again; the message is shown either way.
                                    if (STCODE == 0) {
                                        resendOTPtxt.setEnabled(false);
                                    }

                                    // If the reply has no OTP key, the field is cleared.
                                    editOTP.setText(mrresp.has("OTP") ? mrresp.getString("OTP") : "");

                                    Toast.makeText(context, mrresp.getString("STMSG"), Toast.LENGTH_LONG).show();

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
        }catch(Exception e){
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Asks for confirmation, then posts a delete request for the recipient at pos and passes the
     * outcome to the host's deleteRecepient. The adapter's own list is not changed here.
     */
    private void deleteItem(final int pos){
        try{
            NPPRecepientDetailGeSe item = mItems.get(pos);

            final String recepient_no = item.getRecepientNo();

            // Assigned to infoDialog before it is shown, so the Yes and No closures can hide it.
            infoDialog=new AwesomeInfoDialog(context)
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage("Are you sure you want to delete " + item.getRecepientName() + "?")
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

                            // The dialog is hidden before any network work begins.
                            if(infoDialog!=null){
                                infoDialog.hide();
                            }

                            try {

                                // The host must be an NPPMTSend. Without a network connection the
                                // error is shown and no request is made.
                                if (((NPPMTSend)context).isNetworkConnected()) {

                                    listener.showProgress();

                                    final AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

                                    // Unlike the verify requests, this one trims the sender mobile
                                    // and the recipient number.
                                    String soapRequestdata = "<MRREQ><REQTYPE>NDB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + recepient_no.trim() + "</RNO></MRREQ>";

                                    // The body is wrapped under the delete operation name before
                                    // posting.
                                    String xmlData = CommonUtils.soapRequestdata(soapRequestdata, "NPP_DeleteBeneficiary");

                                    AndroidNetworking.post("https://www.paymerchant.example/mRechargeWSA/DMRService.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(xmlData.getBytes())
                                            .setTag("NPP_DeleteBeneficiary")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {

                                                    Log.d(TAG, response);

                                                    if (!response.isEmpty()) {

                                                        try {

                                                            // Progress is hidden before parsing; the failure
                                                            // paths below call hideProgress again.
                                                            listener.hideProgress();

                                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                                            JSONObject jsonObject = new JSONObject(response);

                                                            Log.d(TAG, "" + jsonObject);

                                                            JSONObject mrresp = jsonObject.getJSONObject("MRRESP");

                                                            int STCODE = mrresp.getInt("STCODE");

                                                            // OTPREQ is read for every reply, so a missing key
                                                            // throws and ends in the common error even when
                                                            // STCODE is 0.
                                                            int OTPREQ = mrresp.getInt("OTPREQ");

                                                            ArrayList<NPPRecepientDetailGeSe> rdgs_arr = new ArrayList<>();

                                                            if (STCODE == 0) {

                                                                // When OTPREQ is 1, the host receives the recipient
                                                                // number, the flag, any OTP from the reply and an
                                                                // empty list, and completes the deletion from there.
                                                                if (OTPREQ == 1) {
                                                                    ((NPPonSendListener)context).deleteRecepient(recepient_no, OTPREQ, mrresp.has("OTP") ? mrresp.getString("OTP") : "", rdgs_arr);
                                                                } else {
                                                                    // Otherwise STMSG is mapped as in the verify reply,
                                                                    // but a single object is added only when it carries
                                                                    // RNO, so a message-only object gives an empty list.
                                                                    if (mrresp.get("STMSG") instanceof JSONArray) {
                                                                        JSONArray jarr_recepientDetail = mrresp.getJSONArray("STMSG");

                                                                        for (int i = 0; i < jarr_recepientDetail.length(); i++) {
                                                                            JSONObject jo_recepientDetail = jarr_recepientDetail.getJSONObject(i);

                                                                            NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();

                                                                            rdgs.setRecepientNo(jo_recepientDetail.getString("RNO"));
                                                                            rdgs.setRecepientId(jo_recepientDetail.getString("RID"));
                                                                            rdgs.setRecepientName(jo_recepientDetail.getString("RNM"));
                                                                            rdgs.setRecepientMob(jo_recepientDetail.getString("RMNO"));
                                                                            rdgs.setRecepientBank(jo_recepientDetail.getString("RBNM"));
                                                                            rdgs.setRecepientIFSC(jo_recepientDetail.getString("RIFSC"));
                                                                            rdgs.setRecepientAcNo(jo_recepientDetail.getString("RACNO"));
                                                                            rdgs.setAPIStatus(jo_recepientDetail.getInt("ASTATUS"));
                                                                            rdgs_arr.add(rdgs);
                                                                        }

                                                                    } else if (mrresp.get("STMSG") instanceof JSONObject) {
                                                                        // Single-object form of the remaining recipient
                                                                        // list.
                                                                        JSONObject jo_recepientDetail = mrresp.getJSONObject("STMSG");

                                                                        if (jo_recepientDetail.has("RNO")) {
                                                                            NPPRecepientDetailGeSe rdgs = new NPPRecepientDetailGeSe();

                                                                            rdgs.setRecepientNo(jo_recepientDetail.getString("RNO"));
                                                                            rdgs.setRecepientId(jo_recepientDetail.getString("RID"));
                                                                            rdgs.setRecepientName(jo_recepientDetail.getString("RNM"));
                                                                            rdgs.setRecepientMob(jo_recepientDetail.getString("RMNO"));
                                                                            rdgs.setRecepientBank(jo_recepientDetail.getString("RBNM"));
                                                                            rdgs.setRecepientIFSC(jo_recepientDetail.getString("RIFSC"));
                                                                            rdgs.setRecepientAcNo(jo_recepientDetail.getString("RACNO"));
                                                                            rdgs.setAPIStatus(jo_recepientDetail.getInt("ASTATUS"));
                                                                            rdgs_arr.add(rdgs);
                                                                        }
                                                                    }
                                                                    ((NPPonSendListener)context).deleteRecepient(recepient_no, OTPREQ, mrresp.has("OTP") ? mrresp.getString("OTP") : "", rdgs_arr);
                                                                }
                                                            } else {
                                                                // On failure progress is hidden again and STMSG is
                                                                // shown as the message.
                                                                listener.hideProgress();

                                                                listener.ShowErrorMsg(mrresp.getString("STMSG"));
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

                                                    // Logging follows the same pattern as the verify and
                                                    // resend requests.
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
                                }
                                else {
                                    // With no connection, progress was never shown, so only the
                                    // message is needed.
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                                }
                            }
                            catch (Exception e) {
                                // Failures before the request is posted hide progress but show no
                                // message.
                                listener.hideProgress();
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {

                            // Dismisses the confirmation without sending anything.
                            infoDialog.hide();
                        }
                    });

            // Nothing is sent until the user confirms.
            infoDialog.show();

        }catch(Exception e){
            // Failures while building the dialog, such as a stale index, are only logged.
            e.printStackTrace();
        }

    }
}
