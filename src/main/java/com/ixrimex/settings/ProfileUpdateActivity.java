/*
 * Lets the user edit profile details and replace the profile photo through a SOAP web service,
 * keeping accepted values in the static accessors of ResponseString. onCreate fills the form from
 * ResponseString, shows a per-member PNG from local storage, and starts GetStateList, whose
 * response fills the state spinner and preselects the current state. Submit checks names, address,
 * network and state, then posts an EditMyProfile request, and only a STCODE of 0 writes the values
 * back. A picked image comes back through onActivityResult, which uploads it as Base64 and, on
 * success, copies it over the stored PNG with moveFile.
 */
package com.ixrimex.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.ixrimex.Beans.ListGeSe;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.R;
import com.ixrimex.adapter.StateAdapter;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.utils.CommonUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity's layout is inflated into containerLayout, which comes from BaseActivity, together
 * with the loading, dialog and JSON helpers used throughout.
 */
public class ProfileUpdateActivity extends BaseActivity {

    /**
     * Sent with the picker intent and compared in onActivityResult, so only results from the image
     * picker start an upload.
     */
    private int FILE_REQUEST_CODE = 101;
    /**
     * Holds the last picked image and is passed back to the picker as its selection, so reopening
     * the picker shows the previous choice; onActivityResult replaces its contents.
     */
    private ArrayList<MediaFile> mediaFiles;
    /**
     * Set once in onCreate and read by both the Picasso load and moveFile, so the photo is read
     * from the same file it is saved to.
     */
    private String outputPath = "", outputFile = "";

    private ImageView profileImage;
    private EditText edtFName, edtLName, edtAddress, edtPancard, edtAadhaar, edtPincode;
    private TextView txtFirm;
    private RoundedButton btnSubmit;

    private Spinner stateSpinner;
    /**
     * Filled only by GetStateList; its order matches the spinner's adapter, so a spinner position
     * indexes straight into it when building STID.
     */
    private ArrayList<ListGeSe> stateArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate layout into the base container
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root and attachToRoot false, the inflated view gets no layout params from a
        // parent until addView supplies them.
        View view = inflate.inflate(R.layout.activity_update_profile, null, false);
        // Index 0 places the profile form first among containerLayout's children.
        containerLayout.addView(view, 0);

        profileImage = findViewById(R.id.profile_image);
        edtFName = findViewById(R.id.et_firstname);
        edtLName = findViewById(R.id.et_lastname);
        edtAddress = findViewById(R.id.et_address);
        edtPancard = findViewById(R.id.et_pancard);
        edtAadhaar = findViewById(R.id.et_aadhaar);
        edtPincode = findViewById(R.id.et_pincode);
        txtFirm = findViewById(R.id.firm_name);
        btnSubmit = findViewById(R.id.btnSubmit);
        stateSpinner = findViewById(R.id.stateOption);

        mediaFiles = new ArrayList<>();

        //Get Default Path
        outputFile = "p" + ResponseString.getMemberId() + ".png";
        // The folder sits under external storage when checkExternalStorage reports it usable, and
        // under the data directory otherwise; moveFile later creates the folder if needed.
        if (checkExternalStorage()) {
            outputPath = Environment.getExternalStorageDirectory().toString() + "/MerchantApp";
        } else {
            outputPath = Environment.getDataDirectory().toString() + "/MerchantApp";
        }

        // The file name comes from the member id, so member 42 reads "p42.png"; if no copy has
        // been saved yet, the view keeps the placeholder.
        File mediaFile = new File(outputPath + "/" + outputFile);
        // Both caches are skipped because moveFile rewrites this same path, and a cached bitmap
        // would keep showing the old photo.
        Picasso.get().load(mediaFile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit().placeholder(R.drawable.ic_placeholder_black_24dp).into(profileImage);

        // The form starts from the values held in ResponseString; the state is preselected later,
        // once GetStateList returns.
        txtFirm.setText(ResponseString.getFirm());
        edtFName.setText(ResponseString.getFirstName());
        edtLName.setText(ResponseString.getLastName());
        edtAddress.setText(ResponseString.getFirmAddress());
        edtAadhaar.setText(ResponseString.getAadharNo());
        edtPancard.setText(ResponseString.getPanCardNo());
        edtPincode.setText(ResponseString.getPincode());

        profileImage.setOnClickListener(v -> {
            Intent intent = new Intent(this, FilePickerActivity.class);
            // The picker is limited to a single image, skips zero-size files and handles its own
            // permission check, so onActivityResult only needs the first entry of MEDIA_FILES.
            intent.putExtra("CONFIGS", new Configurations.Builder()
                    .setCheckPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowFiles(false)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setSingleChoiceMode(true)
                    .setImageSize(2048)
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)
                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);
        });

        stateArray = new ArrayList<>();
        // The call is asynchronous, so the spinner stays empty until the response arrives. A
        // submit before then finds no selection (position -1) and stops at the "Select State"
        // check.
        GetStateList();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strFName = edtFName.getText().toString().trim();
                String strLName = edtLName.getText().toString().trim();
                String strAddress = edtAddress.getText().toString().trim();
                // Checks run in order (first name, last name, address, network, state), and each
                // failure shows one dialog, focuses the field where there is one, and stops.
                if (strFName.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter First Name", null);
                    edtFName.requestFocus();
                    return;
                }

                if (strLName.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter Last Name", null);
                    edtLName.requestFocus();
                    return;
                }

                if (strAddress.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter Address", null);
                    edtAddress.requestFocus();
                    return;
                }

                if (!isNetworkConnected()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.checkinternet), null);
                    return;
                }
                // The range check also covers an empty stateArray, so stateArray.get below cannot
                // go out of bounds.
                int statePosition = stateSpinner.getSelectedItemPosition();
                if (statePosition < 0 || statePosition >= stateArray.size()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Select State", null);
                    return;
                }
                showLoading();
                // htmlEncode escapes the firm and every typed field, so input such as "A&B" is
                // sent as "A&amp;B" and cannot break the XML. CITY always goes empty, and STID
                // comes from the selected stateArray entry.
                String str = "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FIRM>" + TextUtils.htmlEncode(ResponseString.getFirm().trim()) + "</FIRM><FNAME>" + TextUtils.htmlEncode(strFName.trim()) + "</FNAME><LNAME>" + TextUtils.htmlEncode(strLName.trim()) + "</LNAME><ADD>" + TextUtils.htmlEncode(strAddress.trim()) + "</ADD><CITY></CITY><PANNO>" + TextUtils.htmlEncode(edtPancard.getText().toString().trim()) + "</PANNO><AADHARNO>" + TextUtils.htmlEncode(edtAadhaar.getText().toString().trim()) + "</AADHARNO><STID>" + stateArray.get(statePosition).getId() + "</STID><PC>" + TextUtils.htmlEncode(edtPincode.getText().toString().trim()) + "</PC></MRREQ>";
                // soapRequestdata wraps the MRREQ payload in a SOAP call to the EditMyProfile
                // method; the same pattern is used for GetStateList and MemberPhotoUpload.
                str = CommonUtils.soapRequestdata(str, "EditMyProfile");

                AndroidNetworking.post("https://www.merchant-service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(str.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("EditMyProfile")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // A null from GetJSON is shown as "Data Parsing Error"; a missing
                                // MRRESP or STCODE throws and is only printed, with no dialog.
                                JSONObject json = GetJSON(response);
                                if (json != null) {
                                    WriteLog("DevTag", json.toString());
                                    try {
                                        JSONObject obj = json.getJSONObject("MRRESP");
                                        // STCODE 0 means success, and any other code shows the
                                        // server's STMSG as the error text.
                                        if (obj.getInt("STCODE") == 0) {
                                            ShowSuccessDialog(ProfileUpdateActivity.this, obj.getString("STMSG"), null);
                                            edtFName.requestFocus();
                                            //After Success Save Requested Data Into Response String
                                            ResponseString.setFirstName(strFName);
                                            // ResponseString is updated only after the server
                                            // accepts, so a failed save leaves the old values in
                                            // place for the next time the screen opens.
                                            ResponseString.setLastName(strLName);
                                            ResponseString.setFirmAddress(strAddress);
                                            ResponseString.setPanCardNo(edtPancard.getText().toString().trim());
                                            ResponseString.setAadharNo(edtAadhaar.getText().toString().trim());
                                            ResponseString.setPincode(edtPincode.getText().toString().trim());
                                            // The state is read from the spinner again at response
                                            // time, not from the position checked before sending.
                                            ResponseString.setStateID(stateArray.get(stateSpinner.getSelectedItemPosition()).getId());
                                        } else {
                                            ShowErrorDialog(ProfileUpdateActivity.this, obj.getString("STMSG"), null);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error", null);
                                }
                                // Runs after success, failure and swallowed exceptions alike, so
                                // the loading indicator is always cleared once a response is
                                // received.
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError error) {
                                // A network or HTTP failure clears the loading indicator first and
                                // then shows the generic API error.
                                hideLoading();
                                ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error), null);
                            }
                        });
            }
        });
    }

    /**
     * Loads the state list, adds each entry to stateArray, binds the spinner and selects the entry
     * whose STID equals ResponseString.getStateID().
     */
    public void GetStateList() {
        try {
            // Without a network it returns before showLoading, so the spinner stays empty and
            // Submit will later report "Select State".
            if (!isNetworkConnected()) {
                ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // Only the credentials from ResponseString are sent; the reply carries STID and STNM
            // pairs.
            String str = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String str1 = CommonUtils.soapRequestdata(str, "GetStateList");
            AndroidNetworking.post("https://www.merchant-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str1.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetStateList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject json = GetJSON(response);
                            if (json != null) {
                                WriteLog("DevTag", json.toString());
                                try {
                                    JSONObject obj = json.getJSONObject("MRRESP");
                                    // Entries are appended without clearing stateArray, which
                                    // relies on this method running once per activity.
                                    if (obj.getInt("STCODE") == 0) {
                                        // Index of the member's current state in the list
                                        int selectedIndex = 0;
                                        // STMSG may be an array of states or a single object, and
                                        // both shapes are accepted. For example, with three states
                                        // where the second STID matches the member's,
                                        // selectedIndex becomes 1. With no match it stays 0, so
                                        // the first state is preselected.
                                        if (obj.get("STMSG") instanceof JSONArray) {
                                            JSONArray stm = obj.getJSONArray("STMSG");
                                            for (int i = 0; i < stm.length(); i++) {
                                                JSONObject jsonObject = stm.getJSONObject(i);
                                                ListGeSe s = new ListGeSe();
                                                s.setId(jsonObject.getInt("STID"));
                                                s.setName(jsonObject.getString("STNM"));
                                                // If several entries share the member's STID, the
                                                // last one wins, because the loop keeps overwriting
                                                // selectedIndex.
                                                if (jsonObject.getInt("STID") == ResponseString.getStateID()) {
                                                    selectedIndex = i;
                                                }
                                                stateArray.add(s);
                                            }
                                        } else {
                                            // A single state object leaves selectedIndex at 0,
                                            // which is its only position.
                                            JSONObject jsonObject = obj.getJSONObject("STMSG");
                                            ListGeSe s = new ListGeSe();
                                            s.setId(jsonObject.getInt("STID"));
                                            s.setName(jsonObject.getString("STNM"));
                                            stateArray.add(s);
                                        }

                                        StateAdapter stateAdapter = new StateAdapter(ProfileUpdateActivity.this, R.layout.spinner_raw, stateArray);
                                        stateSpinner.setAdapter(stateAdapter);
                                        // Selection is set after the adapter is attached; setting
                                        // it earlier would have no items to point at.
                                        stateSpinner.setSelection(selectedIndex);
                                    } else {
                                        // A nonzero STCODE leaves stateArray and the spinner
                                        // empty, so Submit stays blocked by the state check.
                                        ShowErrorDialog(ProfileUpdateActivity.this, obj.getString("STMSG"), null);
                                    }
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            } else {
                                ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            hideLoading();
                            ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the picker result: uploads the first chosen image and, when the server accepts it,
     * saves it locally and shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent leaves mediaFiles and the current photo unchanged.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            // The picker's list replaces the previous one, so index 0 is always the image just
            // chosen.
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra("MEDIA_FILES"));
            if (mediaFiles.size() > 0) {
                try {
                    showLoading();
                    // The image is encoded before showLoading has any chance to be hidden; if
                    // encoding throws, the catch below only prints the trace.
                    String encodedImage = ConvertImagetoBase64(mediaFiles.get(0).getPath(), Bitmap.CompressFormat.PNG, 0);
                    // MCODE identifies the member whose photo is replaced, and the Base64 text is
                    // placed inside IMG unescaped.
                    String str = "<MRREQ><REQTYPE>MPU</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MCODE>" + ResponseString.getMemberCode() + "</MCODE><IMG>" + encodedImage + "</IMG></MRREQ>";
                    str = CommonUtils.soapRequestdata(str, "MemberPhotoUpload");
                    AndroidNetworking.post("https://www.merchant-service.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(str.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag("MemberPhotoUpload")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject json = GetJSON(response);
                                    if (json != null) {
                                        WriteLog("DevTag", json.toString());
                                        try {
                                            JSONObject obj = json.getJSONObject("MRRESP");
                                            if (obj.getInt("STCODE") == 0) {
                                                Toast.makeText(ProfileUpdateActivity.this, obj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                                // Saving happens only after the server accepts the
                                                // upload. An IOException here jumps to the catch
                                                // below, so the view refresh and UpdateProfilePic
                                                // are skipped for that upload.
                                                moveFile(mediaFiles.get(0).getPath(), outputPath, outputFile);
                                                // The view loads the picked source file, not the
                                                // saved copy; both hold the same bytes after
                                                // moveFile succeeds.
                                                Picasso.get().load(new File(mediaFiles.get(0).getPath()))
                                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                        .fit().placeholder(R.drawable.ic_placeholder_black_24dp).into(profileImage);
                                                UpdateProfilePic();
                                            } else {
                                                ShowErrorDialog(ProfileUpdateActivity.this, obj.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error", null);
                                    }
                                    // Cleared after every parsed or failed response, matching the
                                    // showLoading call made before the upload.
                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError error) {
                                    hideLoading();
                                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error), null);
                                }
                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the bytes of inputPath into outputPath/outputFile and leaves the source in place. It
     * creates the folder with a single-level mkdir and deletes any existing target first. If the
     * folder cannot be created or the old file cannot be deleted, it shows a toast and returns
     * without copying or throwing.
     */
    private void moveFile(String inputPath, String outputPath, String outputFile) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // The folder is checked first because writing to a file in a folder that does not
            // exist would fail with an exception.
            File mediaFile = new File(outputPath);
            if (!mediaFile.exists()) {
                if (mediaFile.mkdir()) {
                    File oldMediaFile = new File(outputPath + "/" + outputFile);
                    // The target is deleted before writing, and the copy only goes ahead when
                    // there was nothing to delete or the delete worked.
                    if (!oldMediaFile.exists() || oldMediaFile.delete()) {
                        mediaFile = new File(outputPath, outputFile);
                        outputChannel = new FileOutputStream(mediaFile).getChannel();
                        inputChannel = new FileInputStream(inputPath).getChannel();
                        // The whole source is copied in one transfer from offset 0 to its current
                        // size.
                        inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                        // Closing here and again in finally is harmless, because closing a channel
                        // that is already closed has no effect.
                        inputChannel.close();
                    } else {
                        Toast.makeText(this, "Old File is not deleted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Folder is not created", Toast.LENGTH_SHORT).show();
                }
            } else {
                File oldMediaFile = new File(outputPath + "/" + outputFile);
                // Same copy path as above, for when the folder already exists, which is the usual
                // case after the first photo has been saved.
                if (!oldMediaFile.exists() || oldMediaFile.delete()) {
                    mediaFile = new File(outputPath, outputFile);
                    outputChannel = new FileOutputStream(mediaFile).getChannel();
                    inputChannel = new FileInputStream(inputPath).getChannel();
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                    inputChannel.close();
                } else {
                    Toast.makeText(this, "Old File is not deleted", Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            // Whichever channels were opened are closed even if the copy throws, and the
            // IOException still reaches the caller.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }
}
