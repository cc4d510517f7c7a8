/*
 * Sets up the home screen inside the base activity's container: a one-slide banner, the fragment
 * pager of menus and a button that opens the DMR type dialog. It also starts the services that
 * load the service list, payment modes and members, and selectCall starts the service list one
 * again.
 */
package com.ixrimex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixrimex.R;
import com.ixrimex.adapter.HomeFragmentPagerAdapter;
import com.ixrimex.bannerslider.Slider;
import com.ixrimex.bannerslider.adapters.SliderAdapter;
import com.ixrimex.bannerslider.viewholder.ImageSlideViewHolder;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.base.PicassoImageLoadingService;
import com.ixrimex.clearControl;
import com.ixrimex.customdialogdmroption;
import com.ixrimex.services.MemberListService;
import com.ixrimex.services.PaymentModeService;
import com.ixrimex.services.ServiceListService;

public class HomeActivity extends BaseActivity implements clearControl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_home, null, false);
        // Index 0 puts the home layout ahead of whatever the container already holds.
        containerLayout.addView(view, 0);
        UpdateToolbarTitle(getString(R.string.app_name));

        // The image loader goes in before the slider gets its adapter, whose bind step loads the
        // banner drawable.
        Slider.init(new PicassoImageLoadingService(this));
        Slider slider = findViewById(R.id.banner_slider);
        slider.setAdapter(new SliderAdapter() {
            @Override
            public int getItemCount() {
                // A single slide, so the banner always shows R.drawable.banner.
                return 1;
            }

            @Override
            public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
                imageSlideViewHolder.bindImageSlide(R.drawable.banner);
            }
        });

        ViewPager menuPages = findViewById(R.id.home_pager);
        menuPages.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager()));

        // The dialog goes through the platform fragment manager, not the support one the pager
        // uses, under the tag "dmr".
        findViewById(R.id.dmr_type).setOnClickListener(v -> new customdialogdmroption().show(getFragmentManager(), "dmr"));

        // the operator list, topup and member pickers read the tables these fill
        startService(new Intent(this, ServiceListService.class));
        startService(new Intent(this, PaymentModeService.class));
        startService(new Intent(this, MemberListService.class));
    }

    @Override
    public void onClearControl() {
    }

    // "live services": the service list is fetched again
    @Override
    public void selectCall(int i) {
        // Calling startService on a running service delivers another start command to it instead
        // of making a second instance.
        startService(new Intent(this, ServiceListService.class));
    }
}
