/*
 * Callbacks by which NPP recipient list code asks its host to select, delete or verify recipients,
 * show an error and show or hide progress.
 */
package com.ixrimex.nppdmr;

import com.ixrimex.Beans.NPPRecepientDetailGeSe;

import java.util.ArrayList;

public interface NPPonSendListener
{
    void selectRecepient(int position);

    void deleteRecepient(String mobileno, int id, String name, ArrayList<NPPRecepientDetailGeSe> recepientList);

    void verifyRecepient(ArrayList<NPPRecepientDetailGeSe> recepientList);

    void ShowErrorMsg(String message);

    void showProgress();

    void hideProgress();

}
