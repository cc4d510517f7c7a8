package com.ixrimex.dmrcmnmoneytransfer.adapter;

import android.content.Context;

// DMRCMN menu tiles when AppConstants.isPayout (HomeFragment's "dmr" entry): nothing in the code tells the payout
// menu apart, so it shows the same send/refund/report tiles, opening DMRCMNBMTSend/DMRCMNBMTRefund/DMRCMNMTReport
public class PayHorizontalPagerAdapter extends HorizontalPagerAdapter {

    public PayHorizontalPagerAdapter(Context context) {
        super(context);
    }
}
