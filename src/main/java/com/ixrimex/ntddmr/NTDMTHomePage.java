/*
 * Hosts NTDHorizontalPagerFragment inside frame_container. On back, it opens HomeActivity and
 * closes itself rather than returning to the previous screen.
 */
package com.ixrimex.ntddmr;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.HomeActivity;

public class NTDMTHomePage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_mt_homepage);

        FragmentTransaction transaction = NTDMTHomePage.this.getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in frame_container before adding the pager
        // fragment.
        transaction.replace(R.id.frame_container, new NTDHorizontalPagerFragment());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NTDMTHomePage.this, HomeActivity.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(intent);
        // super.onBackPressed is never called. finish removes this screen, so going back from
        // HomeActivity does not return here.
        finish();
    }
}
