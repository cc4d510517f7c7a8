/*
 * Hosts a horizontal pager fragment in its frame container and, on back press, opens HomeActivity
 * instead of returning to the previous screen.
 */
package com.ixrimex.rdtdmr;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.HomeActivity;

public class RDTMTHomePage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mt_homepage);
        // setContentView must run first so that frame_container exists when this transaction is
        // committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // put your fragment in place
        transaction.replace(R.id.frame_container, new RDTHorizontalPagerFragment());
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(RDTMTHomePage.this,HomeActivity.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(i);
        // Finishing takes this page off the back stack.
        finish();
    }
}
