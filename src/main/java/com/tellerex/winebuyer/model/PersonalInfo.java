/*
 * Stores eight String values for a buyer profile summary, and they are read and written only
 * through getters and setters. Counts such as coupon_num, pay_order_num and im_unread_num are
 * text, so callers parse them and must handle null for any value never set.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding or removing a field changes that value and makes earlier serialized instances fail to
 * deserialize.
 */
public class PersonalInfo implements Serializable {

    private String buyer_avatar;
    private String company_name;
    private String amount;
    private String coupon_num;
    private String pay_order_num;
    private String ship_order_num;
    private String receipt_order_num;
    private String im_unread_num;

    public String getIm_unread_num() {
        return im_unread_num;
    }

    public void setIm_unread_num(String im_unread_num) {
        this.im_unread_num = im_unread_num;
    }

    public String getBuyer_avatar() {
        return buyer_avatar;
    }

    public void setBuyer_avatar(String buyer_avatar) {
        this.buyer_avatar = buyer_avatar;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getPay_order_num() {
        return pay_order_num;
    }

    public void setPay_order_num(String pay_order_num) {
        this.pay_order_num = pay_order_num;
    }

    public String getShip_order_num() {
        return ship_order_num;
    }

    public void setShip_order_num(String ship_order_num) {
        this.ship_order_num = ship_order_num;
    }

    public String getReceipt_order_num() {
        return receipt_order_num;
    }

    public void setReceipt_order_num(String receipt_order_num) {
        this.receipt_order_num = receipt_order_num;
    }
}
