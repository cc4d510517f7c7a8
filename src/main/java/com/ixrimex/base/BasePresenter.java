/*
 * Empty generic presenter base whose view type must extend MvpView.
 */
package com.ixrimex.base;

public class BasePresenter<V extends MvpView> {
}
