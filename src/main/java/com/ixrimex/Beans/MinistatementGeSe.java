/*
 * Holds eleven string fields of a statement entry and implements Parcelable, so instances can be
 * written to a Parcel and rebuilt from it. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order, because a Parcel carries values by position, not by name.
 * CREATOR is the static entry point that rebuilds single instances and arrays. Some accessor names
 * differ from their fields; for example, setLTrnDate writes trndate.
 */
package com.ixrimex.Beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MinistatementGeSe implements Parcelable {
    private String trnno;
    private String service;
    private String custNo;
    private String amount;
    private String status;
    private String trndate;
    private String discount_p;
    private String discount_R;
    private String operatorId;
    private String service_type;
    private String serviceId;


    public void setTrnNo(String trnno) {
        this.trnno = trnno;
    }

    public String getTrnNo() {
        return trnno;
    }

    public void setLTrnDate(String trndate) {
        this.trndate = trndate;
    }

    public String getLTrnDate() {
        return trndate;
    }

    public void setServiceName(String service) {
        this.service = service;
    }

    public String getServiceName() {
        return service;
    }

    public void setCustomerno(String custNo) {
        this.custNo = custNo;
    }

    public String getCustomerno() {
        return custNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setRTDiscountP(String discount_p) {
        this.discount_p = discount_p;
    }

    public String getRTDiscountP() {
        return discount_p;
    }

    public void setRTDiscountR(String discount_R) {
        this.discount_R = discount_R;
    }

    public String getRTDiscountR() {
        return discount_R;
    }

    public void setServiceType(String service_type) {
        this.service_type = service_type;
    }

    public String getServiceType() {
        return service_type;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }


    /**
     * Creates an instance with every field null, to be filled through the setters.
     */
    public MinistatementGeSe() {


    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads, or adding a
     * field to only one side, shifts every later value into the wrong field.
     */
    private MinistatementGeSe(Parcel in) {
        trnno = in.readString();
        service = in.readString();
        custNo = in.readString();
        amount = in.readString();
        status = in.readString();
        trndate = in.readString();
        discount_p = in.readString();
        discount_R = in.readString();
        operatorId = in.readString();
        service_type = in.readString();
        serviceId = in.readString();
    }

    /**
     * Returns 0 because the written contents are strings only, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trnno);
        dest.writeString(service);
        dest.writeString(custNo);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(trndate);
        dest.writeString(discount_p);
        dest.writeString(discount_R);
        dest.writeString(operatorId);
        dest.writeString(service_type);
        dest.writeString(serviceId);
    }

    /**
     * Parcelable implementations need this public static field named CREATOR, which is used to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MinistatementGeSe> CREATOR = new Parcelable.Creator<MinistatementGeSe>() {
        @Override
        public MinistatementGeSe createFromParcel(Parcel source) {
            // Delegates to the private constructor, which consumes the Parcel in write order.
            return new MinistatementGeSe(source);
        }

        @Override
        public MinistatementGeSe[] newArray(int size) {
            // Returns an array of the requested size with every element null, for the Parcel code
            // to fill.
            return new MinistatementGeSe[size];
        }
    };


}
