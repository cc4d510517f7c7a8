/*
 * Declares view callbacks for loading, errors, messages and connectivity; errors and messages each
 * take a string resource id or plain text.
 */
package com.ixrimex.base;

import androidx.annotation.StringRes;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void onError(@StringRes int resId);

    void onError(String message);

    void showMessage(String message);

    void showMessage(@StringRes int resId);

    boolean isNetworkConnected();

    void openActivityOnTokenExpire();
}
