/*
 * Shows a list of money-transfer recipients, one row per recipient with name and mobile on one
 * line and bank and account number on another, plus send and delete buttons. A blank footer row
 * can be appended and removed at the end of the same list. Send hands the row's current position
 * to the hosting context, which must implement onSendListener. Delete asks for confirmation, posts
 * a SOAP request for that recipient's number, reads the JSON inside the reply and passes the
 * outcome, with any refreshed recipient list, back to that listener. Drag and swipe callbacks
 * reorder rows or remove one, offering a Snackbar undo.
 */
package com.ixrimex.dmrcmnmoneytransfer.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNBSessionManager;
import com.ixrimex.dmrcmnmoneytransfer.Interface.onMoveAndSwipedListener;
import com.ixrimex.dmrcmnmoneytransfer.Interface.onSendListener;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMRCMNRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {

    /**
     * Backing list for every row, footer included; adapter positions are indexes into it, so each
     * change is paired with the matching notify call.
     */
    private ArrayList<DMRCMNRecepientDetailGeSe> mItems = new ArrayList<>();
    private Context context;
    /**
     * Last parent passed to onCreateViewHolder, used as the anchor for the swipe-undo Snackbar, so
     * at least one row must have been created before a swipe.
     */
    private View parentView;
    private int color = 0;
    private String TAG = DMRCMNRecyclerViewAdapter.class.getSimpleName();
    /**
     * View type for a recipient row; TYPE_FOOTER below is for the blank footer row.
     */
    private final int TYPE_NORMAL=1;
    private final int TYPE_FOOTER=2;
    // Marker item recognised by its name "Footer"
    private final DMRCMNRecepientDetailGeSe FOOTER=new DMRCMNRecepientDetailGeSe();
    /**
     * Kept in a field so the button closures built in deleteItem can hide the dialog they belong
     * to.
     */
    private AwesomeInfoDialog infoDialog=null;
    private BottomDialog btmOTPDialog;
    private View otpCustomView;
    BaseActivity baseActivity= new BaseActivity();
    private EditText editOTP;
    private TextView resendOTPtxt;

    /**
     * The context is also cast to onSendListener on send and after a delete reply, so it must
     * implement that interface or those casts throw ClassCastException.
     */
    public DMRCMNRecyclerViewAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        // Any item whose name equals "Footer" is given the footer view type by getItemViewType.
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Replaces the contents in place, keeping the same list instance, then rebinds every row.
     */
    public void setItems(ArrayList<DMRCMNRecepientDetailGeSe> data) {

        mItems.clear();

        mItems.addAll(data);

        notifyDataSetChanged();

    }

    public void removeItems() {

        mItems.clear();

        notifyDataSetChanged();

    }

    /**
     * Appends the shared FOOTER instance and reports the insert at the new last index.
     */
    public void addFooter() {

        mItems.add(FOOTER);

        notifyItemInserted(mItems.size() - 1);

    }

    /**
     * Removes whatever is last, so the footer must be the last item and the list non-empty. After
     * removal the size equals the old last index, e.g. 6 items go down to 5 and row 5 is reported
     * removed.
     */
    public void removeFooter() {

        mItems.remove(mItems.size() - 1);

        notifyItemRemoved(mItems.size());

    }

    /**
     * The inserted range starts at the old size: with 5 items and 3 added, the size becomes 8 and
     * rows 5 to 7 are reported.
     */
    public void addItems(ArrayList<DMRCMNRecepientDetailGeSe> list) {

        mItems.addAll(list);

        notifyItemRangeInserted(mItems.size() - list.size(), list.size());

    }




    /**
     * Stores the value and rebinds all rows.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    public void addItem(int position, DMRCMNRecepientDetailGeSe data) {
        mItems.add(position, data);
        notifyItemInserted(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        parentView = viewGroup;
        // The footer gets a plain empty View in an anonymous holder; onBindViewHolder skips it
        // because it is not a RecyclerViewHolder.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {};
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.dmrcm_item_recycler_view, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        /**
         * Only the send and delete buttons and the two text fields are looked up in the
         * constructor below.
         */
        Button btnSend,btnDelete,btnVerify;
        TextView txtName,txtAcNo;
        private RecyclerViewHolder(View v) {
            super(v);
            mView = v;
            btnSend=(Button) mView.findViewById(R.id.sendButton);
            btnDelete=(Button) mView.findViewById(R.id.deleteButton);
            txtName=(TextView) mView.findViewById(R.id.recepient_name);
            txtAcNo=(TextView) mView.findViewById(R.id.recepient_acno);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only recipient rows are bound; footer holders need no data.
        if (viewHolder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
            // The show animation is loaded and started on every bind, including rebinds of
            // recycled rows.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            recyclerViewHolder.mView.startAnimation(animation);

            final int position=i;
            final DMRCMNRecepientDetailGeSe recepient=mItems.get(position);
            recyclerViewHolder.txtName.setText(recepient.getRecepientName()+" - "+recepient.getRecepientMob());
            recyclerViewHolder.txtAcNo.setText(recepient.getRecepientBank()+" - "+recepient.getRecepientAcNo());
            // Both click handlers read getAdapterPosition at click time rather than the bound
            // index, so they still point at the right item after moves, inserts or removals that
            // do not rebind the row.
            recyclerViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(recyclerViewHolder.getAdapterPosition());
                }
            });
            recyclerViewHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((onSendListener) context).selectRecepient(recyclerViewHolder.getAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Called for every position, so every item, footer included, needs a non-null name.
        if(mItems.get(position).getRecepientName().equals("Footer")){
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Exchanges just the two entries and reports the move; it always returns true.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * The removed item is kept so the Snackbar undo can put it back at the same index through
     * addItem.
     */
    @Override
    public void onItemDismiss(final int position) {
        final DMRCMNRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed) , Snackbar.LENGTH_SHORT).setAction(context.getString(R.string.item_swipe_undo),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem(position, removedItem);
                    }
                }).show();
    }

    /**
     * Called with the row's adapter position. If that position is not in the list, mItems.get
     * throws and the outer catch only prints the stack trace, so no dialog opens. The dialog's
     * message uses the recipient name, while the request uses the recipient number.
     */
    private void deleteItem(final int pos){
        try {
            final DMRCMNRecepientDetailGeSe item = mItems.get(pos);
            final String recepient_no=item.getRecepientNo();
                infoDialog = new AwesomeInfoDialog(context)
                        .setTitle(ResponseString.getAppName())
                        .setMessage("Are you sure you want to delete "+item.getRecepientName()+"?")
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
                                // The dialog is hidden before the network work starts.
                                if (infoDialog != null)
                                    infoDialog.hide();
                                try {
                                    // Without a connection only the check-internet error dialog is
                                    // shown and no request is sent.
                                    if (BaseActivity.isInternetConnected(context)) {
                                        baseActivity.showProgressDialog(context);
                                        DMRCMNBSessionManager sessionManager=new DMRCMNBSessionManager(context);
                                        // The request carries the logged-in mobile number and SMS
                                        // password, the sender mobile stored in the session (empty
                                        // string if none), the recipient number to delete, and the
                                        // SPTP and bank-name values.
                                        String Req="<MRREQ><REQTYPE>DMRDB</REQTYPE><MOBILENO>"+ResponseString.getMobno()+"</MOBILENO>" +
                                                "<SMSPWD>"+ResponseString.getSmspwd()+"</SMSPWD>" +
                                                "<CM>"+sessionManager.getString(DMRCMNBSessionManager.PREFS_Sender_Mob_No_KEY,"")+"</CM>" +
                                                "<RNO>" + recepient_no + "</RNO>" +
                                                "<SPTP>" + AppConstants.SPTP + "</SPTP>" +
                                                "<BNKPP>" + DMRCMNBMTSend.sAPIbankname + "</BNKPP>" +
                                                "</MRREQ>";
                                        // The XML is handed to CommonUtils together with the
                                        // operation name, and the result becomes the POST body.
                                        String deleteBenflistReq =CommonUtils.soapRequestdata(Req,"DMRCMN_DeleteBeneficiary");
                                        AndroidNetworking.post("https://service.example/mRechargeWSA/AppService.asmx")
                                                .setContentType("application/soap+xml")
                                                .addByteBody(deleteBenflistReq.getBytes())
                                                .setTag("DMRCMN_DeleteBeneficiary")
                                                .setPriority(Priority.HIGH)
                                                .build()
                                                .getAsString(new StringRequestListener() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        // An empty body skips all parsing, so neither the
                                                        // listener nor an error dialog is reached from here.
                                                        if (!response.isEmpty()) {
                                                            try {
                                                                baseActivity.closeProgressDialog();
                                                                // The JSON sits inside the SOAP reply, so the text
                                                                // from the first "{" to the last "}" inclusive is
                                                                // parsed. If the reply has no "{", indexOf gives -1,
                                                                // substring throws, and the catch below shows the
                                                                // common error.
                                                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                                JSONObject jsonObjectMRRESP=jsonObject.getJSONObject("MRRESP");

                                                                // STCODE 0 means success; any other code shows STMSG
                                                                // as the error text.
                                                                int statusCode=jsonObjectMRRESP.getInt("STCODE");
                                                                ArrayList<DMRCMNRecepientDetailGeSe> list = new ArrayList<>();
                                                                if(statusCode==0){
                                                                    // When OTPREQ is present, the listener is called
                                                                    // only if it equals 1, with the OTP if sent (else an
                                                                    // empty string) and an empty list; any other OTPREQ
                                                                    // value ends handling with nothing further shown.
                                                                    if (jsonObjectMRRESP.has("OTPREQ")) {
                                                                        int APIStatus = jsonObjectMRRESP.getInt("OTPREQ");
                                                                        String OTP = jsonObjectMRRESP.has("OTP") ? jsonObjectMRRESP.getString("OTP") : "";
                                                                        if(APIStatus==1){
                                                                            ((onSendListener) context).deleteRecepient(recepient_no,APIStatus,OTP,list);
                                                                        }
                                                                    }else{
                                                                        // STMSG may be an array of recipients, a single
                                                                        // recipient object, or something else; in the last
                                                                        // case the list stays empty.
                                                                        Object objSTMSG=jsonObjectMRRESP.get("STMSG");
                                                                        if (objSTMSG instanceof JSONArray) {
                                                                            JSONArray jsonArrayData = jsonObjectMRRESP.getJSONArray("STMSG");
                                                                            // Each element must have all seven string keys and
                                                                            // an integer ASTATUS, or getString/getInt throws and
                                                                            // the whole reply falls to the common error.
                                                                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                                                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                                                                                DMRCMNRecepientDetailGeSe data = new DMRCMNRecepientDetailGeSe();
                                                                                data.setRecepientNo(jsonObjectData.getString("RNO"));
                                                                                data.setRecepientId(jsonObjectData.getString("RID"));
                                                                                data.setRecepientName(jsonObjectData.getString("RNM"));
                                                                                data.setRecepientMob(jsonObjectData.getString("RMNO"));
                                                                                data.setRecepientBank(jsonObjectData.getString("RBNM"));
                                                                                data.setRecepientIFSC(jsonObjectData.getString("RIFSC"));
                                                                                data.setRecepientAcNo(jsonObjectData.getString("RACNO"));
                                                                                data.setAPIStatus(jsonObjectData.getInt("ASTATUS"));
                                                                                list.add(data);
                                                                            }
                                                                        }else if (objSTMSG instanceof JSONObject) {
                                                                            JSONObject jsonObjectData = jsonObjectMRRESP.getJSONObject("STMSG");
                                                                            // A single object counts as a recipient only if it
                                                                            // has RNO; otherwise the list stays empty.
                                                                            if(jsonObjectData.has("RNO")) {
                                                                                DMRCMNRecepientDetailGeSe data = new DMRCMNRecepientDetailGeSe();
                                                                                data.setRecepientNo(jsonObjectData.getString("RNO"));
                                                                                data.setRecepientId(jsonObjectData.getString("RID"));
                                                                                data.setRecepientName(jsonObjectData.getString("RNM"));
                                                                                data.setRecepientMob(jsonObjectData.getString("RMNO"));
                                                                                data.setRecepientBank(jsonObjectData.getString("RBNM"));
                                                                                data.setRecepientIFSC(jsonObjectData.getString("RIFSC"));
                                                                                data.setRecepientAcNo(jsonObjectData.getString("RACNO"));
                                                                                data.setAPIStatus(jsonObjectData.getInt("ASTATUS"));
                                                                                list.add(data);
                                                                            }
                                                                        }
                                                                        // With no OTPREQ the listener is called with status
                                                                        // 0, the OTP if present, and whatever list was
                                                                        // built, which may be empty.
                                                                        String OTP = jsonObjectMRRESP.has("OTP") ? jsonObjectMRRESP.getString("OTP") : "";

                                                                        ((onSendListener) context).deleteRecepient(recepient_no,0,OTP,list);
                                                                    }
                                                                }else{
                                                                    baseActivity.closeProgressDialog();
                                                                    String statusMessage=jsonObjectMRRESP.getString("STMSG");
                                                                    baseActivity.showErrorDialog(context,statusMessage);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                baseActivity.closeProgressDialog();
                                                                baseActivity.showErrorDialog(context,context.getResources().getString(R.string.common_error));
                                                            }
                                                        }
                                                    }
                                                    @Override
                                                    public void onError(ANError anError) {
                                                        // A non-zero code means the server answered, so its
                                                        // body is logged too; with code 0 only the error
                                                        // detail is available.
                                                        if (anError.getErrorCode() != 0) {
                                                            // received error from server
                                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                                        } else {
                                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                                        }
                                                        // Every network error ends the same way: the
                                                        // progress dialog is closed and the common error is
                                                        // shown.
                                                        baseActivity.closeProgressDialog();
                                                        baseActivity.showErrorDialog(context,context.getResources().getString(R.string.common_error));
                                                    }
                                                });
                                    } else {
                                        baseActivity.showErrorDialog(context,context.getResources().getString(R.string.checkinternet));
                                    }
                                } catch (Exception e) {
                                    // Covers exceptions raised while building or sending the
                                    // request; it closes the progress dialog but shows no message.
                                    baseActivity.closeProgressDialog();
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButtonClick(new Closure() {
                            @Override
                            public void exec() {
                                // No shared state is touched when the user declines.
                                infoDialog.hide();
                            }
                        });
                // The dialog is shown only after both button closures are attached, so infoDialog
                // is already set when either runs.
                infoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
