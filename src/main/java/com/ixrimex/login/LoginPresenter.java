/*
 * Forwards login and OTP clicks, together with the view, to a LoginInteractor, and does nothing
 * when the view is null.
 */
package com.ixrimex.login;

import android.content.Context;

public class LoginPresenter {
    private LoginInteractor loginInteractor;
    private LoginMvpView loginView;

    LoginPresenter(LoginMvpView mvpView, LoginInteractor loginInteractor) {
        this.loginView = mvpView;
        this.loginInteractor = loginInteractor;
    }

    void onServerLoginClick(Context context, String username, String password, boolean isChecked) {
        if (loginView == null) {
            return;
        }

        // The presenter passes isChecked through unchanged without reading it, so only the
        // interactor decides what it means.
        loginInteractor.onServerLoginClick(context, username, password, isChecked, loginView);
    }

    void onOTPClick(Context context, String username, String password){
        if (loginView == null) {
            return;
        }

        loginInteractor.onOTPClick(context, username, password, loginView);
    }
}
