/*
 * Shows one card per NPPCardItem in a ViewPager, with the transaction's details and an OTP field
 * for asking for its refund. Cards are made only when needed in instantiateItem, where bind fills
 * the texts, colours the status and wires two buttons. The CardView of each live page is kept in
 * mViews for getCardViewAt and cleared again in destroyItem. The resend link calls ResendOTP and
 * the loading button calls NPPMTRefund. Each posts a SOAP body built by
 * CommonUtils.soapRequestdata to the same service and reports progress, errors and results through
 * the NPPonSendListener given to the constructor.
 */
package com.ixrimex.nppdmr;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NPPCardPagerAdapter extends PagerAdapter implements NPPCardAdapter {

    /**
     * Items in page order; its size is the page count.
     */
    private List<NPPCardItem> mData;
    /**
     * Runs in step with mData: index i holds the CardView of page i while that page is
     * instantiated, and null otherwise.
     */
    private List<CardView> mViews;
    /**
     * Taken from the first card inflated; until then it is 0, so getBaseElevation returns 0 before
     * any page exists.
     */
    private float mBaseElevation;
 /**
  * Receives the progress, error and OTP-check callbacks from bind and from both network calls.
  */
 private NPPonSendListener listener;
    /**
     * Used for toasts, resource strings and the success dialog; on refund success it is also cast
     * to NPPonSendListener, so it must implement that interface as well.
     */
    Context mContext;
    public NPPCardPagerAdapter(Context context, NPPonSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext=context;
        this.listener=listener;
    }

    /**
     * A null slot goes into mViews at the same index so that mViews.set in instantiateItem always
     * has a place to write.
     */
    public void addCardItem(NPPCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Each page object is the inflated root view returned by instantiateItem, so identity
     * comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.npp_mt_card_fragment_adapter, container, false);
        // Inflated with attachToRoot false and added here by hand, since the pager expects
        // instantiateItem to attach the page itself.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first card sets the base; later cards reuse it even if their layout elevation
        // differs.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Lets the card be raised up to eight times its base elevation; for example a base of 2
        // allows up to 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page and clears its slot, so getCardViewAt returns null for pages no longer
        // shown.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    /**
     * The click lambdas capture this item and this card's own views, so each card acts only on its
     * own transaction ID and OTP field.
     */
    private void bind(NPPCardItem item, View view) {

        TextView txt_trnid = (TextView) view.findViewById(R.id.mt_trnid);
        TextView txt_trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView txt_custname =(TextView) view.findViewById(R.id.mt_cust_name);
         TextView txt_benename = (TextView) view.findViewById(R.id.mt_rec_name);
          TextView txt_amt = (TextView) view.findViewById(R.id.mt_amount);
        TextView txt_bankacmode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
         TextView txt_status = (TextView) view.findViewById(R.id.mt_status);
           TextView txt_fee = (TextView) view.findViewById(R.id.mt_trnfee);
       TextView txt_remark = (TextView) view.findViewById(R.id.mt_remark);

        LoadingButton loadingButton = (LoadingButton) view.findViewById(R.id.loading_btn);
        TextView txt_resend = (TextView) view.findViewById(R.id.otp_resend);
        LinearLayout lnt_otp = (LinearLayout) view.findViewById(R.id.otpLayout);
        EditText edt_otp= (EditText) view.findViewById(R.id.edit_otp);

          txt_trnid.setText(item.getTransactionID());
        txt_trndate.setText(item.getTransactionDate());
        txt_custname.setText(item.getCustomerName());
         txt_amt.setText(item.getAmount());
         txt_benename.setText(item.getRecipientName());
           // Joined as bank - account - channel; a null part is shown as the text null.
           txt_bankacmode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());

        txt_status.setText(item.getStatus());
       txt_fee.setText(item.getTransactionFee());

        txt_remark.setText(item.getRemarks());

        // Matched case-insensitively against seven values; any other status keeps the layout's
        // default colour. getStatus must not return null, since equalsIgnoreCase is called on it.
        if(item.getStatus().equalsIgnoreCase("PENDING")){
            txt_status.setTextColor(Color.BLUE);
        }else if(item.getStatus().equalsIgnoreCase("Success")){
            txt_status.setTextColor(Color.rgb(0,100,0));
        }else if(item.getStatus().equalsIgnoreCase("Failed")){
            txt_status.setTextColor(Color.RED);
        }else if(item.getStatus().equalsIgnoreCase("Hold")){
            txt_status.setTextColor(Color.rgb(204,204,0));
        }else if(item.getStatus().equalsIgnoreCase("Refunded")){
            txt_status.setTextColor(Color.MAGENTA);
        }else if(item.getStatus().equalsIgnoreCase("Under Queue")){
            txt_status.setTextColor(Color.CYAN);
        }else if(item.getStatus().equalsIgnoreCase("Initiated")){
            txt_status.setTextColor(Color.rgb(200,51,2));
        }

       // Resend ignores the OTP field and needs only the transaction ID.
       txt_resend.setOnClickListener(view12 -> {
           try {
               ResendOTP(item.getTransactionID());
           } catch (Exception e) {
               e.printStackTrace();
           }
       });
       loadingButton.setOnClickListener(view1 -> {
           String strOTP = edt_otp.getText().toString();
           // An empty field stops here, so the button never starts loading. Text made only of
           // spaces passes this check and is trimmed to empty in NPPMTRefund.
           if (strOTP.isEmpty()) {
               listener.ShowErrorMsg("Enter OTP");
               return;
           }
           // Loading starts before the request; the callbacks in NPPMTRefund end it with
           // loadingSuccessful or loadingFailed.
           loadingButton.startLoading();
           try {
               NPPMTRefund(item.getTransactionID(),strOTP,loadingButton);
           } catch (Exception e) {
               e.printStackTrace();
           }
       });
    }

    /**
     * Asks the service to send the refund OTP again for transactionID. The request runs
     * asynchronously, so this returns at once; the result is shown later as a toast of STMSG or as
     * the common error.
     */
    private void ResendOTP(String transactionID) {
try {
    listener.showProgress();
    String data = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>NRRO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TID>" + transactionID + "</TID></MRREQ>", "NPP_ResendRefundOTP");
    AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(data.getBytes())
            .setTag("NPP_ResendRefundOTP")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // The reply wraps JSON in a SOAP envelope, so the text from the first
                            // brace to the last is cut out and parsed. A reply with no braces
                            // makes substring throw, which lands in the catch.
                            JSONObject jsonObjectMain = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("DmrLog",""+jsonObjectMain);
                            JSONObject mrResp = jsonObjectMain.getJSONObject("MRRESP");
                            // The value is unused, but getInt throws if STCODE is missing or not a
                            // number, sending control to the catch; otherwise any code shows STMSG
                            // as a toast.
                            mrResp.getInt("STCODE");

                            listener.hideProgress();
                            Toast.makeText(mContext, ""+mrResp.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.hideProgress();
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    }

                }
                @Override
                public void onError(ANError anError) {
                    listener.hideProgress();
                    // The code and body are logged only when a code is set; otherwise just the
                    // detail.
                    if (anError.getErrorCode() != 0) {
                        Log.d("DmrLog", "onError errorCode : " + anError.getErrorCode());
                        Log.d("DmrLog", "onError errorBody : " + anError.getErrorBody());
                        Log.d("DmrLog", "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d("DmrLog", "onError errorDetail : " + anError.getErrorDetail());
                    }
                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                }
            });

}catch (Exception e){
    e.printStackTrace();
}
    }

    /**
     * Sends the refund for transactionID with the entered OTP, trimming all four values first. The
     * caller has already started loadingButton, and every callback path that parses or fails stops
     * it.
     */
    private void NPPMTRefund(String transactionID, String strOTP, LoadingButton loadingButton) {
        try {
            listener.showProgress();
            String data = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>NTREFS</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TID>" + transactionID.trim() + "</TID><OTP>" + strOTP.trim() + "</OTP></MRREQ>", "NPP_TransactionRefundSubmit");
            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag("NPP_TransactionRefundSubmit")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonObjectMain = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("DmrLog",""+jsonObjectMain);
                                    JSONObject mrResp = jsonObjectMain.getJSONObject("MRRESP");
                                    int status_code = mrResp.getInt("STCODE");
                                    listener.hideProgress();
                                    // STCODE 0 is the only success value; any other code shows
                                    // STMSG as an error and marks the button failed.
                                    if(status_code==0)
                                    {
                                        loadingButton.loadingSuccessful();
                                        // Disabled so this card's refund cannot be sent twice;
                                        // nothing in this class enables it again.
                                        loadingButton.setEnabled(false);

                                        // After one second the button is reset from its success
                                        // state, leaving time for the success state to show.
                                        loadingButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                loadingButton.reset();
                                            }
                                        }, 1000);

                                        // The dialog cannot be cancelled, so OK is the only way
                                        // out. OK calls selectRecepient(0) on mContext, which
                                        // throws ClassCastException if the context does not
                                        // implement NPPonSendListener.
                                        new AwesomeSuccessDialog(mContext).
                                                setTitle(mContext.getResources()
                                                        .getString(R.string.app_name))
                                                .setMessage(mrResp.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false)
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(() -> {
                                                    ((NPPonSendListener) mContext).selectRecepient(0);
                                                })
                                                .show();

                                    }else{
                                        loadingButton.loadingFailed();
                                        listener.ShowErrorMsg(mrResp.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    // Parse failures end the same way as onError: common error,
                                    // failed button, progress hidden.
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    loadingButton.loadingFailed();
                                    listener.hideProgress();
                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            // The code and body are logged only when a code is set; otherwise just
                            // the detail.
                            if (anError.getErrorCode() != 0) {
                                Log.d("DmrLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DmrLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DmrLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("DmrLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            loadingButton.loadingFailed();
                            listener.hideProgress();
                        }
                    });

        }catch (Exception e){e.printStackTrace();}
    }
}
