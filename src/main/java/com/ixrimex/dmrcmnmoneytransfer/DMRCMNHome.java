/*
 * Hosts the money-transfer screen. It inflates its layout into the base activity's container and
 * copies the intent's "SPTP" and "isPayout" extras into static AppConstants fields. If SPTP is
 * empty it shows an error dialog. Otherwise it loads the horizontal pager fragment, which later
 * reads AppConstants.isPayout to choose its adapter.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.AppConstants;

public class DMRCMNHome extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_dmrcmn_mtransfer_home, null, false);
        containerLayout.addView(contentView, 0);

        Intent intent = getIntent();
        AppConstants.SPTP = intent.getStringExtra("SPTP");
        intent.getStringExtra("title");
        // Stored in a static field rather than passed to the fragment.
        // DMRCMNHorizontalPagerFragment reads it to pick between the payout and the standard pager
        // adapter.
        AppConstants.isPayout = intent.getBooleanExtra("isPayout",false);

        // An empty SPTP means the screen was opened without a transfer type. No fragment is added
        // in that case, so frame_container stays empty behind the error dialog.
        if(AppConstants.SPTP.equals("")){
            ShowErrorDialog(this,"Invalid Money Transfer Call", null);
        }else{
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.frame_container, new DMRCMNHorizontalPagerFragment());
            trans.commit();
        }
    }
}
