/*
 * Callbacks that a recipient list uses to select, delete or verify recipients, show error text,
 * and show or hide progress.
 */
package com.ixrimex.ntddmr;

import com.ixrimex.Beans.NTDRecepientDetailGeSe;

import java.util.ArrayList;

public interface onSendListener {

    void selectRecepient(int position);

    void ShowErrorMsg(String Msg);

    void deleteRecepient(String SenderNo, int position, String BankAcNo, ArrayList<NTDRecepientDetailGeSe> ntdRecepientDetailGeSes);

    void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> ntdRecepientDetailGeSes);

    void showProgress();

    void hideProgress();
}
