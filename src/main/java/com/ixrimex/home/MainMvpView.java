/*
 * Extends MvpView with navigation, dialog and drawer lock or close calls a view must implement.
 */
package com.ixrimex.home;

import com.ixrimex.base.MvpView;

public interface MainMvpView extends MvpView {
    void openLoginActivity();
    void updateAppVersion();
    void showAboutFragment();
    void showRateUsDialog();
    void openMyFeedActivity();
    void closeNavigationDrawer();
    void lockDrawer();
    void unlockDrawer();

}
