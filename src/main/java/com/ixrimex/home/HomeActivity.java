package com.ixrimex.home;

import android.os.Bundle;

import com.ixrimex.R;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.clearControl;

public class HomeActivity extends BaseActivity implements clearControl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateToolbarTitle(getString(R.string.app_name));
    }

    @Override
    public void onClearControl() {
    }

    @Override
    public void selectCall(int i) {
    }
}
