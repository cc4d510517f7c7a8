/*
 * Holds the picture and title of a menu card and writes them into a card view's txt_item and
 * img_item views.
 */
package com.ixrimex.ntddmr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrimex.R;

public class Utils {

    // one card of a money transfer menu: its picture and title
    public static class LibraryObject {
        private final int res;
        private final String title;

        public LibraryObject(int res, String title) {
            this.res = res;
            this.title = title;
        }
    }

    /**
     * The view must contain both ids; otherwise findViewById gives null and the call throws.
     */
    public static void setupItem(View view, LibraryObject libraryObject) {
        ((TextView) view.findViewById(R.id.txt_item)).setText(libraryObject.title);
        ((ImageView) view.findViewById(R.id.img_item)).setImageResource(libraryObject.res);
    }
}
