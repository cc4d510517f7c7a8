/*
 * Base screen for the app's activities: onCreate installs activity_base with its navigation
 * drawer, member and balance header and content container, and wires the drawer's profile,
 * contact, click-to-call and logout entries. The rest are shared helpers: SOAP-wrapped requests to
 * the recharge service whose replies are cut to JSON by GetJSON and shown in dialogs,
 * AwesomeDialog wrappers, SMS PIN, date and email checks, file-to-Base64 conversion and contact
 * lookup. The balance view and the progress dialog are static, so static callers reach whichever
 * activity set them last, while each instance owns its own loading dialog. MvpView callbacks are
 * mapped onto these dialogs, toasts and logout.
 */
package com.ixrimex.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.ixrimex.Beans.MinistatementGeSe;
import com.ixrimex.Beans.ResponseString;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrimex.R;
import com.ixrimex.adapter.MinistatementAdapter;
import com.ixrimex.location.LocationPermissionActivity;
import com.ixrimex.login.LoginActivity;
import com.ixrimex.settings.ProfileUpdateActivity;
import com.ixrimex.utils.CommonUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class BaseActivity extends LocationPermissionActivity implements MvpView {

    /**
     * Protected so subclasses can reach the R.id.container view of activity_base.
     */
    protected ViewGroup containerLayout;
    protected DrawerLayout mDrawerLayout;
    protected final int add_recepient_code = 1001;
    /**
     * Static so the static UpdateBalance can refresh it from anywhere; it points at the view of
     * whichever activity last ran onCreate or onResume with a txt_balance view.
     */
    private static TextView txtBalance;
    private TextView txtMember;
    private Dialog loadingDialog;
    /**
     * Static and shared: at most one progress dialog is tracked, across all activities, at a time.
     */
    private static Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_base);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        containerLayout = findViewById(R.id.container);
        txtMember = findViewById(R.id.txt_member);
        txtBalance = findViewById(R.id.txt_balance);

        findViewById(R.id.nav_profile).setOnClickListener(v -> startActivity(new Intent(this, ProfileUpdateActivity.class)));
        findViewById(R.id.nav_contact_us).setOnClickListener(v -> startActivity(new Intent(this, ContactUsActivity.class)));
        // The click-to-call entry is visible only when ResponseString.getCTCStatus() is true.
        findViewById(R.id.nav_click_to_call).setVisibility(ResponseString.getCTCStatus() ? View.VISIBLE : View.GONE);
        findViewById(R.id.nav_click_to_call).setOnClickListener(v -> ClickToCall());
        findViewById(R.id.nav_logout).setOnClickListener(v -> DoLogout());
        UpdateProfilePic();
    }

    // asks the service whether a call back can be booked; ClickToCallListener confirms and books it
    private void ClickToCall() {
        // The drawer is closed first so the reply's dialog is not shown behind it; without a
        // connection only an error dialog appears and nothing is posted.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        String strRequest = "<MRREQ><REQTYPE>CTC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        AndroidNetworking.post("https://recharge-service.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(strRequest, "ClickToCall").getBytes())
                .setPriority(Priority.HIGH)
                .setTag("ClickToCall")
                .build()
                .getAsString(new ClickToCallListener(this));
    }

    /**
     * Public so other screens can refresh the drawer picture; it does nothing when the current
     * layout has no nav_profile_image view.
     */
    public void UpdateProfilePic() {
        ImageView profilePic = findViewById(R.id.nav_profile_image);
        if (profilePic != null) {
            // the picture ProfileUpdateActivity saved after its upload
            String path = (checkExternalStorage() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory())
                    + "/MerchantApp/p" + ResponseString.getMemberId() + ".png";
            // Both cache policies are off so a new picture saved under the same path replaces the
            // old one instead of a cached bitmap being shown.
            Picasso.get().load(new File(path))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.ic_placeholder_black_24dp).into(profilePic);
        }
    }

    public boolean checkExternalStorage() {
        // True only when external storage is mounted with read and write access.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns "" when the file cannot be decoded into a bitmap, e.g. a missing file or a
     * non-image; otherwise the bitmap is recompressed in the given format and quality, and NO_WRAP
     * keeps the Base64 text free of line breaks.
     */
    public String ConvertImagetoBase64(String path, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Encodes the raw bytes of whatever file the path names; any read failure gives "".
     */
    public String convertPDFtoBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The empty string means the PIN is acceptable: it is returned straight away when no SMS PIN
     * is required, and a layout with no EditText is checked as an empty entry, giving "Enter
     * SMSPin".
     */
    public String ValidateSMSPin(TextInputLayout smsPinLayout) {
        if (!ResponseString.getRequiredSmsPin()) return "";
        return ValidateSMSPin(smsPinLayout.getEditText() == null ? "" : smsPinLayout.getEditText().getText());
    }

    /**
     * Checks run in order and the first failure's message is returned: empty, then length exactly
     * 4, then equality with the stored SMS password; e.g. " 1234 " is trimmed to 1234 before the
     * checks, while "12 34" stays five characters and gets "Enter 4 Digits SMSPin".
     */
    public String ValidateSMSPin(CharSequence smsPinText) {
        String smsPin = smsPinText.toString().trim();
        if (smsPin.isEmpty()) return "Enter SMSPin";
        if (smsPin.length() != 4) return "Enter 4 Digits SMSPin";
        if (!smsPin.equals(ResponseString.getSmspwd())) return "Invalid SMSPin";
        return "";
    }

    // the member's recharges of the last 30 days, as the recharge report lists them
    public void GetMinistatement() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        // The range runs from 30 days back to today; Calendar months count from 0, hence the +1,
        // and numbers are not zero-padded, so day 5 of the first month is written 5/1/ followed by
        // the year.
        from.add(Calendar.DAY_OF_MONTH, -30);
        String strRequest = "<MRREQ><REQTYPE>TRNREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + from.get(Calendar.DAY_OF_MONTH) + "/"
                + (from.get(Calendar.MONTH) + 1) + "/" + from.get(Calendar.YEAR) + "</FDT><TDT>" + to.get(Calendar.DAY_OF_MONTH) + "/"
                + (to.get(Calendar.MONTH) + 1) + "/" + to.get(Calendar.YEAR) + "</TDT><STATUS></STATUS></MRREQ>";
        AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(strRequest, "GetTransactionReport").getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetTransactionReport")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Loading is hidden before parsing so every outcome, including a parse
                        // failure, clears it.
                        hideLoading();
                        // GetJSON returns null for a reply it cannot read; the next call then
                        // throws inside the try and ends in "Data Parsing Error".
                        JSONObject json = GetJSON(response);
                        try {
                            JSONObject mrresp = json.getJSONObject("MRRESP");
                            // A non-zero STCODE carries its error text in STMSG.
                            if (mrresp.getInt("STCODE") != 0) {
                                ShowErrorDialog(BaseActivity.this, mrresp.getString("STMSG"), null);
                                return;
                            }
                            // STMSG may be an array of rows or a single row object; a single
                            // object is wrapped in a one-element array so the loop handles both,
                            // and any other type throws into the parsing error.
                            JSONArray rows = mrresp.get("STMSG") instanceof JSONArray ? mrresp.getJSONArray("STMSG") : new JSONArray().put(mrresp.getJSONObject("STMSG"));
                            ArrayList<MinistatementGeSe> statement = new ArrayList<>();
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                MinistatementGeSe beanMsg = new MinistatementGeSe();
                                beanMsg.setTrnNo(row.getString("TRNNO"));
                                beanMsg.setLTrnDate(row.getString("TRNDATE"));
                                beanMsg.setServiceName(row.getString("SERVICENAME"));
                                beanMsg.setCustomerno(row.getString("CUSTOMERMOBILE"));
                                beanMsg.setAmount(row.getString("AMOUNT"));
                                beanMsg.setStatus(row.getString("STATUSTEXT"));
                                beanMsg.setServiceType(row.getString("SERVICETYPE"));
                                // An empty operator id is shown as "N/A".
                                beanMsg.setOperatorId(row.getString("OPRID").isEmpty() ? "N/A" : row.getString("OPRID"));
                                beanMsg.setServiceId(row.getString("SERVICEID"));
                                beanMsg.setRTDiscountP(row.getString("RTDP"));
                                beanMsg.setRTDiscountR(row.getString("RTDR"));
                                statement.add(beanMsg);
                            }
                            // A new dialog is built on each call, listing the rows through
                            // MinistatementAdapter.
                            Dialog dialog = new Dialog(BaseActivity.this);
                            dialog.setTitle("Last Recharge");
                            dialog.setContentView(R.layout.report_list_dialog);
                            RecyclerView list = dialog.findViewById(R.id.report_list);
                            list.setLayoutManager(new LinearLayoutManager(BaseActivity.this));
                            list.setAdapter(new MinistatementAdapter(BaseActivity.this, statement, R.layout.ministatement_row));
                            dialog.show();
                        } catch (Exception e) {
                            // A missing key in any row drops the whole list and shows only the
                            // parsing error.
                            ShowErrorDialog(BaseActivity.this, "Data Parsing Error", null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                    }
                });
    }

    /**
     * Fetches the member's notices through the same request, STCODE and STMSG pattern as
     * GetMinistatement and shows them in one notice dialog.
     */
    public void GetNotification() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        String strRequest = "<MRREQ><REQTYPE>GNOTI</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        AndroidNetworking.post("https://api.merchant-service.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(strRequest, "GetNotification").getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetNotification")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        JSONObject json = GetJSON(response);
                        try {
                            JSONObject mrresp = json.getJSONObject("MRRESP");
                            if (mrresp.getInt("STCODE") != 0) {
                                ShowErrorDialog(BaseActivity.this, mrresp.getString("STMSG"), null);
                                return;
                            }
                            JSONArray rows = mrresp.get("STMSG") instanceof JSONArray ? mrresp.getJSONArray("STMSG") : new JSONArray().put(mrresp.getJSONObject("STMSG"));
                            StringBuilder notices = new StringBuilder();
                            for (int i = 0; i < rows.length(); i++) {
                                // Each row becomes "NDATE : NMSG" on its own line; the trim below
                                // drops the final newline, e.g. two rows give "d1 : m1\nd2 : m2".
                                notices.append(rows.getJSONObject(i).getString("NDATE")).append(" : ").append(rows.getJSONObject(i).getString("NMSG")).append("\n");
                            }
                            ShowNoticeDialog(BaseActivity.this, notices.toString().trim(), null);
                        } catch (Exception e) {
                            ShowErrorDialog(BaseActivity.this, "Data Parsing Error", null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                    }
                });
    }

    /**
     * Needs the focused view for its window token; with no focused view the keyboard is left as it
     * is.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // the number of the phone picked in the contacts app
    public String getContactData(Intent data) {
        String number = "";
        if (data == null || data.getData() == null) return number;
        // The cursor is closed by try-with-resources; a null cursor or an empty result leaves the
        // number as "".
        try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            // Everything but digits is removed, e.g. "+1 (234) 567-8901" becomes "12345678901".
            if (cursor != null && cursor.moveToFirst()) number = cursor.getString(0).replaceAll("[^0-9]", "");
        }
        // Only the last 10 digits are kept, so the example above gives "2345678901"; shorter
        // numbers are returned whole.
        return number.length() > 10 ? number.substring(number.length() - 10) : number;
    }

    public boolean checkArray(Integer[] array, int value) {
        // The value is autoboxed and compared with equals against each element.
        return Arrays.asList(array).contains(value);
    }

    public void DoLogout() {
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to screens opened
        // before logout.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only layouts with a balance view take part; the static txtBalance is rebound to this
        // activity's view so UpdateBalance updates the visible screen.
        if (findViewById(R.id.txt_balance) != null) {
            txtBalance = findViewById(R.id.txt_balance);
            txtMember.setText(ResponseString.getFirm() + "\n" + ResponseString.getFirstName() + " " + ResponseString.getLastName());
            UpdateBalance();
        }
    }

    public static void UpdateBalance() {
        // Does nothing until some activity has bound a balance view.
        if (txtBalance != null) txtBalance.setText("Bal : " + ResponseString.getBal());
    }

    public void UpdateToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Cuts a reply down to the text from the first '{' through the last '}' and parses it; returns
     * null for a null reply, missing or misordered braces or invalid JSON, e.g. "abc" gives start
     * -1 and so null, so callers must handle null.
     */
    public static JSONObject GetJSON(String response) {
        if (response == null) return null;
        int start = response.indexOf("{"), end = response.lastIndexOf("}");
        if (start < 0 || end < start) return null;
        try {
            return new JSONObject(response.substring(start, end + 1));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void WriteLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Matches the whole string against Android's EMAIL_ADDRESS pattern.
     */
    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Cancelable; the closure, which may be null, is run when OK is pressed.
     */
    public void ShowErrorDialog(Context context, String message, Closure closure) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText(context.getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setErrorButtonClick(closure)
                .show();
    }

    /**
     * Not cancelable, so the user must press OK, which runs the closure.
     */
    public void ShowSuccessDialog(Context context, String message, Closure closure) {
        new AwesomeSuccessDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(context.getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(closure)
                .show();
    }

    public void ShowConfirmationDialog(Context context, String message, Closure okClosure, Closure cancelClosure) {
        // Uses the standard yes and no button labels.
        ShowConfirmationDialog(context, message, okClosure, cancelClosure,
                context.getString(R.string.dialog_yes_button), context.getString(R.string.dialog_no_button));
    }

    public void ShowConfirmationDialog(Context context, String message, Closure okClosure, Closure cancelClosure, String okText, String cancelText) {
        // Not cancelable, so the user must choose one of the two buttons.
        new AwesomeInfoDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(okText)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(cancelText)
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(okClosure)
                .setNegativeButtonClick(cancelClosure)
                .show();
    }

    // the account holder the bank gave for a beneficiary's account
    public void ShowVerifyAccount(Context context, String beneName, String acNo, String ifsc) {
        // Name, account number and IFSC each go on their own line of a success dialog.
        ShowSuccessDialog(context, "Beneficiary Name : " + beneName + "\nA/c No : " + acNo + "\nIFSC : " + ifsc, null);
    }

    public void ShowNoticeDialog(Context context, String message, Closure closure) {
        // Same style as the confirmation dialog but cancelable and with a single OK button.
        new AwesomeInfoDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(context.getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(closure)
                .show();
    }

    // the lower-case helpers below are also called on a bare new BaseActivity(): they work from the Context given
    public void showErrorDialog(Context context, String message) {
        ShowErrorDialog(context, message, null);
    }

    public void showSuccessDialog(Context context, String message) {
        ShowSuccessDialog(context, message, null);
    }

    /**
     * Closes any earlier progress dialog first so the static field never loses track of one still
     * showing; the context must be able to show a window, such as an Activity.
     */
    public static void showProgressDialog(Context context) {
        closeProgressDialog();
        progressDialog = new Dialog(context);
        progressDialog.setContentView(new ProgressBar(context));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        // The field is cleared even when the dialog was not showing.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected; a missing
        // ConnectivityManager gives false.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // months from 1; "validatebothFromToDate": the range must not run backwards nor end in the future
    public boolean validateDate(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String mode) {
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        // Both dates are set to midnight; day 10 of month 5 against day 10 of month 4 of the same
        // year fails the order check.
        from.set(fromYear, fromMonth - 1, fromDay, 0, 0, 0);
        to.set(toYear, toMonth - 1, toDay, 0, 0, 0);
        // Modes other than "validatebothFromToDate" skip the order check and run only the future
        // check.
        if (mode.equals("validatebothFromToDate") && from.after(to)) {
            showErrorDialog(context, "From Date must not be after To Date");
            return false;
        }
        // Compared with the current moment, so today passes because its midnight is already past,
        // while tomorrow fails.
        if (to.after(Calendar.getInstance())) {
            showErrorDialog(context, "To Date must not be a future date");
            return false;
        }
        return true;
    }

    @Override
    public void showLoading() {
        // One dialog per activity, created on first use and reused; it is not cancelable, so it
        // stays until hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onError(@StringRes int resId) {
        // The string resource is resolved and shown as an error dialog.
        onError(getString(resId));
    }

    @Override
    public void onError(String message) {
        // Shown with no closure, so OK only closes the dialog.
        ShowErrorDialog(this, message, null);
    }

    @Override
    public void showMessage(String message) {
        // Short toast, shown without blocking the screen.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    @Override
    public boolean isNetworkConnected() {
        return isInternetConnected(this);
    }

    @Override
    public void openActivityOnTokenExpire() {
        // An expired token ends the session by the same route as the drawer's logout.
        DoLogout();
    }
}
