// Stand-in for the AirLocation library (served by no registry here): UtilitySerActivity declares a field of this type
// and never creates it; only the two calls it makes on that field.
package mumayank.com.airlocationlibrary;

import android.content.Intent;

public class AirLocation {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
