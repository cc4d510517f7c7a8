/*
 * Callbacks a recipient list uses to select, delete or verify recipients, report an error message,
 * and show or hide a progress indicator.
 */
package com.ixrimex.dppdmr;

import com.ixrimex.Beans.DPPRecepientDetailGeSe;

import java.util.ArrayList;

public interface DPPonSendListener
{
    void selectRecepient(int position);

    void deleteRecepient(String mobileno, int id, String name, ArrayList<DPPRecepientDetailGeSe> recepientList);

    void verifyRecepient(ArrayList<DPPRecepientDetailGeSe> recepientList);

    void ShowErrorMsg(String message);

    void showProgress();

    void hideProgress();

}
