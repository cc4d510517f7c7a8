/*
 * Shows the stored contact details on a screen inflated into the base activity's container. The
 * site and mobile number come from ResponseString, the customer care, email and chat lines are
 * cleared, and the address is joined from three lines plus city and state.
 */
package com.ixrimex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;

public class ContactUsActivity extends BaseActivity {

    TextView txtSiteURL, txtContact, txtCustCare, txtCustCare2, txtEmail, txtAddress, txtChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the later addView call is what attaches it.
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.activity_contact_us, null, false);
        // Index 0 puts this content before any existing children of the container.
        containerLayout.addView(rootView, 0);

        UpdateToolbarTitle("Contact Us");

        // The site value is shown in the view with the firm-name id.
        txtSiteURL = findViewById(R.id.txt_firm_name);
        txtContact = findViewById(R.id.txt_contact);
        txtCustCare = findViewById(R.id.txt_cust_care);
        txtCustCare2 = findViewById(R.id.txt_cust_care2);
        txtEmail = findViewById(R.id.txt_email);
        txtAddress = findViewById(R.id.txt_address);
        txtChat = findViewById(R.id.txt_gtalk);

        txtSiteURL.setText(ResponseString.getCUsite());
        txtContact.setText(ResponseString.getCUmobile());
        txtCustCare.setText("");
        txtCustCare2.setText("");
        txtEmail.setText("");
        txtChat.setText("");

        // Each address part gets its own line, and city and state share the last one, so
        // "A","B","C","Pune","MH" gives "A\nB\nC\nPune,MH". A null part appears as the text null.
        txtAddress.setText(ResponseString.getCUadd1() + "\n"
                + ResponseString.getCUadd2() + "\n"
                + ResponseString.getCUadd3() + "\n"
                + ResponseString.getCUcity() + "," + ResponseString.getCUstate());
    }
}
