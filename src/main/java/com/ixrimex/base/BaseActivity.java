package com.ixrimex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.location.LocationPermissionActivity;
import com.ixrimex.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends LocationPermissionActivity implements MvpView {

    protected ViewGroup containerLayout;
    protected DrawerLayout mDrawerLayout;
    private static TextView txtBalance;
    private TextView txtMember;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        containerLayout = findViewById(R.id.container);
        txtMember = findViewById(R.id.txt_member);
        txtBalance = findViewById(R.id.txt_balance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (findViewById(R.id.txt_balance) != null) {
            txtBalance = findViewById(R.id.txt_balance);
            txtMember.setText(ResponseString.getFirm() + "\n" + ResponseString.getFirstName() + " " + ResponseString.getLastName());
            UpdateBalance();
        }
    }

    public static void UpdateBalance() {
        if (txtBalance != null) txtBalance.setText("Bal : " + ResponseString.getBal());
    }

    public void UpdateToolbarTitle(String title) {
        setTitle(title);
    }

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

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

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

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onError(@StringRes int resId) {
        onError(getString(resId));
    }

    @Override
    public void onError(String message) {
        ShowErrorDialog(this, message, null);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void openActivityOnTokenExpire() {
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
