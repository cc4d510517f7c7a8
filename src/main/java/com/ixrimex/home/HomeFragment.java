/*
 * Shows one page of a home menu grid and routes taps on its entries to screens, dialogs or
 * host-activity actions. newInstance stores the page number in the arguments, and onCreate reads
 * it back. onCreateView combines that number with the member type to pick paired label and icon
 * string arrays from resources, then hands them to HomeMenuAdapter in a three-column grid. The
 * adapter reports taps through onItemClick with the tapped position, which indexes the same
 * menuList, so the label text, not the position, decides what opens. The host activity must be a
 * BaseActivity, cached in onAttach and used for the title, the theme and several menu actions.
 */
package com.ixrimex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.RecyclerViewConfiguration;
import com.ixrimex.base.BankDetailsActivity;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.clearControl;
import com.ixrimex.data.DatabaseClient;
import com.ixrimex.dmrcmnmoneytransfer.DMRCMNHome;
import com.ixrimex.nppdmr.NPPMTHomePage;
import com.ixrimex.rdtdmr.RDTMTHomePage;
import com.ixrimex.recharge.OperatorList;
import com.ixrimex.register.RegistrationActivity;
import com.ixrimex.reports.ReportListDialog;
import com.ixrimex.settings.UpdateCredActivity;
import com.ixrimex.topup.TopupRequest;
import com.ixrimex.topup.TopupRequestList;
import com.ixrimex.topup.TopupTransfer;
import com.ixrimex.topup.VoucherEntry;
import com.ixrimex.topup.VoucherSummary;

public class HomeFragment  extends Fragment implements OnItemClickListener {


    /**
     * Labels for the grid, filled in onCreateView and read by onItemClick; stays null when a
     * non-type-3 member's page has no matching array.
     */
    private String[] menuList;
    /**
     * Drawable names paired by index with menuList and resolved by the adapter.
     */
    private String[] menuIconList;
    /**
     * Page number from the arguments, appended to the array resource names, e.g. page 2 of a
     * type-3 member selects "RTMenu2".
     */
    private int pagePosition;
    private RecyclerView menuRecycler;
    /**
     * Host activity cached in onAttach; onCreateView and onItemClick call into it without a null
     * check.
     */
    private BaseActivity baseActivity;


    /**
     * Carries the page number in the arguments bundle, which the framework restores when it
     * recreates the fragment, unlike a constructor argument.
     */
    public static HomeFragment newInstance(int position) {
        HomeFragment myFragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);

        myFragment.setArguments(args);

        return myFragment;

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast, and the cast assumes that activity is a BaseActivity.
        if (context instanceof Activity) baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to page 0 when the key is absent; requireArguments throws if no arguments were
        // set, so instances should come from newInstance.
        pagePosition = requireArguments().getInt("position", 0);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Gathers layout, grid manager and title into one configuration, then reads them back
        // below; the grid is three columns wide.
        RecyclerViewConfiguration _rConfig = new RecyclerViewConfiguration();
        _rConfig.setLayoutResource(R.layout.fragment_home);
        _rConfig.setLayoutManager(new GridLayoutManager(baseActivity, 3));
        _rConfig.setTitleResource(R.string.app_name);

        View _v = inflater.inflate(_rConfig.getLayoutResource(), container, false);
        menuRecycler = _v.findViewById(R.id.menu_recycler);

        // No style is set on _rConfig above, so this applies whatever style value the
        // configuration holds by default.
        baseActivity.setTheme(_rConfig.getStyleResource());

        RecyclerView.LayoutManager mNewLayoutMgr = _rConfig.getLayoutManager();

        // Sets the activity title to the app name each time a page's view is created.
        baseActivity.setTitle(_rConfig.getTitleResource());


        // Menu entries and icons come from array resources named per member type and page
        int _identifier;
        // Member type 3 uses the RTMenu arrays and every other type the SDDTMenu arrays; both
        // build the name from prefix plus page, e.g. page 0 of type 3 reads "RTMenu0" and
        // "RTMenu_Icon0".
        if(ResponseString.getMemberType() == 3) {
            _identifier = getResources().getIdentifier("RTMenu" + pagePosition, "array", baseActivity.getPackageName());
            menuList = getResources().getStringArray(_identifier);

            _identifier = getResources().getIdentifier("RTMenu_Icon" + pagePosition, "array", baseActivity.getPackageName());
            menuIconList = getResources().getStringArray(_identifier);
        } else {
            _identifier = getResources().getIdentifier("SDDTMenu" + pagePosition, "array", baseActivity.getPackageName());

            // getIdentifier returns 0 when no such resource exists; the page then shows a toast
            // and returns its view with no adapter attached.
            if(_identifier <= 0) {
                Toast.makeText(getActivity(), "Not Allowed", Toast.LENGTH_LONG).show();
                return _v;
            }

            menuList = getResources().getStringArray(_identifier);

            _identifier = getResources().getIdentifier("SDDTMenu_Icon" + pagePosition, "array", baseActivity.getPackageName());
            menuIconList = getResources().getStringArray(_identifier);
        }

        // The icon array needs at least as many entries as the label array, because the adapter
        // indexes both by the same position.
        HomeMenuAdapter _menuAdapter = new HomeMenuAdapter(getActivity(), menuList, menuIconList, R.layout.home_grid_row, this);

        menuRecycler.setLayoutManager(mNewLayoutMgr);

        menuRecycler.setAdapter(_menuAdapter);

        return _v;

    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, once for every destroyed page, so
        // DatabaseClient.destroyInstance is called whenever any single page is destroyed.
        DatabaseClient.destroyInstance();
        super.onDestroy();
    }


    /**
     * Looks up the tapped label in menuList, lowercases it and tests it against fixed names in
     * order; the first exact match acts, and an unmatched label shows "Coming Soon". The "live
     * services" entry casts the context to clearControl and calls selectCall(0), so that host must
     * implement clearControl. Because matching is exact, "money transfer 2" never reaches the
     * "money transfer" branch. id must be a valid index into menuList, which holds when it comes
     * from HomeMenuAdapter.
     */
    @Override
    public void onItemClick(final int id) {
        // Each operator-list entry starts OperatorList and differs only in the one-element int
        // array passed under "src", e.g. "prepaid" passes {1} and "dth" passes {2}.
        if (menuList[id].toLowerCase().equals("prepaid")) {
            Intent prepaidIntent = new Intent(getActivity(), OperatorList.class);
            prepaidIntent.putExtra("src", new int[]{1});
            requireActivity().startActivity(prepaidIntent);
        } else if (menuList[id].toLowerCase().equals("postpaid")) {
            Intent postpaidIntent = new Intent(getActivity(), OperatorList.class);
            postpaidIntent.putExtra("src", new int[]{3});
            requireActivity().startActivity(postpaidIntent);
        } else if (menuList[id].toLowerCase().equals("dth")) {
            Intent dthIntent = new Intent(getActivity(), OperatorList.class);
            dthIntent.putExtra("src", new int[]{2});
            requireActivity().startActivity(dthIntent);
        } else if (menuList[id].toLowerCase().equals("landline")) {
            Intent dthIntent = new Intent(getActivity(), OperatorList.class);
            dthIntent.putExtra("src", new int[]{17});
            requireActivity().startActivity(dthIntent);
        } else if (menuList[id].toLowerCase().equals("gas")) {
            Intent gasIntent = new Intent(getActivity(), OperatorList.class);
            gasIntent.putExtra("src", new int[]{11});
            requireActivity().startActivity(gasIntent);
        }else if (menuList[id].toLowerCase().equals("other utility")) {
            Intent utilityIntent = new Intent(getActivity(), OperatorList.class);
            utilityIntent.putExtra("src", new int[]{97});
            requireActivity().startActivity(utilityIntent);
        }else if (menuList[id].toLowerCase().equals("broadband bill")) {
            Intent utilityIntent = new Intent(getActivity(), OperatorList.class);
            utilityIntent.putExtra("src", new int[]{14});
            requireActivity().startActivity(utilityIntent);
        }else if (menuList[id].toLowerCase().equals("loan repayment")) {
            Intent utilityIntent = new Intent(getActivity(), OperatorList.class);
            utilityIntent.putExtra("src", new int[]{20});
            requireActivity().startActivity(utilityIntent);
        }else if (menuList[id].toLowerCase().equals("electricity bill")) {
            Intent utilityIntent = new Intent(getActivity(), OperatorList.class);
            utilityIntent.putExtra("src", new int[]{14});
            requireActivity().startActivity(utilityIntent);
        }else if (menuList[id].toLowerCase().equals("fastag")) {
            Intent utilityIntent = new Intent(getActivity(), OperatorList.class);
            utilityIntent.putExtra("src", new int[]{37});
            requireActivity().startActivity(utilityIntent);
        } else if (menuList[id].toLowerCase().equals("last recharge")) {
            // Delegates to a host-activity method instead of opening a screen here;
            // "notifications" works the same way.
            baseActivity.GetMinistatement();
        } else if (menuList[id].toLowerCase().equals("notifications")) {
            baseActivity.GetNotification();
        } else if (menuList[id].toLowerCase().equals("balance request")) {
            Intent TopupRequest = new Intent(getActivity(), TopupRequest.class);
            requireActivity().startActivity(TopupRequest);
        } else if (menuList[id].toLowerCase().equals("topup transfer")) {
            Intent TopupRequest = new Intent(getActivity(), TopupTransfer.class);
            requireActivity().startActivity(TopupRequest);
        }else if (menuList[id].toLowerCase().equals("customer care")) {
            // Puts the care number and the email on separate lines for the notice dialog; the
            // supervisor branch builds its three-line Firm, Name, Mobile text the same way.
            String cusCare = ResponseString.getCustCareNo()+"\n"+ResponseString.getCUemail();
            baseActivity.ShowNoticeDialog(getActivity(), cusCare, null);
        } else if (menuList[id].toLowerCase().equals("supervisor details")) {
            String custCare = "Firm : "+ResponseString.getParentFirm()+"\n"+"Name : "+ResponseString.getParentName()+"\n"+"Mobile : "+ResponseString.getParentMobile();
            baseActivity.ShowNoticeDialog(getActivity(), custCare, null);
        }  else if (menuList[id].toLowerCase().equals("bank")) {
            Intent bankIntent = new Intent(getActivity(), BankDetailsActivity.class);
            requireActivity().startActivity(bankIntent);
        } else if (menuList[id].toLowerCase().equals("reports")) {
            // Shown as a dialog fragment on the activity's fragment manager rather than as a new
            // activity.
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            ReportListDialog rListDialog = new ReportListDialog();
            rListDialog.show(fm, "dialog");
        } else if (menuList[id].toLowerCase().equals("change credentials")) {
            Intent creds = new Intent(getActivity(), UpdateCredActivity.class);
            requireActivity().startActivity(creds);
        } else if (menuList[id].toLowerCase().equals("registration")) {
            Intent creds = new Intent(getActivity(), RegistrationActivity.class);
            requireActivity().startActivity(creds);
        } else if (menuList[id].toLowerCase().equals("voucher entry")) {
            Intent creds = new Intent(getActivity(), VoucherEntry.class);
            requireActivity().startActivity(creds);
        } else if (menuList[id].toLowerCase().equals("voucher summary")) {
            Intent creds = new Intent(getActivity(), VoucherSummary.class);
            requireActivity().startActivity(creds);
        } else if (menuList[id].toLowerCase().equals("balance request list")) {
            Intent balReqList = new Intent(getActivity(), TopupRequestList.class);
            requireActivity().startActivity(balReqList);
        } else if (menuList[id].toLowerCase().equals("live services")) {
            ((clearControl)getContext()).selectCall(0);
        }
        else if (menuList[id].toLowerCase().equals("money transfer")) {
            Intent nppdmrintent = new Intent(getActivity(), NPPMTHomePage.class);
            requireActivity().startActivity(nppdmrintent);
        }
        else if (menuList[id].toLowerCase().equals("online topup")) {
            Intent onlineTopup = new Intent(getActivity(), EasebuzzWallet.class);
            requireActivity().startActivity(onlineTopup);
        }
        else if (menuList[id].toLowerCase().equals("money transfer 2")) {
            Intent onlineTopup = new Intent(getActivity(), RDTMTHomePage.class);
            requireActivity().startActivity(onlineTopup);
        }
        else if (menuList[id].toLowerCase().equals("dmr")) {
            Intent dmr = new Intent(getActivity(), DMRCMNHome.class);
            // DMRCMNHome receives SPTP "0" and isPayout true as extras.
            dmr.putExtra("SPTP", "0");
            dmr.putExtra("isPayout", true);
            requireActivity().startActivity(dmr);
        }
        else {
            Toast.makeText(getActivity(),"Coming Soon", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two-argument form required by OnItemClickListener; HomeMenuAdapter only calls the single-int
     * form, so this body stays empty.
     */
    @Override
    public void onItemClick(long uid, String userid, int position) {

    }

}
