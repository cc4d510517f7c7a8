/*
 * Callback through which a recipient list reports a chosen row, recipients to verify, and the
 * outcome of a delete request along with any OTP and refreshed recipients.
 */
package com.ixrimex.dmrcmnmoneytransfer.Interface;

import com.ixrimex.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import java.util.ArrayList;

public interface onSendListener {

    void selectRecepient(int pos);

    void verifyRecepient(ArrayList<DMRCMNRecepientDetailGeSe> recepientList);

    void deleteRecepient(String recepientNo, int APIStatus, String OTP, ArrayList<DMRCMNRecepientDetailGeSe> recepientList);
}
