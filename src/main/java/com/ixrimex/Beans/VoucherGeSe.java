/*
 * Carries one voucher as seven text fields, each set and read through its own accessor with no
 * checks or conversion.
 */
package com.ixrimex.Beans;

public class VoucherGeSe {

    /**
     * Amount and voucher date stay as strings. Accessor names such as setVoucheNo and setmcode
     * differ from the fields vno and mcode they touch.
     */
    private String firm,amount,remarks,vno,refno,mcode,vdate;

    public void setFirmName(String firm){this.firm=firm;}
    public String getFirmName(){return this.firm;}

    public void setAmount(String amount){this.amount=amount;}
    public String getAmount(){return this.amount;}

    public void setRemarks(String remarks){this.remarks=remarks;}
    public String getRemarks(){return this.remarks;}

    public void setVoucheNo(String vno){this.vno=vno;}
    public String getVoucheNo(){return this.vno;}

    public void setRefno(String refno){this.refno=refno;}
    public String getRefno(){return this.refno;}

    public void setmcode(String mcode){this.mcode=mcode;}
    public String getmcode(){return this.mcode;}

    public void setVoucherDate(String vdate){this.vdate=vdate;}
    public String getVoucherDate(){return this.vdate;}
}
