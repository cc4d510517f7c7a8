/*
 * Plain mutable holder for one discount entry: a service name, a discount type and a numeric
 * discount, read and written only through its accessors; until set, both names are null and the
 * discount is 0.0.
 */
package com.ixrimex.Beans;

public class DiscountMatrixGeSe {
    private String serviceName, discountType;
    private double discount;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
