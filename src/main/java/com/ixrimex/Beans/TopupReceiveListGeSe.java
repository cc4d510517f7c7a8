/*
 * Carries one top-up entry as ten text fields plus a numeric order id, each reached through its
 * own setter and getter with no checks or conversion.
 */
package com.ixrimex.Beans;

public class TopupReceiveListGeSe {

    private long oid;
    /**
     * Dates and amounts are kept as strings, so any parsing or arithmetic happens outside this
     * class.
     */
    private String firm,mcode,pmethod,tby,tdate,odate,oamount,tamount,wname,status;

    public void setOrderID(long oid){this.oid=oid;}
    public long getOrderID(){return this.oid;}

    public void setOrderDate(String date){this.odate=date;}
    public String getOrderDate(){return this.odate;}

    public void setTopupDate(String date){this.tdate=date;}
    public String getTopupDate(){return this.tdate;}

    public void setOrderAmount(String oamount){this.oamount=oamount;}
    public String getOrderAmount(){return this.oamount;}

    /**
     * Despite the parameter name oamount, this writes the top-up amount field tamount, not the
     * order amount.
     */
    public void setTopupAmount(String oamount){this.tamount=oamount;}
    public String getTopupAmount(){return this.tamount;}

    public void setPayMethod(String method){this.pmethod=method;}
    public String getPayMethod(){return this.pmethod;}

    public void setTopupBy(String by){this.tby=by;}
    public String getTopupBy(){return this.tby;}

    public void setFirmName(String firm){this.firm=firm;}
    public String getFirmName(){return this.firm;}

    /**
     * Accessor names differ from field names; for example, setMemberCode writes mcode and
     * setFirmName writes firm.
     */
    public void  setMemberCode(String mcode){this.mcode=mcode;}
    public String getMemberCode(){return this.mcode;}

    public String getWalletName() {
        return wname;
    }

    public void setWalletName(String wname) {
        this.wname = wname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
