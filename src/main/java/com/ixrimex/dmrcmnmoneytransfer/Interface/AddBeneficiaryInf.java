/*
 * Callback that hands one set of bank and receiver details to its implementer.
 */
package com.ixrimex.dmrcmnmoneytransfer.Interface;

public interface AddBeneficiaryInf {
    void bankdetails(String bankCode, String ifscCode, String bankName, String accountNo, String receiverName);
}
