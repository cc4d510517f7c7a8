/*
 * Presenter contract: attach and detach a view, mark the user logged out, and handle networking
 * errors.
 */
package com.ixrimex.base;

import com.androidnetworking.error.ANError;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V view);

    void onDetach();

    void setUserAsLoggedOut();

    void handleApiError(ANError error);
}
