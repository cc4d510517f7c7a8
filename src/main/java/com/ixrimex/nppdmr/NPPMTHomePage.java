/*
 * Hosts NPPHorizontalPagerFragment in frame_container, and on back opens HomeActivity instead of
 * going back through the stack.
 */
package com.ixrimex.nppdmr;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.HomeActivity;

public class NPPMTHomePage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpp_mt_homepage);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so frame_container holds just this one fragment.
        fragmentTransaction.replace(R.id.frame_container, new NPPHorizontalPagerFragment());
        fragmentTransaction.commit();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(intent);
        // Finishing means this screen is not left beneath HomeActivity.
        finish();
    }
}
