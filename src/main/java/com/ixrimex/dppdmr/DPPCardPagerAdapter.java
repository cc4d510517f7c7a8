/*
 * Shows one card per transaction in a ViewPager; each card lists the transaction's details with a
 * status-coloured label, an OTP field with a button that submits a refund, and a link that asks
 * for the OTP to be sent again. Both network actions build a SOAP body with
 * CommonUtils.soapRequestdata, POST it with AndroidNetworking, cut the JSON object out of the
 * reply and read STCODE and STMSG from its MRRESP object. Progress and error display go through
 * the DPPonSendListener given to the constructor. mViews always has the same length as mData and
 * holds the CardView of each page that currently exists, or null.
 */
package com.ixrimex.dppdmr;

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
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.ntddmr.onSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DPPCardPagerAdapter extends PagerAdapter implements DPPCardAdapter {

    /**
     * Parallel lists: index i of mViews holds the CardView for item i of mData while that page is
     * instantiated, and null otherwise.
     */
    private List<DPPCardItem> mData;
    private List<CardView> mViews;
    /**
     * Stays 0 until the first page is instantiated, then keeps that card's elevation from the
     * layout.
     */
    private float mBaseElevation;
    private Context mContext;
    /**
     * Receives the progress, error and selection callbacks for all cards.
     */
    private DPPonSendListener listener;

    public DPPCardPagerAdapter(Context mContext, DPPonSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * The null placeholder keeps mViews as long as mData, so mViews.set in instantiateItem stays
     * in range for every position below getCount.
     */
    public void addCardItem(DPPCardItem item) {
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
        // Inflated without attaching and then added by hand, since a PagerAdapter must add its
        // page to the container itself.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.dpp_mt_card_fragment_adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first card's elevation is captured; later pages reuse it. The 0 test cannot
        // tell a layout elevation of 0 apart from "not yet set".
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Leaves room to raise the card up to eight times its base, e.g. a base of 4 gives a
        // maximum of 32.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt no longer hands out a view that has left the container.
        mViews.set(position, null);
    }

    /**
     * Fills one page from its item and wires both buttons to this item's transaction ID, so each
     * card acts only on its own transaction.
     */
    private void bind(DPPCardItem item, View view) {

        TextView mt_trnid = (TextView) view.findViewById(R.id.mt_trnid);
        TextView mt_trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView mt_cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView mt_rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView mt_bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = (TextView) view.findViewById(R.id.mt_status);
        TextView mt_trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView mt_remark = (TextView) view.findViewById(R.id.mt_remark);
        LoadingButton loading_btn = view.findViewById(R.id.loading_btn);
        TextView otp_resend = view.findViewById(R.id.otp_resend);
        LinearLayout otpLayout = view.findViewById(R.id.otpLayout);
        EditText edit_otp = view.findViewById(R.id.edit_otp);

        mt_trnid.setText(item.getTransactionID());
        mt_trndate.setText(item.getTransactionDate());
        mt_cust_name.setText(item.getCustomerName());
        mt_amount.setText(item.getAmount());
        mt_rec_name.setText(item.getRecipientName());
        // Bank name, account number and channel share one label, joined with " - ".
        mt_bank_ac_mode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        mt_status.setText(item.getStatus());
        mt_trnfee.setText(item.getTransactionFee());
        mt_remark.setText(item.getRemarks());

        // Compared case-insensitively, so "pending" and "PENDING" both turn blue. A status
        // matching none of the branches keeps the layout's default colour.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            mt_status.setTextColor(Color.BLUE);
        } else if (item.getStatus()
                .equalsIgnoreCase("Success")) {
            mt_status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus()
                .equalsIgnoreCase("Failed")) {
            mt_status.setTextColor(Color.RED);
        } else if (item.getStatus()
                .equalsIgnoreCase("Hold")) {
            mt_status.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus()
                .equalsIgnoreCase("Refunded")) {
            mt_status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus()
                .equalsIgnoreCase("Under Queue")) {
            mt_status.setTextColor(Color.CYAN);
        } else if (item.getStatus()
                .equalsIgnoreCase("Initiated")) {
            mt_status.setTextColor(Color.rgb(200, 51, 2));
        }

        // Resending needs no OTP input. A thrown exception is only printed, so nothing is shown to
        // the user.
        otp_resend.setOnClickListener(view1 -> {
            try {
                ResendOTP(item.getTransactionID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Only an empty field is rejected here. Input made only of spaces passes this check and
        // reaches the server as an empty OTP after the trim in DPPMTRefund.
        loading_btn.setOnClickListener((View.OnClickListener) view12 -> {
            String Otp = edit_otp.getText().toString();
            if (Otp.isEmpty()) {
                listener.ShowErrorMsg("Enter OTP");
            } else {
                // The button stays in its loading state until a callback in DPPMTRefund marks it
                // as successful or failed.
                loading_btn.startLoading();
                try {
                    DPPMTRefund(item.getTransactionID(), Otp, loading_btn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stored mobile number and SMS password with the transaction ID. The reply's message
     * is shown whatever its status code is.
     */
    private void ResendOTP(String tid) {
        try {
            listener.showProgress();
            String requestData = CommonUtils
                    .soapRequestdata(
                            "<MRREQ><REQTYPE>NRRO</REQTYPE>"
                                    + "<MOBILENO>"
                                    + ResponseString.getMobno()
                                    + "</MOBILENO><SMSPWD>"
                                    + ResponseString.getSmspwd()
                                    + "</SMSPWD>"
                                    + "<TID>"
                                    + tid
                                    + "</TID></MRREQ>",
                            "DPP_ResendRefundOTP");

            AndroidNetworking
                    .post("https://www.merchantpay.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setTag("DPP_ResendRefundOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                JSONObject jsonObject;
                                try {
                                    // Keeps the text from the first '{' through the last '}',
                                    // which drops the envelope around the JSON. If the reply has
                                    // no '{', indexOf returns -1, substring throws, and the catch
                                    // below shows the common error.
                                    response = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    jsonObject = new JSONObject(response);
                                    Log.d("Aarav", "" + jsonObject);

                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    mrresp.getInt("STCODE");

                                    listener.hideProgress();

                                    String msg = mrresp.getString("STMSG");

                                    // Shows the server's message as a long toast whether the
                                    // request succeeded or not.
                                    Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                                    toast.show();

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

                            // A non-zero code comes with the server's response, so its body is
                            // logged too; with code 0 only the detail is available.
                            if (anError.getErrorCode() != 0) {
                                Log.d("Aarav", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Aarav", "onError errorBody : " + anError.getErrorBody());
                                Log.d("Aarav", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d("Aarav", "onError errorDetail : " + anError.getErrorDetail());

                            }

                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike ResendOTP, this trims every field before building the request, so stray spaces in the
     * stored credentials or in the typed OTP are not sent.
     */
    private void DPPMTRefund(String tid, String otp, LoadingButton loading_btn) {
        try {
            listener.showProgress();
            String requestData = CommonUtils
                    .soapRequestdata(
                            "<MRREQ><REQTYPE>NTREFS</REQTYPE>"
                                    + "<MOBILENO>"
                                    + ResponseString.getMobno().trim()
                                    + "</MOBILENO><SMSPWD>"
                                    + ResponseString.getSmspwd().trim()
                                    + "</SMSPWD>"
                                    + "<TID>"
                                    + tid.trim()
                                    + "</TID>"
                                    + "<OTP>"
                                    + otp.trim()
                                    + "</OTP></MRREQ>",
                            "DPP_TransactionRefundSubmit");

            AndroidNetworking
                    .post("https://www.merchantpay.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setTag("DPP_TransactionRefundSubmit")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                JSONObject jsonObject;
                                try {
                                    response = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    jsonObject = new JSONObject(response);
                                    Log.d("Aarav", "" + jsonObject);

                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    int stcode = mrresp.getInt("STCODE");

                                    listener.hideProgress();

                                    // STCODE 0 counts as success: the button shows success and is
                                    // disabled, then it is reset after 1000 ms.
                                    if (stcode == 0) {
                                        loading_btn.loadingSuccessful();
                                        loading_btn.setEnabled(false);

                                        loading_btn.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading_btn.reset();
                                            }
                                        }, 1000);

                                        ((AwesomeSuccessDialog) new AwesomeSuccessDialog(mContext)
                                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                                .setMessage(mrresp.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false))
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    // The dialog cannot be cancelled, so this OK handler
                                                    // is the only way out of it.
                                                    @Override
                                                    public void exec() {
                                                        // This needs the hosting Context to implement
                                                        // DPPonSendListener, otherwise the cast throws
                                                        // ClassCastException. The local variable hides the
                                                        // field of the same name.
                                                        DPPonSendListener listener = (DPPonSendListener) mContext;
                                                        listener.selectRecepient(0);

                                                    }
                                                })
                                                .show();

                                    } else {
                                        // Any non-zero STCODE marks the button as failed and shows
                                        // the server's own message.
                                        loading_btn.loadingFailed();
                                        listener.ShowErrorMsg(mrresp.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    // Parse failures, such as a reply without braces or without
                                    // MRRESP, end like network errors: common message, failed
                                    // button, progress hidden.
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    loading_btn.loadingFailed();
                                    listener.hideProgress();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            // Logs the status code and body when a response arrived; in every case
                            // the user sees only the common error.
                            if (anError.getErrorCode() != 0) {
                                Log.d("Aarav", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Aarav", "onError errorBody : " + anError.getErrorBody());
                                Log.d("Aarav", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d("Aarav", "onError errorDetail : " + anError.getErrorDetail());

                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            loading_btn.loadingFailed();
                            listener.hideProgress();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
