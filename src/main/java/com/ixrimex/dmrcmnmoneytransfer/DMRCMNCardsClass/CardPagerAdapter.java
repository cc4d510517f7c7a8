/*
 * Supplies the pages of a ViewPager, one card per money-transfer record, and lets the user request
 * or submit a refund OTP for that record from its card. Records are queued with addCardItem before
 * the pager asks for pages; instantiateItem inflates a card, fills it through bind and stores its
 * CardView at the same index, so getCardViewAt can serve the CardAdapter contract, and destroyItem
 * clears that slot. bind wires two handlers: the resend link calls ResendOTP and the refund button
 * calls PayTMBMTRefund. Each wraps an XML request in a SOAP body, posts it, and reads a JSON
 * MRRESP object out of the reply. A zero STCODE on submit marks the refund done, and once the
 * dialog is confirmed the hosting context is told to select recipient 0.
 */
package com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass;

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
import com.ixrimex.base.BaseActivity;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.ixrimex.dmrcmnmoneytransfer.Interface.onSendListener;
import com.ixrimex.utils.AppConstants;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds on PagerAdapter and implements CardAdapter, so a caller can read the shared base
 * elevation and the CardView currently shown at a position.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter
{
    /**
     * Card records in page order; the size of this list is the page count.
     */
    private List<CardItem> mData;
    /**
     * Elevation read from the first inflated card that has a non-zero value; zero means it has not
     * been captured yet.
     */
    private float mBaseElevation;
    /**
     * Kept parallel to mData: index i holds the CardView now shown for page i, or null when that
     * page is not instantiated.
     */
    private List<CardView> mViews;
    private Context mContext;
    /**
     * Used only to reach showErrorDialog, and every call here passes mContext as the context to
     * show the dialog in.
     */
    BaseActivity baseActivity = new BaseActivity();

    /**
     * The context must be the hosting screen: dialogs and toasts use it, and a successful refund
     * casts it to onSendListener.
     */
    public CardPagerAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null view slot is added with each item so mViews stays the same length as mData and
     * set(position, ...) in instantiateItem stays in range.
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
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The view is inflated without being attached, then added to the container by hand and
        // returned as the page key.
        View view = inflater.inflate(R.layout.dmrcmn_mt_card_fragment_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The elevation is captured once. For example, a layout elevation of 2 gives every card a
        // max elevation of 16. If the layout elevation is 0, the check repeats for each page and
        // the max stays 0.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot stops getCardViewAt from returning a view that has left the pager.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    /**
     * Fills the card's text fields from item and installs both click handlers; the handlers
     * capture item, so each card acts on its own transaction ID.
     */
    private void bind(final CardItem item, View view) {
        TextView trn_id = (TextView) view.findViewById(R.id.mt_trnid);
        TextView trn_date = (TextView) view.findViewById(R.id.mt_trndate);
        TextView cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView status = (TextView) view.findViewById(R.id.mt_status);
        TextView trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView remark = (TextView) view.findViewById(R.id.mt_remark);

        final LoadingButton lb_refund = (LoadingButton) view.findViewById(R.id.loading_btn);
        TextView otpresend = (TextView) view.findViewById(R.id.otp_resend);

        LinearLayout otpLayout = (LinearLayout) view.findViewById(R.id.otpLayout);

        final EditText editOtp = (EditText) view.findViewById(R.id.edit_otp);

        trn_id.setText(item.getTransactionID());
        trn_date.setText(item.getTransactionDate());
        cust_name.setText(item.getCustomerName());
        amount.setText(item.getAmount());
        rec_name.setText(item.getRecipientName());
        // Joins three fields with dashes, e.g. bank "ABC", account "123" and channel "IMPS" show
        // as "ABC - 123 - IMPS".
        ac_mode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        status.setText(item.getStatus());
        trnfee.setText(item.getTransactionFee());
        remark.setText(item.getRemarks());

        // The comparisons ignore case, so "pending" and "PENDING" both turn blue. A status that
        // matches no branch keeps the layout's text color, and a null status throws here.
        if (item.getStatus().equalsIgnoreCase("PENDING"))
        {
            status.setTextColor(Color.BLUE);
        }
        else if (item.getStatus().equalsIgnoreCase("Success"))
        {
            status.setTextColor(Color.rgb(0, 100, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Failed"))
        {
            status.setTextColor(Color.RED);
        }
        else if (item.getStatus().equalsIgnoreCase("Hold"))
        {
            status.setTextColor(Color.rgb(204, 204, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Refunded"))
        {
            status.setTextColor(Color.MAGENTA);
        }
        else if (item.getStatus().equalsIgnoreCase("Under Queue"))
        {
            status.setTextColor(Color.CYAN);
        }
        else if (item.getStatus().equalsIgnoreCase("Initiated"))
        {
            status.setTextColor(Color.rgb(200, 51, 2));
        }

        // Checks connectivity before calling ResendOTP, which checks again on its own; any
        // exception is printed and swallowed.
        otpresend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (BaseActivity.isInternetConnected(mContext))
                    {
                        ResendOTP(item.getTransactionID(), item.getRecipientNo());
                    }
                    else
                    {
                        baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        lb_refund.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String otp = editOtp.getText().toString();

                // An empty OTP stops here, before the button starts its loading animation. Input
                // is not trimmed, so a single space counts as an entry.
                if (otp.isEmpty())
                {
                    baseActivity.showErrorDialog(mContext, "Enter OTP");
                }
                else
                {
                    // Loading starts before the connectivity check, so the offline branch below
                    // has to cancel it; otherwise the callbacks in PayTMBMTRefund end the
                    // animation.
                    lb_refund.startLoading();

                    try
                    {

                        if (BaseActivity.isInternetConnected(mContext))
                        {
                            PayTMBMTRefund(item.getTransactionID(), lb_refund, otp);
                        }
                        else
                        {
                            baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                            lb_refund.cancelLoading();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Asks the service to resend the refund OTP for transactionID. The reply's STMSG is shown as a
     * long toast, whatever STCODE holds.
     */
    private void ResendOTP(final String transactionID, final long recipientNo)
    {
        try
        {
            if (BaseActivity.isInternetConnected(mContext))
            {
                BaseActivity.showProgressDialog(mContext);

                // Credentials come from ResponseString and the bank value from
                // DMRCMNBMTSend.sAPIbankname; REQTYPE selects the resend operation.
                String RefundReq = "<MRREQ><REQTYPE>DMRRRTO</REQTYPE><MOBILENO>"+ResponseString.getMobno()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd()+"</SMSPWD><TID>"+transactionID+"</TID><SPTP>"+AppConstants.SPTP+"</SPTP><BNKPP>"+DMRCMNBMTSend.sAPIbankname+"</BNKPP></MRREQ>";
                // The inner XML goes to CommonUtils.soapRequestdata with the operation name, and
                // the result becomes the raw POST body.
                String Request = CommonUtils.soapRequestdata(RefundReq, "DMRCMN_ResendRTOTP");

                // The request tag matches the operation name, so AndroidNetworking can find or
                // cancel the request by that tag.
                AndroidNetworking.post("https://app-service.example/mRechargeWSA/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Request.getBytes())
                        .setTag("DMRCMN_ResendRTOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                if (!response.isEmpty())
                                {
                                    try
                                    {
                                        // The JSON is cut from the first { to the last } of the
                                        // SOAP reply. For example, a body containing
                                        // {"MRRESP":{"STCODE":0,"STMSG":"OTP sent"}} between XML
                                        // tags yields just that object. A reply with no braces
                                        // makes substring throw, and the catch turns that into the
                                        // common error dialog.
                                        String s1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject object = new JSONObject(s1);

                                        Log.d("Alder", ""+object);

                                        JSONObject MRRESP = object.getJSONObject("MRRESP");
                                        // getInt throws if STCODE is missing or not an integer,
                                        // which sends control to the catch block instead of the
                                        // toast.
                                        MRRESP.getInt("STCODE");
                                        BaseActivity.closeProgressDialog();
                                        Toast.makeText(mContext, MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        BaseActivity.closeProgressDialog();
                                        baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error)
                            {
                                BaseActivity.closeProgressDialog();

                                // A non-zero error code means the server answered with an HTTP
                                // error, so its body is logged as well; zero means no response
                                // arrived, so only the detail is logged.
                                if (error.getErrorCode() != 0)
                                {
                                    Log.d("Alder", "onError errorCode : " + error.getErrorCode());
                                    Log.d("Alder", "onError errorBody : " + error.getErrorBody());
                                    Log.d("Alder", "onError errorDetail : " + error.getErrorDetail());
                                }
                                else
                                {
                                    Log.d("Alder", "onError errorDetail : " + error.getErrorDetail());
                                }

                                baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        });
            }
            else
            {
                baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Submits the OTP typed on a card to complete the refund of transactionID, and moves lb_refund
     * to success, failure or cancelled depending on the outcome.
     */
    private void PayTMBMTRefund(final String transactionID, final LoadingButton lb_refund, String otp)
    {
        try
        {
            if (BaseActivity.isInternetConnected(mContext))
            {
                BaseActivity.showProgressDialog(mContext);

                // htmlEncode escapes the user's OTP so characters such as < or & cannot break the
                // XML; e.g. "12&4" is sent as "12&amp;4".
                String RefundReq = "<MRREQ><REQTYPE>DMRSRTO</REQTYPE><MOBILENO>"+ResponseString.getMobno()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd()+"</SMSPWD><TID>"+transactionID+"</TID><OTP>"+TextUtils.htmlEncode(otp)+"</OTP><SPTP>"+AppConstants.SPTP+"</SPTP><BNKPP>"+DMRCMNBMTSend.sAPIbankname+"</BNKPP></MRREQ>";
                String Request = CommonUtils.soapRequestdata(RefundReq, "DMRCMN_SubmitRTOTP");

                AndroidNetworking.post("https://app-service.example/mRechargeWSA/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Request.getBytes())
                        .setTag("DMRCMN_SubmitRTOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener()
                        {
                            @Override
                            public void onResponse(final String response)
                            {
                                if (!response.isEmpty())
                                {
                                    try
                                    {
                                        String s1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject object = new JSONObject(s1);

                                        Log.d("Alder", ""+object);

                                        JSONObject MRRESP = object.getJSONObject("MRRESP");
                                        // STCODE 0 is the only value treated as success; any other
                                        // code shows the server's STMSG as an error.
                                        int STCODE = MRRESP.getInt("STCODE");

                                        // The progress dialog is closed before either branch runs,
                                        // so it is not left behind the result dialog.
                                        BaseActivity.closeProgressDialog();

                                        if (STCODE == 0)
                                        {
                                            lb_refund.loadingSuccessful();
                                            // Disabling the button stops this card from submitting
                                            // the refund a second time; the reset is posted to run
                                            // 1000 ms later on the button's own queue.
                                            lb_refund.setEnabled(false);
                                            lb_refund.postDelayed(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    lb_refund.reset();
                                                }
                                            }, 1000);

                                            ((AwesomeSuccessDialog) new AwesomeSuccessDialog(mContext)
                                                    .setTitle(ResponseString.getAppName())
                                                    .setMessage(MRRESP.getString("STMSG"))
                                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                    .setCancelable(false))
                                                    .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure()
                                                    {
                                                        // The host context must implement onSendListener, or
                                                        // this cast throws when OK is pressed; on success it
                                                        // selects recipient index 0.
                                                        @Override
                                                        public void exec()
                                                        {
                                                            ((onSendListener) mContext).selectRecepient(0);
                                                        }
                                                    })
                                                    .show();
                                        }
                                        else
                                        {
                                            // The button shows its failed state while the dialog
                                            // shows the server's own message.
                                            lb_refund.loadingFailed();
                                            baseActivity.showErrorDialog(mContext, MRRESP.getString("STMSG"));
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        BaseActivity.closeProgressDialog();
                                        // A parse error cancels the loading instead of marking it
                                        // failed, the same as the network-error path below.
                                        lb_refund.cancelLoading();
                                        baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error)
                            {
                                // Both the progress dialog and the button animation are ended
                                // first, whatever kind of error arrived.
                                BaseActivity.closeProgressDialog();
                                lb_refund.cancelLoading();

                                if (error.getErrorCode() != 0)
                                {
                                    Log.d("Alder", "onError errorCode : " + error.getErrorCode());
                                    Log.d("Alder", "onError errorBody : " + error.getErrorBody());
                                    Log.d("Alder", "onError errorDetail : " + error.getErrorDetail());
                                }
                                else
                                {
                                    Log.d("Alder", "onError errorDetail : " + error.getErrorDetail());
                                }

                                baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        });
            }
            else
            {
                baseActivity.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
            }
        }
        catch (Exception e)
        {
            // Exceptions thrown while building or sending the request are only printed; no dialog
            // is shown for them.
            e.printStackTrace();
        }
    }
}
