/*
 * MVP view contract that can also dismiss a dialog identified by its tag.
 */
package com.ixrimex.base;

public interface DialogMvpView extends MvpView {

    void dismissDialog(String tag);
}
