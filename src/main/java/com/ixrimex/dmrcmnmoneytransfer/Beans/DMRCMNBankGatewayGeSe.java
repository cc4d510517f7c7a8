/*
 * Plain holder for one bank gateway entry, with an int id, a display name and an API gateway name.
 * A new instance has id 0 and null strings until the setters are called, and each setter stores
 * its argument unchanged.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

// one entry of DMRCMN_BankGatewayList (GTID, GTNAME, APIGN)
public class DMRCMNBankGatewayGeSe {

    private int GatewayId;
    private String GatewayName;
    private String APIGatewayName;

    public DMRCMNBankGatewayGeSe() {
    }

    public void setGatewayId(int gatewayid) {
        this.GatewayId = gatewayid;
    }
    public int getGatewayId() {
        return GatewayId;
    }

    public void setGatewayName(String gatewayname) {
        this.GatewayName = gatewayname;
    }
    public String getGatewayName() {
        return GatewayName;
    }

    public void setAPIGatewayName(String apigatewayname) {
        this.APIGatewayName = apigatewayname;
    }
    public String getAPIGatewayName() {
        return APIGatewayName;
    }
}
