/*
 * Holds one order-history record for each of six order states, each in its own slot of the nested
 * History type. There is no logic here: values go in through setters and come back unchanged from
 * getters, and a slot that was never set stays null. Both the holder and History implement
 * Serializable with a fixed serialVersionUID of 1L, so Java serialization can write a whole
 * OrderHistoryInfo together with its History records.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

public class OrderHistoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each status slot holds a single History, not a list, so setting a second record for the same
     * status replaces the first.
     */
    private History closed;
    private History canceled;
    /**
     * The underscore names carry into the accessors, for example getPending_payment, so JavaBeans
     * introspection reports the property as pending_payment, not pendingPayment.
     */
    private History pending_payment;
    private History pending_shipment;
    private History pending_receiving;
    private History complete;

    public History getClosed() {
        return closed;
    }

    public void setClosed(History closed) {
        this.closed = closed;
    }

    public History getCanceled() {
        return canceled;
    }

    public void setCanceled(History canceled) {
        this.canceled = canceled;
    }

    public History getPending_payment() {
        return pending_payment;
    }

    public void setPending_payment(History pending_payment) {
        this.pending_payment = pending_payment;
    }

    public History getPending_shipment() {
        return pending_shipment;
    }

    public void setPending_shipment(History pending_shipment) {
        this.pending_shipment = pending_shipment;
    }

    public History getPending_receiving() {
        return pending_receiving;
    }

    public void setPending_receiving(History pending_receiving) {
        this.pending_receiving = pending_receiving;
    }

    public History getComplete() {
        return complete;
    }

    public void setComplete(History complete) {
        this.complete = complete;
    }

    /**
     * Static nested type, so it can be created without an OrderHistoryInfo instance. Every field
     * is a String, including the flags and the timestamp, so callers parse or compare text
     * themselves; an unset field is null.
     */
    public static class History implements Serializable {
        private static final long serialVersionUID = 1L;
        private String entity_id;
        private String order_id;
        /**
         * The notification flags are text rather than boolean, so nothing here checks or converts
         * their value.
         */
        private String is_buyer_notified;
        private String is_seller_notified;
        private String comment;
        private String status;
        private String entity_name;
        private String created_at;
        private String is_active;
        private String is_delete;

        public String getEntity_id() {
            return entity_id;
        }

        public void setEntity_id(String entity_id) {
            this.entity_id = entity_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getIs_buyer_notified() {
            return is_buyer_notified;
        }

        public void setIs_buyer_notified(String is_buyer_notified) {
            this.is_buyer_notified = is_buyer_notified;
        }

        public String getIs_seller_notified() {
            return is_seller_notified;
        }

        public void setIs_seller_notified(String is_seller_notified) {
            this.is_seller_notified = is_seller_notified;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEntity_name() {
            return entity_name;
        }

        public void setEntity_name(String entity_name) {
            this.entity_name = entity_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

    }
}
