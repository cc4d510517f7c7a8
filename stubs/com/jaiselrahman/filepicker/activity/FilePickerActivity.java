// Stand-in for the FilePicker library's picker screen (served by no registry here). Picking a file is the device's part:
// this screen picks nothing and returns RESULT_CANCELED; tests play a pick by handing back "MEDIA_FILES".
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.os.Bundle;

public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
