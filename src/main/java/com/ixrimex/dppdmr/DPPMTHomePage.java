/*
 * Activity that hosts DPPHorizontalPagerFragment in frame_container and sends Back to
 * HomeActivity.
 */
package com.ixrimex.dppdmr;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.home.HomeActivity;

public class DPPMTHomePage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpp_mt_homepage);

        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a fragment already in the container is swapped out rather than
        // stacked.
        fragmentTransaction1.replace(R.id.frame_container, new DPPHorizontalPagerFragment());
        fragmentTransaction1.commit();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it opens HomeActivity and finishes this
        // activity, removing it from the back stack.
        Intent intent = new Intent(this, HomeActivity.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(intent);
        finish();
    }
}
