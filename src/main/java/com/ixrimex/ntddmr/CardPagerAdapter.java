/*
 * Backs a pager of transaction cards and lets the user resend a refund OTP or submit a refund from
 * each card. instantiateItem inflates a card, bind copies one CardItem's fields into it, colours
 * the status text and wires both buttons. ResendOTP and NTDMTRefund build an XML request, post it
 * as a SOAP body with AndroidNetworking, then cut the JSON object out of the reply and read
 * MRRESP's STCODE and STMSG. mViews stays index-aligned with mData and holds a card only while the
 * pager has it instantiated. The listener shows and hides progress and displays error messages.
 */
package com.ixrimex.ntddmr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Items in page order; getCount is its size, so every position the pager asks for indexes into
     * this list.
     */
    private List<CardItem> mData;
    /**
     * Parallel to mData, one slot per item, holding the live CardView or null when that page is
     * not instantiated.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first card is inflated, then holds that card's elevation, which is reused
     * for every later card.
     */
    private float mBaseElevation;
    /**
     * Used for toasts, the success dialog and string resources, and cast to onSendListener after a
     * successful refund.
     */
    private Context mContext;
    /**
     * Receives progress show and hide calls and error messages from both network actions.
     */
    private onSendListener listener;
    public CardPagerAdapter(Context mContext,onSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * A null placeholder goes into mViews with each item so both lists keep the same indexes; the
     * slot is filled only when the pager instantiates that position.
     */
    public void addCardItem(CardItem item) {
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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, because the pager expects
        // instantiateItem to add the page to the container itself.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ntd_mt_card_fragment_adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero means the elevation has not been read yet; after the first card it is not read
        // again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation scales the base elevation by MAX_ELEVATION_FACTOR, so every card
        // gets the same headroom.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Recording the card lets getCardViewAt reach it; destroyItem clears this slot again.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from handing out a view that is no longer in the
        // pager.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView title = (TextView) view.findViewById(R.id.mt_trnid);
        TextView trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView custName = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView Rec_Name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView Amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView bank_ac = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView status = (TextView) view.findViewById(R.id.mt_status);
        TextView trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView remark = (TextView) view.findViewById(R.id.mt_remark);
        LoadingButton lb_refund = (LoadingButton) view.findViewById(R.id.loading_btn);
        TextView otp_resend = (TextView) view.findViewById(R.id.otp_resend);
        LinearLayout otpLayout = (LinearLayout) view.findViewById(R.id.otpLayout);
        EditText edt_otp = (EditText) view.findViewById(R.id.edit_otp);

        title.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        custName.setText(item.getCustomerName());
        Amount.setText(item.getAmount());
        Rec_Name.setText(item.getRecipientName());
        // Joins three values with " - ", for example bank "ABC", account "1234" and channel "X"
        // give "ABC - 1234 - X".
        bank_ac.setText(item.getBankName()+" - "+item.getAccountNo()+" - "+item.getChannel());
        status.setText(item.getStatus());
        trnfee.setText(item.getTransactionFee());
        remark.setText(item.getRemarks());

        // Matching ignores case, so "pending" and "PENDING" both turn blue; any status not listed
        // keeps the layout's default colour.
        if(item.getStatus().equalsIgnoreCase("PENDING")){
            status.setTextColor(Color.BLUE);
        }else if(item.getStatus().equalsIgnoreCase("Success")){
            status.setTextColor(Color.rgb(0, 100, 0));
        }else if(item.getStatus().equalsIgnoreCase("Failed")){
            status.setTextColor(Color.RED);
        }else if(item.getStatus().equalsIgnoreCase("Hold")){
            status.setTextColor(Color.rgb(204,204,0));
        }else if(item.getStatus().equalsIgnoreCase("Refunded")){
            status.setTextColor(Color.MAGENTA);
        }else if(item.getStatus().equalsIgnoreCase("Under Queue")){
            status.setTextColor(Color.CYAN);
        }else if(item.getStatus().equalsIgnoreCase("Initiated")){
            status.setTextColor(Color.rgb(200, 51, 2));
        }

        // Resending needs only the transaction ID; any exception thrown while starting the request
        // is printed and the click does nothing more.
        otp_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ResendOTP(item.getTransactionID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lb_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Only an empty field is rejected here; a whitespace-only entry passes and is trimmed
            // later in NTDMTRefund.
            String otp = edt_otp.getText().toString();

                if (otp.isEmpty()) {
                    listener.ShowErrorMsg("Enter OTP");
                }  else {
                    // The spinner starts before the request; NTDMTRefund ends it with
                    // loadingSuccessful or loadingFailed depending on the reply.
                    lb_refund.startLoading();
                    try {
                        NTDMTRefund(item.getTransactionID(),otp,lb_refund);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts a resend request for one transaction and shows the server's message as a toast.
     */
    private void ResendOTP(final String trnid) {

        try {
            listener.showProgress();
            String REQTYPE = "NRRO";

            String REQ_DATA = "<MRREQ><REQTYPE>" + REQTYPE + "</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<TID>" + trnid + "</TID></MRREQ>";

            // The same operation name is passed to CommonUtils.soapRequestdata and used as the
            // request tag.
            String soapRequestData = CommonUtils.soapRequestdata(REQ_DATA, "NTD_ResendRefundOTP");
            String url = "https://www.merchant-api.example/mRechargeWSA/DMRService.asmx";

            AndroidNetworking.post(url)
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setTag("NTD_ResendRefundOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String MRHistoryOutput) {
                            // Only a non-empty reply is parsed.
                            if(!MRHistoryOutput.isEmpty()){
                                try {
                                    // the JSON payload is embedded inside the SOAP envelope
                                    int indexS = MRHistoryOutput.indexOf("{");
                                    // Taking everything from the first '{' to the last '}' keeps
                                    // nested objects whole, so a reply like
                                    // <x>{"MRRESP":{...}}</x> yields the outer braces; if there is
                                    // no brace, indexOf gives -1, substring throws and the catch
                                    // branch shows the common error.
                                    int indexL = MRHistoryOutput.lastIndexOf("}");
                                    MRHistoryOutput = MRHistoryOutput.substring(indexS, indexL + 1);
                                    JSONObject jsonObject2 = new JSONObject(MRHistoryOutput);
                                    Log.d("Devon","" + jsonObject2);

                                    JSONObject MRRESP = jsonObject2.getJSONObject("MRRESP");
                                    // getInt throws if STCODE is missing or not a number, which
                                    // sends control to the catch branch.
                                    int Status = MRRESP.getInt("STCODE");

                                    listener.hideProgress();
                                    // The server's STMSG is shown as a toast whatever STCODE says.
                                    Toast.makeText(mContext,MRRESP.getString("STMSG"),Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.hideProgress();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            listener.hideProgress();
                            // A non-zero code comes with a server reply, so its body is logged as
                            // well as the detail.
                            if (error.getErrorCode() != 0) {
                                Log.d("Devon", "onError errorCode : " + error.getErrorCode());
                                Log.d("Devon", "onError errorBody : " + error.getErrorBody());
                                Log.d("Devon", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d("Devon", "onError errorDetail : " + error.getErrorDetail());
                            }
                            // Every network failure ends with the same generic message, after
                            // progress has been hidden.
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Submits the OTP for a transaction's refund and drives lb_refund to its success or failure
     * state from the reply.
     */
    private void NTDMTRefund(String TransactionID, String OTP,final LoadingButton lb_refund) {

        try {
            listener.showProgress();
            String REQTYPE = "NTREFS";

            // All values are trimmed; only the OTP is HTML-encoded, so an entry like "12&3" is
            // sent as "12&amp;3" and cannot break the XML.
            String REQ_DATA = "<MRREQ><REQTYPE>" + REQTYPE + "</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<TID>" + TransactionID.trim() + "</TID>" +
                    "<OTP>" + TextUtils.htmlEncode(OTP.trim()) + "</OTP></MRREQ>";

            String soapRequestData = CommonUtils.soapRequestdata(REQ_DATA, "NTD_TransactionRefundSubmit");
            String url = "https://www.merchant-api.example/mRechargeWSA/DMRService.asmx";

            AndroidNetworking.post(url)
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setTag("NTD_TransactionRefundSubmit")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String MRHistoryOutput) {
                            if(!MRHistoryOutput.isEmpty()){
                                try {
                                    // the JSON payload is embedded inside the SOAP envelope
                                    int indexS = MRHistoryOutput.indexOf("{");
                                    // Same brace cut as in ResendOTP; a reply without braces
                                    // throws and ends in the catch branch.
                                    int indexL = MRHistoryOutput.lastIndexOf("}");
                                    MRHistoryOutput = MRHistoryOutput.substring(indexS, indexL + 1);
                                    JSONObject jsonObject2 = new JSONObject(MRHistoryOutput);
                                    Log.d("Devon","" + jsonObject2);

                                    JSONObject MRRESP = jsonObject2.getJSONObject("MRRESP");
                                    int Status = MRRESP.getInt("STCODE");

                                    listener.hideProgress();
                                    // STCODE 0 is the success case; any other code is treated as a
                                    // failure and its STMSG is shown.
                                    if (Status == 0) {
                                        lb_refund.loadingSuccessful();
                                        // The button is disabled after success so the same refund
                                        // cannot be submitted again, and its look is reset one
                                        // second later.
                                        lb_refund.setEnabled(false);
                                        lb_refund.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lb_refund.reset();
                                            }
                                        }, 1000);
                                        // The dialog cannot be cancelled, so it closes only
                                        // through OK, which calls selectRecepient(0) on mContext
                                        // cast to onSendListener rather than on the listener
                                        // field.
                                        new AwesomeSuccessDialog(mContext)
                                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                                .setMessage(MRRESP.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false)
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        ((onSendListener) mContext).selectRecepient(0);
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // Puts the button into its failed state so the user sees
                                        // the attempt ended, then shows the server's message.
                                        lb_refund.loadingFailed();
                                        listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    // Parse failures end like network failures: common error,
                                    // failed button, hidden progress.
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    lb_refund.loadingFailed();
                                    listener.hideProgress();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Same logging as ResendOTP; here the button is also marked failed,
                            // since its spinner was started before the request.
                            if (error.getErrorCode() != 0) {
                                Log.d("Devon", "onError errorCode : " + error.getErrorCode());
                                Log.d("Devon", "onError errorBody : " + error.getErrorBody());
                                Log.d("Devon", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d("Devon", "onError errorDetail : " + error.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            lb_refund.loadingFailed();
                            listener.hideProgress();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
