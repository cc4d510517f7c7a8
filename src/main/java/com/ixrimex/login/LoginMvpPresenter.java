/*
 * Declares the login presenter contract, with a server login action and an OTP action that each
 * take a context and credentials.
 */
package com.ixrimex.login;

import android.content.Context;

import com.ixrimex.base.MvpPresenter;
import com.ixrimex.base.MvpView;

public interface LoginMvpPresenter<V extends LoginMvpView & MvpView> extends MvpPresenter<V> {
    void onServerLoginClick(Context context, String username, String password);

    void onOTPClick(Context context, String username, String password);
}
