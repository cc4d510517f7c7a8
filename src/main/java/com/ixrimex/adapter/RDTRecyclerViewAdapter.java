/*
 * Binds a list of beneficiary records to RecyclerView rows and, from each row, drives three server
 * actions: OTP verification of an unverified beneficiary, OTP resend, and deletion after a
 * confirmation dialog. Each action builds an XML request from the session mobile number and SMS
 * password, the stored sender mobile and the beneficiary number, wraps it with
 * CommonUtils.soapRequestdata and posts it with AndroidNetworking. Each reply is parsed by cutting
 * the JSON object out of the returned text and reading MRRESP. Results go back to the hosting
 * context, which must implement RDTonSendListener (and RDTMTSend for deletion), while the listener
 * passed in shows progress and errors. The OTP dialog's view, input field and resend link sit in
 * fields that VerifyBeneficiary sets and that the network callbacks read later.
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
import com.ixrimex.Beans.RDTRecepientDetailGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.rdtdmr.RDTMTSend;
import com.ixrimex.rdtdmr.RDTonMoveAndSwipedListener;
import com.ixrimex.rdtdmr.RDTonSendListener;
import com.ixrimex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the move and swipe callbacks, so dragging reorders mItems and swiping removes an
 * entry from it.
 */
public class RDTRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RDTonMoveAndSwipedListener {

  private Context context;
  /**
   * Backing list for every notify call; the footer sentinel, when present, is an ordinary element
   * at its end.
   */
  private ArrayList<RDTRecepientDetailGeSe> mItems;
  private int color = 0;
  private RDTonSendListener listener;
  private String TAG = RDTRecyclerViewAdapter.class.getSimpleName();

  /**
   * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
   */
  private final int TYPE_NORMAL = 1;
  private final int TYPE_FOOTER = 2;
  /**
   * One sentinel instance reused by addFooter; getItemViewType recognises it only by the recipient
   * name the constructor gives it.
   */
  private final RDTRecepientDetailGeSe FOOTER = new RDTRecepientDetailGeSe();
  /**
   * Held in a field so the positive and negative button closures can hide the dialog they belong
   * to.
   */
  private AwesomeInfoDialog infoDialog = null;
  /**
   * Shared by the verify button, which builds and shows it, and by the cancel handler and the
   * successful submit response, which dismiss it.
   */
  private BottomDialog btmOTPDialog;
  /**
   * Replaced by each VerifyBeneficiary call; editOTP and resendOTPtxt below point into the most
   * recently inflated copy.
   */
  private View otpCustomView;
  private EditText editOTP;
  private TextView resendOTPtxt;
  private View parentView;

  public RDTRecyclerViewAdapter(final Context context, final RDTonSendListener listener) {
    this.context = context;
    this.mItems = new ArrayList<>();
    this.listener = listener;
    // Gives the sentinel the name that getItemViewType compares every row against.
    FOOTER.setRecepientName("Footer");
  }

  public void removeItems() {
    // A full refresh, since every position is gone.
    mItems.clear();
    notifyDataSetChanged();
  }

  public void setItems(final ArrayList<RDTRecepientDetailGeSe> items) {
    // Appends rather than replaces, so call removeItems first to show only the new list; every row
    // is then redrawn.
    mItems.addAll(items);
    notifyDataSetChanged();
  }

  public void addItem(final int position, final RDTRecepientDetailGeSe item) {
    // position must lie in 0..size, otherwise ArrayList throws IndexOutOfBoundsException.
    mItems.add(position, item);
    notifyItemInserted(position);
  }

  public void addItems(final ArrayList<RDTRecepientDetailGeSe> items) {
    mItems.addAll(items);
    // The start index is the first appended slot: with 3 rows and 2 new items the size becomes 5,
    // so rows 3 and 4 are reported as inserted.
    notifyItemRangeInserted(mItems.size() - items.size(), items.size());
  }

  public void addFooter() {
    // The same instance is added on every call, so calling twice gives two footer rows.
    mItems.add(FOOTER);
    notifyItemInserted(mItems.size() - 1);
  }

  public void removeFooter() {
    // Removes whatever element is last. The notify index is the new size, which equals the removed
    // element's old index: with 4 rows, index 3 is removed and 3 is reported. On an empty list
    // remove(-1) throws.
    mItems.remove(mItems.size() - 1);
    notifyItemRemoved(mItems.size());
  }

  public void setColor(int c) {
    color = c;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    parentView = parent;
    // Footer rows get an empty View in an anonymous holder, so the instanceof check in
    // onBindViewHolder leaves them unbound.
    if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    // attachToRoot is false because the RecyclerView adds the view itself; the parent is still
    // passed so layout params are built from it.
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
    final RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    if (viewHolder instanceof RecyclerViewHolder) {
      final RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
      // The show animation plays on every bind, including when a recycled row scrolls back into
      // view.
      final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
      holder.mView.startAnimation(animation);

      // Reads by the holder's current adapter position rather than the position argument.
      final RDTRecepientDetailGeSe recepient = mItems.get(viewHolder.getAdapterPosition());
      holder.txtName.setText(recepient.getRecepientName() + " - " + recepient.getRecepientMob());
      holder.txtAcNo.setText(recepient.getRecepientBank() + " - " + recepient.getRecepientAcNo());
      // Handlers are reattached on each bind and call holder.getAdapterPosition() at click time,
      // so a row moved since binding acts on its current index.
      holder.btnDelete.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          deleteItem(holder.getAdapterPosition());
        }
      });
      // The choice goes to context rather than the listener field; a context that does not
      // implement RDTonSendListener throws ClassCastException here.
      holder.btnSend.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          ((RDTonSendListener) context).selectRecepient(holder.getAdapterPosition());
        }
      });

      holder.btnVerify.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // VerifyBeneficiary must run first: it inflates otpCustomView and sets editOTP and
          // resendOTPtxt, which the builder below embeds and the resend response later writes to.
          // ResendOTP gets the number captured at bind time, while VerifyBeneficiary looks it up
          // by current position.
          VerifyBeneficiary(holder.getAdapterPosition());
          // Asks for an OTP as soon as the dialog opens; no progress indicator is shown for this
          // call.
          ResendOTP(recepient.getRecepientNo());
          // Not cancelable, so only the cancel button or a successful submit closes it.
          btmOTPDialog = new BottomDialog.Builder(context)
              .setTitle("Add Beneficiary OTP")
              .setIcon(R.drawable.icon)
              .setCancelable(false)
              .setCustomView(otpCustomView)
              .build();
          btmOTPDialog.show();
        }
      });

      // APIStatus 0 marks an unverified beneficiary, so only Verify shows; any other value shows
      // Send and Delete and hides Verify. Both branches set all three buttons because a recycled
      // holder keeps the previous row's visibility.
      if (recepient.getAPIStatus() == 0) {
        holder.btnSend.setVisibility(View.GONE);
        holder.btnDelete.setVisibility(View.GONE);
        holder.btnVerify.setVisibility(View.VISIBLE);
      } else {
        holder.btnSend.setVisibility(View.VISIBLE);
        holder.btnDelete.setVisibility(View.VISIBLE);
        holder.btnVerify.setVisibility(View.GONE);
      }

    }
  }

  @Override
  public int getItemViewType(final int position) {
    // Any row whose recipient name equals the sentinel's name gets the footer type, not only the
    // sentinel itself; a null name throws NullPointerException.
    return mItems.get(position).getRecepientName().equals(FOOTER.getRecepientName()) ? TYPE_FOOTER : TYPE_NORMAL;
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // Exchanges the two entries in mItems before telling the RecyclerView; the method always
    // returns true.
    Collections.swap(mItems, fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public void onItemDismiss(int position) {
    // Removes the row locally only; unlike deleteItem, no request is sent.
    mItems.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Prepares the OTP dialog content for the beneficiary at position and wires its buttons; it does
   * not show the dialog, which the verify click does afterward.
   */
  private void VerifyBeneficiary(final int position) {

    try {
      // Captured once, so the submit and resend handlers keep using this beneficiary.
      String rno = mItems.get(position).getRecepientNo();

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with no parent, so the root's layout params in the XML take effect only once
      // BottomDialog adds the view.
      otpCustomView = inflater.inflate(R.layout.npp_otp_custom_layout, null);

      Button btnBottomCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
      Button btnBottomSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);

      editOTP = otpCustomView.findViewById(R.id.benOTP);
      resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

      btnBottomCancel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Clears the input so the next dialog starts empty.
          editOTP.setText("");
          btmOTPDialog.dismiss();
        }
      });

      btnBottomSubmit.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          String otp = editOTP.getText().toString();

          // An empty field stops here with an error and sends nothing; whitespace-only input
          // passes this check and is trimmed to empty below.
          if (otp.isEmpty()) {
            listener.ShowErrorMsg("Kindly Enter OTP");
          } else {

            // Hidden again in onResponse or onError.
            listener.showProgress();

            AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

            // REQTYPE NSABOTP with the session credentials from ResponseString, the stored sender
            // mobile, the beneficiary number and the trimmed OTP.
            String concatenatedXML = "<MRREQ>" +
                "<REQTYPE>NSABOTP</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
                "<RNO>" + rno + "</RNO>" +
                "<OTP>" + otp.trim() + "</OTP>" +
                "</MRREQ>";

            // Wraps the XML for the NPP_SubmitABOTP operation; the same name is used as the
            // request tag.
            String value = CommonUtils.soapRequestdata(concatenatedXML, "NPP_SubmitABOTP");

            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(value.getBytes())
                .setTag("NPP_SubmitABOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {

                  @Override
                  public void onResponse(String response) {

                    Log.d(TAG, response);

                    if (!response.isEmpty()) {

                      try {
                        listener.hideProgress();

                        // The reply is not bare JSON: the text from the first { to the last } is
                        // kept, so for <r>{"MRRESP":{...}}</r> only the object is parsed. With no
                        // braces indexOf gives -1, substring throws, and the catch shows the
                        // common error.
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d(TAG, "" + jsonObject);

                        JSONObject mJOB = jsonObject.getJSONObject("MRRESP");

                        // STCODE 0 means success; any other value makes STMSG an error message.
                        int stcode = mJOB.getInt("STCODE");

                        if (stcode == 0) {

                          ArrayList<RDTRecepientDetailGeSe> verifiedRecepientList = new ArrayList<RDTRecepientDetailGeSe>();
                          // STMSG's shape varies: an array for several beneficiaries, one object
                          // for a single one; any other type leaves the list empty.
                          Object json = mJOB.get("STMSG");

                          if (json instanceof JSONArray) {

                            JSONArray jsonArray = mJOB.getJSONArray("STMSG");

                            for (int h = 0; h < jsonArray.length(); h++) {

                              JSONObject object = jsonArray.getJSONObject(h);

                              RDTRecepientDetailGeSe recepientDetailGeSe = new RDTRecepientDetailGeSe();
                              // Each getString or getInt throws if its key is missing, which
                              // aborts the whole parse into the catch below.
                              recepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                              recepientDetailGeSe.setRecepientId(object.getString("RID"));
                              recepientDetailGeSe.setRecepientName(object.getString("RNM"));
                              recepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                              recepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                              recepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                              recepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                              recepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));

                              verifiedRecepientList.add(recepientDetailGeSe);
                            }
                          } else if (json instanceof JSONObject) {

                            JSONObject object = mJOB.getJSONObject("STMSG");

                            RDTRecepientDetailGeSe recepientDetailGeSe = new RDTRecepientDetailGeSe();
                            recepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                            recepientDetailGeSe.setRecepientId(object.getString("RID"));
                            recepientDetailGeSe.setRecepientName(object.getString("RNM"));
                            recepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                            recepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                            recepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                            recepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                            recepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));

                            verifiedRecepientList.add(recepientDetailGeSe);
                          }

                          // Cleared and closed only on success, so after an error the user can
                          // correct the OTP and submit again.
                          editOTP.setText("");
                          btmOTPDialog.dismiss();

                          ((RDTonSendListener) context).verifyRecepient(verifiedRecepientList);

                        } else {
                          listener.ShowErrorMsg(mJOB.getString("STMSG"));
                        }

                      } catch (Exception e) {
                        e.printStackTrace();
                        // hideProgress already ran before parsing, so only the message is left to
                        // show.
                        listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                      }
                    }
                  }

                  @Override
                  public void onError(ANError error) {

                    // A nonzero code means the server answered with an error status and body; zero
                    // means no response arrived, so only the detail is logged.
                    if (error.getErrorCode() != 0) {
                      // received error from server
                      Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                      Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                      Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                      Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    }

                    // Both paths end the progress started on submit and show the same generic
                    // message.
                    listener.hideProgress();
                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                  }
                });
          }
        }
      });

      resendOTPtxt.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          // The progress shown here is hidden by ResendOTP's callbacks.
          listener.showProgress();
          ResendOTP(rno);
        }
      });

    } catch (Exception e) {
      // Catches failures while inflating and wiring the view, such as a missing view id.
      e.printStackTrace();
      listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
    }
  }

  /**
   * Requests a new OTP for beneficiary rno with REQTYPE NROTP and an empty OTP element. The reply
   * updates editOTP and resendOTPtxt from the latest VerifyBeneficiary call, so that call must
   * have run first.
   */
  private void ResendOTP(String rno) {

    try {

      AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

      String concatenatedXML = "<MRREQ>" +
          "<REQTYPE>NROTP</REQTYPE>" +
          "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
          "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
          "<CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY") + "</CM>" +
          "<RNO>" + rno + "</RNO>" +
          "<OTP></OTP>" +
          "</MRREQ>";

      String value = CommonUtils.soapRequestdata(concatenatedXML, "NPP_ResendROTP");

      AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
          .setContentType("application/soap+xml")
          .addByteBody(value.getBytes())
          .setTag("NPP_ResendROTP")
          .setPriority(Priority.HIGH)
          .build()
          .getAsString(new StringRequestListener() {

            @Override
            public void onResponse(String response) {

              Log.d(TAG, response);

              if (!response.isEmpty()) {

                try {
                  listener.hideProgress();

                  JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                  Log.d(TAG, "" + jsonObject);

                  JSONObject mJOB = jsonObject.getJSONObject("MRRESP");
                  int stcode = mJOB.getInt("STCODE");

                  if (stcode == 0) {

                    // After a successful resend the link stays disabled for this dialog; the next
                    // VerifyBeneficiary call inflates a fresh, enabled one.
                    resendOTPtxt.setEnabled(false);
                  }
                  // If the server returns the OTP it is prefilled into the input; otherwise the
                  // field is cleared, whatever the status.
                  editOTP.setText(mJOB.has("OTP") ? mJOB.getString("OTP") : "");
                  // STMSG is toasted whether or not STCODE was 0; a missing STMSG throws into the
                  // catch.
                  Toast.makeText(context, mJOB.getString("STMSG"), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                  e.printStackTrace();
                  listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                }
              }
            }

            @Override
            public void onError(ANError error) {

              if (error.getErrorCode() != 0) {
                // received error from server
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

    } catch (Exception e) {
      e.printStackTrace();
      listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
    }
  }

  /**
   * Caches the row's buttons and text views so binding avoids repeated findViewById calls.
   */
  private class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private View mView;
    TextView txtName, txtAcNo;
    Button btnSend, btnDelete, btnVerify;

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

  /* Remove Recepient */
  private void deleteItem(final int position) {

    // Asks for confirmation first; the positive-button closure holds the whole delete request and
    // its response handling.
    try {
      // Looked up at click time; the name and number stay fixed for this dialog even if rows move
      // meanwhile.
      final RDTRecepientDetailGeSe recepientDetailGeSe = mItems.get(position);
      final String rno = recepientDetailGeSe.getRecepientNo();
      infoDialog = new AwesomeInfoDialog(context)
          .setTitle(context.getResources().getString(R.string.app_name))
          .setMessage("Are you sure you want to delete " + recepientDetailGeSe.getRecepientName() + "?")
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

              if (infoDialog != null) {
                // The null check matters because the field is reassigned by each deleteItem call.
                infoDialog.hide();
              }

              try {

                // The context must also be an RDTMTSend; without a connection only the
                // check-internet message appears and no progress is shown.
                if (((RDTMTSend) context).isNetworkConnected()) {
                  listener.showProgress();

                  AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);

                  // REQTYPE RDTDB with credentials, the stored sender mobile and the beneficiary
                  // number; here CM and RNO are trimmed, so a null value for either throws into
                  // the outer catch.
                  String concatenatedXML = "<MRREQ>" +
                      "<REQTYPE>RDTDB</REQTYPE>" +
                      "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                      "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                      "<CM>" + appPreferencesHelper.getStrValue("Paymatrix_Sender_Mob_No_KEY").trim() + "</CM>" +
                      "<RNO>" + rno.trim() + "</RNO>" +
                      "</MRREQ>";

                  String value = CommonUtils.soapRequestdata(concatenatedXML, "RDT_DeleteBeneficiary");

                  AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                      .setContentType("application/soap+xml")
                      .addByteBody(value.getBytes())
                      .setTag("RDT_DeleteBeneficiary")
                      .setPriority(Priority.HIGH)
                      .build()
                      .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                          Log.d(TAG, response);

                          if (!response.isEmpty()) {

                            try {
                              listener.hideProgress();

                              JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                              Log.d(TAG, "" + jsonObject);

                              JSONObject mJOB = jsonObject.getJSONObject("MRRESP");

                              int stcode = mJOB.getInt("STCODE");
                              // Both keys are required; a reply missing either goes to the catch
                              // and shows the common error.
                              int otpreq = mJOB.getInt("OTPREQ");

                              ArrayList<RDTRecepientDetailGeSe> verifiedRecepientList = new ArrayList<RDTRecepientDetailGeSe>();

                              if (stcode == 0) {

                                // OTPREQ 1 means deletion needs OTP confirmation: the host gets
                                // rno, the flag, any OTP the server sent, and an empty list.
                                if (otpreq == 1) {

                                  ((RDTonSendListener) context).deleteRecepient(rno, otpreq, mJOB.has("OTP") ? mJOB.getString("OTP") : "", verifiedRecepientList);
                                } else {

                                  // Otherwise STMSG carries the remaining beneficiaries, as an
                                  // array or as a single object, and the host gets them with an
                                  // OTPREQ other than 1.
                                  Object json = mJOB.get("STMSG");

                                  if (json instanceof JSONArray) {

                                    JSONArray jsonArray = mJOB.getJSONArray("STMSG");

                                    for (int h = 0; h < jsonArray.length(); h++) {

                                      JSONObject object = jsonArray.getJSONObject(h);

                                      RDTRecepientDetailGeSe recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                      recepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                                      recepientDetailGeSe.setRecepientId(object.getString("RID"));
                                      recepientDetailGeSe.setRecepientName(object.getString("RNM"));
                                      recepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                                      recepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                                      recepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                                      recepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                                      recepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));

                                      verifiedRecepientList.add(recepientDetailGeSe);
                                    }
                                  } else if (json instanceof JSONObject) {

                                    JSONObject object = mJOB.getJSONObject("STMSG");

                                    // A single object without RNO yields an empty list, for
                                    // example when no beneficiary remains.
                                    if (object.has("RNO")) {

                                      RDTRecepientDetailGeSe recepientDetailGeSe = new RDTRecepientDetailGeSe();
                                      recepientDetailGeSe.setRecepientNo(object.getString("RNO"));
                                      recepientDetailGeSe.setRecepientId(object.getString("RID"));
                                      recepientDetailGeSe.setRecepientName(object.getString("RNM"));
                                      recepientDetailGeSe.setRecepientMob(object.getString("RMNO"));
                                      recepientDetailGeSe.setRecepientBank(object.getString("RBNM"));
                                      recepientDetailGeSe.setRecepientIFSC(object.getString("RIFSC"));
                                      recepientDetailGeSe.setRecepientAcNo(object.getString("RACNO"));
                                      recepientDetailGeSe.setAPIStatus(object.getInt("ASTATUS"));

                                      verifiedRecepientList.add(recepientDetailGeSe);
                                    }
                                  }

                                  ((RDTonSendListener) context).deleteRecepient(rno, otpreq, mJOB.has("OTP") ? mJOB.getString("OTP") : "", verifiedRecepientList);
                                }
                              } else {
                                // A nonzero STCODE makes STMSG the error text shown to the user.
                                listener.hideProgress();
                                listener.ShowErrorMsg(mJOB.getString("STMSG"));
                              }

                            } catch (Exception e) {
                              e.printStackTrace();
                              listener.hideProgress();
                              listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                            }
                          }
                        }

                        @Override
                        public void onError(ANError error) {

                          if (error.getErrorCode() != 0) {
                            // received error from server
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
                  listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                }
              } catch (Exception e) {
                // A failure before the request is queued hides progress and shows no message.
                listener.hideProgress();
                e.printStackTrace();
              }
            }
          })
          .setNegativeButtonClick(new Closure() {

            @Override
            public void exec() {
              // Only closes the dialog; nothing is sent.
              infoDialog.hide();
            }
          });
      // All further work happens in the button closures once the dialog is shown.
      infoDialog.show();
    } catch (Exception e) {
      // Failures while building the dialog, such as a position outside the list, are only logged.
      e.printStackTrace();
    }
  }
}
