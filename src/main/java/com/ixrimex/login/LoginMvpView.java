/*
 * Declares the login screen's callbacks for opening the main screen or the OTP step.
 */
package com.ixrimex.login;

import com.ixrimex.base.MvpView;

public interface LoginMvpView extends MvpView {

    void openMainActivity();

    void openOTP(String message);
}
