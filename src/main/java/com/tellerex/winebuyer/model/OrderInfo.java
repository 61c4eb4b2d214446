/*
 * Carries one order with its money amounts, status, address, store, line items, refund data and
 * history, plus nested types for line items, delivery staff and refund details. Nearly every field
 * is public and also has a getter and setter, so code can reach the same value either way, and a
 * change made through one is seen through the other. Amounts, quantities, ids and timestamps are
 * all kept as String, so no arithmetic or validation happens here and callers parse them. Only
 * orderType, allow_refund and allow_fake are int and isSelect is boolean, so those default to 0 or
 * false instead of null. The class and all its nested types implement Serializable, so an order
 * can be written with Java serialization.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {

    /**
     * With a fixed serialVersionUID of 1L, adding a field keeps older serialized forms readable;
     * under Java serialization rules, a field absent from the stream is left at its default of
     * null, 0 or false.
     */
    public static final long serialVersionUID = 1L;
    /**
     * 订单
     */
    public int orderType;
    /**
     * This selection flag lives on the order itself and starts false. setSelect writes it and
     * isSelect reads it, so bean introspection names the property select rather than isSelect.
     */
    public boolean isSelect = false;
    /**
     * When the order is serialized, reference fields such as address, store_info, refund_info,
     * express and cheap must hold Serializable objects or null; otherwise writing the order throws
     * NotSerializableException.
     */
    public ReceiverInfo address;
    /**
     * The base amounts are kept as text, and nothing here checks that base_grand_total matches the
     * subtotal, shipping, tax and discount fields.
     */
    public String base_discount_amount;
    public String base_grand_total;
    //运费
    public String base_shipping_amount;
    //金额
    public String base_subtotal;
    //税金
    public String base_total_tax;
    //商品列表
    public List<Item> items;
    //创建时间
    public String created_at;
    /**
     * Ids are plain strings, so comparing two orders by id means string equality, not numeric
     * equality.
     */
    public String customer_id;
    public String discount_amount;
    public String entity_id;
    public String grand_total;
    public String increment_id;
    //是否为虚拟货物
    public String is_virtual;
    public String out_trade_order;
    public String payment_method;
    public String payment_module_code;
    public String region_id;
    public String remote_ip;
    public String store_id;
    /**
     * store_info is a nested object set independently of store_id, and nothing keeps the two in
     * agreement.
     */
    public StoreInfo store_info;
    public String total_paid;
    public String updated_at;
    //订单状态
    public String status;
    /**
     * status_label is stored separately from status. Setting one never updates the other, so code
     * that changes status must also set the label if both are shown.
     */
    public String status_label;
    public RefundInfo refund_info;
    /**
     * allow_refund and allow_fake are int, so an order where they were never set reads as 0. No
     * other value is given a meaning in this class.
     */
    public int allow_refund;
    public int allow_fake;
    //有效订单
    public String is_active;
    /**
     * is_active and is_delete are strings, not booleans, so tests on them are string comparisons.
     */
    public String is_delete;
    //优惠券金额
    public String coupon_price;
    /**
     * coupon_price, discount_total and discount_amount are three independent strings, and no total
     * is derived from the others here.
     */
    public String discount_total;
    //过期时间
    public String order_expires;
    /**
     * express has no getter or setter, so it is reached only through the public field.
     */
    public Express express;
    public OrderCheap cheap;
    /**
     * cashback_amount, use_pocket_money and product_discount_total likewise have no accessors and
     * are read and written through their public fields.
     */
    public String cashback_amount;
    //购物基金
    public String use_pocket_money;
    public String product_discount_total;
    public String order_comment;
    public String order_note;
    /**
     * The simple name History here does not refer to OrderHistoryInfo.History, because that nested
     * type is neither imported nor in scope in this file.
     */
    public List<History> history;

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * order's history.
     */
    public List<History> getHistory() {
        return history;
    }

    /**
     * Stores the given list reference as is. Later changes to the caller's list show up here, and
     * null is accepted.
     */
    public void setHistory(List<History> history) {
        this.history = history;
    }

    public OrderCheap getCheap() {
        return cheap;
    }

    public void setCheap(OrderCheap cheap) {
        this.cheap = cheap;
    }
    /**
     * Returns the live items list, not a copy, and may return null when no items were set.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter is named select, but the assignment targets the field isSelect, which keeps
     * the getter and field in step.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * orderType is an int with no range check, so any value is stored, and an unset order reads as
     * 0.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getBase_grand_total() {
        return base_grand_total;
    }

    public void setBase_grand_total(String base_grand_total) {
        this.base_grand_total = base_grand_total;
    }

    public String getBase_discount_amount() {
        return base_discount_amount;
    }

    public void setBase_discount_amount(String base_discount_amount) {
        this.base_discount_amount = base_discount_amount;
    }

    public String getBase_shipping_amount() {
        return base_shipping_amount;
    }

    public void setBase_shipping_amount(String base_shipping_amount) {
        this.base_shipping_amount = base_shipping_amount;
    }

    public String getBase_subtotal() {
        return base_subtotal;
    }

    public void setBase_subtotal(String base_subtotal) {
        this.base_subtotal = base_subtotal;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getBase_total_tax() {
        return base_total_tax;
    }

    public void setBase_total_tax(String base_total_tax) {
        this.base_total_tax = base_total_tax;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public void setTotal_paid(String total_paid) {
        this.total_paid = total_paid;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_module_code() {
        return payment_module_code;
    }

    public void setPayment_module_code(String payment_module_code) {
        this.payment_module_code = payment_module_code;
    }

    public String getOut_trade_order() {
        return out_trade_order;
    }

    public void setOut_trade_order(String out_trade_order) {
        this.out_trade_order = out_trade_order;
    }

    public String getOrder_expires() {
        return order_expires;
    }

    public void setOrder_expires(String order_expires) {
        this.order_expires = order_expires;
    }

    public String getRemote_ip() {
        return remote_ip;
    }

    public void setRemote_ip(String remote_ip) {
        this.remote_ip = remote_ip;
    }

    public String getOrder_comment() {
        return order_comment;
    }

    public void setOrder_comment(String order_comment) {
        this.order_comment = order_comment;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfo store_info) {
        this.store_info = store_info;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    /**
     * address holds a ReceiverInfo reference that is shared, not copied, with whoever set it.
     */
    public ReceiverInfo getAddress() {
        return address;
    }

    public void setAddress(ReceiverInfo address) {
        this.address = address;
    }

    public int getAllow_refund() {
        return allow_refund;
    }

    public void setAllow_refund(int allow_refund) {
        this.allow_refund = allow_refund;
    }

    /**
     * Returns null when no refund data was set, so callers check before reading refund fields.
     */
    public RefundInfo getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(RefundInfo refund_info) {
        this.refund_info = refund_info;
    }

    public int getAllow_fake() {
        return allow_fake;
    }

    public void setAllow_fake(int allow_fake) {
        this.allow_fake = allow_fake;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getDiscount_total() {
        return discount_total;
    }

    public void setDiscount_total(String discount_total) {
        this.discount_total = discount_total;
    }

    /**
     * 订单商品
     */
    public static class Item implements Serializable {
        /**
         * Line item of an order. The ordered, canceled, refunded, shipped and backordered
         * quantities are separate strings, and nothing here checks that they add up to
         * ordered_qty.
         */
        public static final long serialVersionUID = 1L;
        public String item_id;
        public String order_id;
        public String store_product_id;
        /**
         * product_options is a single string, and this class does not parse or split it.
         */
        public String product_options;
        public String is_virtual;
        public String product_sku;
        public String product_name;
        public String ordered_qty;
        public String canceled_qty;
        public String refunded_qty;
        public String shipped_qty;
        public String backordered_qty;
        /**
         * The original price, base amount, discount and final amount of a line are stored
         * independently. For example, item_amount is not computed from base_item_amount minus
         * item_discount_amount here.
         */
        public String product_original_price;
        public String base_item_amount;
        public String item_discount_amount;
        public String item_amount;
        public String tax_amount;
        public String created_at;
        public String updated_at;
        public String is_active;
        public String is_delete;
        /**
         * product_info must be Serializable, or null, when the enclosing order is serialized.
         */
        public ProductInfo product_info;
        /**
         * activity_tags is the only private field of Item, so unlike its siblings it is reached
         * only through getActivity_tags and setActivity_tags.
         */
        private List<PromotionInfo> activity_tags;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStore_product_id() {
            return store_product_id;
        }

        public void setStore_product_id(String store_product_id) {
            this.store_product_id = store_product_id;
        }

        public String getProduct_options() {
            return product_options;
        }

        public void setProduct_options(String product_options) {
            this.product_options = product_options;
        }

        public String getIs_virtual() {
            return is_virtual;
        }

        public void setIs_virtual(String is_virtual) {
            this.is_virtual = is_virtual;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getOrdered_qty() {
            return ordered_qty;
        }

        public void setOrdered_qty(String ordered_qty) {
            this.ordered_qty = ordered_qty;
        }

        public String getCanceled_qty() {
            return canceled_qty;
        }

        public void setCanceled_qty(String canceled_qty) {
            this.canceled_qty = canceled_qty;
        }

        public String getRefunded_qty() {
            return refunded_qty;
        }

        public void setRefunded_qty(String refunded_qty) {
            this.refunded_qty = refunded_qty;
        }

        public String getShipped_qty() {
            return shipped_qty;
        }

        public void setShipped_qty(String shipped_qty) {
            this.shipped_qty = shipped_qty;
        }

        public String getBackordered_qty() {
            return backordered_qty;
        }

        public void setBackordered_qty(String backordered_qty) {
            this.backordered_qty = backordered_qty;
        }

        public String getProduct_original_price() {
            return product_original_price;
        }

        public void setProduct_original_price(String product_original_price) {
            this.product_original_price = product_original_price;
        }

        public String getBase_item_amount() {
            return base_item_amount;
        }

        public void setBase_item_amount(String base_item_amount) {
            this.base_item_amount = base_item_amount;
        }

        public String getItem_discount_amount() {
            return item_discount_amount;
        }

        public void setItem_discount_amount(String item_discount_amount) {
            this.item_discount_amount = item_discount_amount;
        }

        public String getItem_amount() {
            return item_amount;
        }

        public void setItem_amount(String item_amount) {
            this.item_amount = item_amount;
        }

        public String getTax_amount() {
            return tax_amount;
        }

        public void setTax_amount(String tax_amount) {
            this.tax_amount = tax_amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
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

        public ProductInfo getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfo product_info) {
            this.product_info = product_info;
        }

        /**
         * Returns the stored tag list itself, which may be null when no tags were set.
         */
        public List<PromotionInfo> getActivity_tags() {
            return activity_tags;
        }

        public void setActivity_tags(List<PromotionInfo> activity_tags) {
            this.activity_tags = activity_tags;
        }
    }

    /**
     * 物流信息
     */
    public static class Express implements Serializable {
        /**
         * Express wraps only a staff_info reference. Its serialVersionUID is private while the
         * other nested types declare theirs public, and Java serialization reads it regardless of
         * access.
         */
        private static final long serialVersionUID = 1L;
        /**
         * staff_info must hold a Serializable object, or null, when the order is serialized.
         */
        public StaffInfo staff_info;
    }

    public static class RefundInfo implements Serializable {
        /**
         * Refund details for an order. refund_status and refund_status_label are stored
         * separately, and reason_id is independent of refund_reason.id, so nothing keeps either
         * pair in agreement.
         */
        public static final long serialVersionUID = 1L;
        public String reason_id;
        public String refund_status;
        public String refund_status_label;
        /**
         * cut_payment is a string, like the other amounts, and is neither parsed nor checked here.
         */
        public String cut_payment;
        public String comment;
        public String note;
        public String created_at;
        public String updated_at;
        /**
         * refund_reason has no getter or setter, so it is reached only through the public field.
         */
        public RefundReason refund_reason;

        public String getReason_id() {
            return reason_id;
        }

        public void setReason_id(String reason_id) {
            this.reason_id = reason_id;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getCut_payment() {
            return cut_payment;
        }

        public void setCut_payment(String cut_payment) {
            this.cut_payment = cut_payment;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getRefund_status_label() {
            return refund_status_label;
        }

        /**
         * Setting the label leaves refund_status unchanged, and the reverse also holds.
         */
        public void setRefund_status_label(String refund_status_label) {
            this.refund_status_label = refund_status_label;
        }

        /**
         * Static nested two levels deep, so it can be created without an OrderInfo or RefundInfo
         * instance. Its two fields are public and have no accessors.
         */
        public static class RefundReason implements Serializable {
            private static final long serialVersionUID = 1L;
            public String id;
            public String reason;
        }
    }
}
