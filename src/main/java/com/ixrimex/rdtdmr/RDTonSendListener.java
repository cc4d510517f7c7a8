/*
 * Callbacks for a recipient screen: choosing a recipient by position, showing errors and progress,
 * verifying a recipient list and deleting a recipient.
 */
package com.ixrimex.rdtdmr;

import com.ixrimex.Beans.RDTRecepientDetailGeSe;

import java.util.ArrayList;

public interface RDTonSendListener {
    public void selectRecepient(int position);

    void ShowErrorMsg(String errorMsg);
    void showProgress();
    void hideProgress();
    void verifyRecepient(ArrayList<RDTRecepientDetailGeSe> recepientDetailGeSe);
    /**
     * The deletion receives the id, position and account number together with the whole recipient
     * list.
     */
    void deleteRecepient(String id, int position, String accountNo, ArrayList<RDTRecepientDetailGeSe> recepientData);
}
