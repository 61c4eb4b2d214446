/*
 * Replacement API server (stand-in for the mall's backend): buyer orders and refunds, the user
 * centre figures, pocket-money log and delivery addresses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Req;

import static stubserver.Mall.*;

final class Orders {
	private static final Map<String, String> LABELS = new HashMap<>();

	static {
		String[] labels = {"pending_payment", "待付款", "pending_shipment", "待发货", "pending_receiving", "待收货", "complete", "已完成",
				"canceled", "已取消", "closed", "已关闭", "refunded", "已退款"};
		for (int index = 0; index < labels.length; index += 2) LABELS.put(labels[index], labels[index + 1]);
	}

	private final Mall mall;

	Orders(ApiServer server) {
		this.mall = server.mall;
		server.route("sales_order/get_buyer_order_items", r -> orderList(r, order -> r.p("status").isEmpty() || r.p("status").equals(s(order, "status"))));
		server.route("sales_order/get_buyer_refund_order_items", r -> orderList(r, order -> order.has("refund_info") && !order.get("refund_info").isJsonNull()));
		server.route("sales_order/get_online_checkout_items", r -> {
			Collection<String> ids = r.arr("order_ids").values();
			return orderList(r, order -> ids.contains(s(order, "entity_id")));
		});
		server.route("sales_order/get_buyer_order_item", r -> view(r, mall.order(r.buyer(),
				r.p("id").isEmpty() ? s(find(mall.all("orders"), "increment_id", r.p("increment_id")), "entity_id") : r.p("id"))));
		server.route("sales_order/set_order_canceled", this::cancel);
		server.route("sales_order/set_order_cfm_receiving", r -> {
			JsonObject order = change(r, "已确认收货", "complete", "pending_receiving");
			order.addProperty("allow_fake", 1);
			return new JsonObject();
		});
		server.route("sales_order/set_order_fake", r -> {
			JsonObject order = mall.order(r.buyer(), r.p("id"));
			if (!"complete".equals(s(order, "status")) || i(order, "allow_fake") != 1) throw new Fail("该订单不能申请假货赔付");
			order.addProperty("allow_fake", 0);
			order.addProperty("fake_claimed_at", now());
			list(order, "history").add(obj("comment", "已申请假货赔付", "created_at", now()));
			return new JsonObject();
		});
		server.route("sales_order/get_refund_reason_items", r -> mall.all("refund_reasons"));
		server.route("sales_order/application_refund_order", this::applyRefund);
		server.route("customer/get_buyer_personal_info", this::personalInfo);
		server.route("customer/get_buyer_amount_logs", r -> {
			List<JsonElement> logs = new ArrayList<>(list(r.buyer(), "amount_logs").asList());
			Collections.reverse(logs);
			JsonObject result = page(r, logs, "item");
			result.addProperty("amount", money(d(r.buyer(), "amount")));
			return result;
		});
		server.route("customer_address/get_address_items", r -> {
			JsonArray addresses = new JsonArray();
			for (JsonObject address : objects(list(r.buyer(), "addresses"))) addresses.add(mall.addressView(address));
			return addresses;
		});
		server.route("customer_address/add_address_item", r -> saveAddress(r, null));
		server.route("customer_address/edit_address_item", r -> saveAddress(r, address(r)));
		server.route("customer_address/set_default_address", r -> {
			JsonObject chosen = address(r);
			for (JsonObject address : objects(list(r.buyer(), "addresses"))) address.addProperty("is_default", address == chosen ? "1" : "0");
			return new JsonObject();
		});
		server.route("customer_address/remove_address_item", r -> {
			JsonArray addresses = list(r.buyer(), "addresses");
			addresses.remove(address(r));
			if (addresses.size() > 0 && find(addresses, "is_default", "1") == null) addresses.get(0).getAsJsonObject().addProperty("is_default", "1");
			return new JsonObject();
		});
	}

	private interface Filter {
		boolean test(JsonObject order);
	}

	/** The buyer's orders passing the filter, newest first, paged. */
	private JsonElement orderList(Req r, Filter filter) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject order : objects(mall.all("orders")))
			if (s(order, "customer_id").equals(s(r.buyer(), "customer_id")) && filter.test(order)) rows.add(view(r, order));
		rows.sort((a, b) -> Integer.compare(i(b.getAsJsonObject(), "entity_id"), i(a.getAsJsonObject(), "entity_id")));
		return page(r, rows, "items");
	}

	/** OrderInfo as the app reads it: items with product_info, amounts, labels, store, discounts. */
	private JsonObject view(Req r, JsonObject order) {
		JsonObject view = order.deepCopy();
		JsonArray items = new JsonArray();
		for (JsonObject item : objects(list(order, "items"))) {
			JsonObject p = mall.product(s(item, "id"));
			items.add(obj("store_product_id", i(item, "id"), "product_name", s(p, "name"), "ordered_qty", String.valueOf(i(item, "qty")),
					"product_original_price", s(item, "price"), "item_amount", money(d(item, "price") * i(item, "qty")), "item_discount_amount", "0.00",
					"activity_tags", i(item, "gift") == 1 ? array(Arrays.asList(giftTag())) : tags(p, false),
					"product_info", obj("store_product_entity_id", i(p, "id"), "product_name", s(p, "name"), "store_product_sub_title", s(p, "sub"),
							"default_media_gallery_thumb", r.url("/img/" + s(p, "img")), "store_product_final_price", s(p, "price"),
							"store_product_audit_status", audit(p))));
		}
		JsonObject store = mall.store(s(order, "store_id"));
		// An unpaid order's first-order discount is still an offer: the merged payment takes it off
		// from min_money on (cheap), so its totals leave it out until it is paid.
		boolean unpaid = "pending_payment".equals(s(order, "status"));
		double first = unpaid ? 0 : d(order, "first_discount"), offer = unpaid ? firstOffer(order) : first;
		JsonObject firstOrder = mall.state.getAsJsonObject("first_order");
		view.add("items", items);
		view.add("store_info", obj("entity_id", i(store, "store_id"), "store_id", i(store, "store_id"), "store_name", s(store, "store_name")));
		view.addProperty("status_label", LABELS.get(s(order, "status")));
		view.addProperty("base_grand_total", money(goodsTotal(order)));
		view.addProperty("coupon_price", money(d(order, "coupon_price")));
		view.addProperty("base_discount_amount", "0.00");
		view.addProperty("discount_amount", money(d(order, "coupon_price") + first));
		view.addProperty("product_discount_total", "0.00");
		view.addProperty("cashback_amount", "0.00");
		view.addProperty("use_pocket_money", d(order, "pocket") > 0 ? money(d(order, "pocket")) : "");
		view.addProperty("grand_total", money(grandTotal(order) + d(order, "first_discount") - first));
		view.addProperty("allow_fake", i(order, "allow_fake"));
		view.addProperty("allow_refund", Arrays.asList("pending_shipment", "pending_receiving", "complete").contains(s(order, "status")) && !order.has("refund_info") ? 1 : 0);
		view.add("cheap", offer > 0 ? obj("is_first_order", "1", "min_money", s(firstOrder, "min_money"), "discount_money", money(offer),
				"activity_tips", s(firstOrder, "activity_tips")) : null);
		for (String key : new String[] {"payment_module_code", "express", "refund_info", "coupon_detail_id"}) if (!view.has(key)) view.add(key, null);
		for (String key : new String[] {"order_comment", "order_note"}) view.addProperty(key, s(order, key));
		list(view, "history");
		return view;
	}

	/** The first-order discount the order's buyer holds on an unpaid order, 0 if none. */
	private double firstOffer(JsonObject order) {
		double offer = 0;
		for (JsonObject other : objects(mall.all("orders")))
			if (s(other, "customer_id").equals(s(order, "customer_id")) && "pending_payment".equals(s(other, "status")))
				offer = Math.max(offer, d(other, "first_discount"));
		return offer;
	}

	/** Moves one of the buyer's orders from one of the given states to a new one, with a history line. */
	private JsonObject change(Req r, String comment, String status, String... from) {
		JsonObject order = mall.order(r.buyer(), r.p("id"));
		if (!Arrays.asList(from).contains(s(order, "status"))) throw new Fail("订单状态为" + LABELS.get(s(order, "status")) + "，不能操作");
		order.addProperty("status", status);
		list(order, "history").add(obj("comment", comment, "created_at", now()));
		return order;
	}

	/** Cancels and gives back stock, the coupon and the pocket money used. */
	private JsonElement cancel(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject order = change(r, "买家取消订单", "canceled", "pending_payment", "pending_shipment");
		for (JsonObject item : objects(list(order, "items"))) {
			JsonObject p = mall.product(s(item, "id"));
			if (i(item, "gift") == 0) p.addProperty("stock", i(p, "stock") + i(item, "qty"));
		}
		JsonObject coupon = find(list(buyer, "coupons"), "coupon_detail_id", s(order, "coupon_detail_id"));
		if (coupon != null) coupon.addProperty("used", 0);
		if (d(order, "pocket") > 0) pocket(buyer, d(order, "pocket"), "订单取消退回");
		return new JsonObject();
	}

	private JsonElement applyRefund(Req r) {
		JsonObject order = mall.order(r.buyer(), r.p("id"));
		JsonObject reason = find(mall.all("refund_reasons"), "id", r.p("reason_id"));
		if (!Arrays.asList("pending_shipment", "pending_receiving", "complete").contains(s(order, "status"))) throw new Fail("该订单不能申请退款");
		if (order.has("refund_info") && !"denied".equals(s(order.getAsJsonObject("refund_info"), "refund_status"))) throw new Fail("退款申请已提交");
		if (reason == null) throw new Fail("请选择退款原因");
		order.add("refund_info", obj("refund_status", "pending", "refund_status_label", "退款审核中", "comment", r.p("comment"), "note", "",
				"reason_id", r.p("reason_id"), "refund_reason", reason.deepCopy(), "created_at", now()));
		list(order, "history").add(obj("comment", "买家申请退款", "created_at", now()));
		return new JsonObject();
	}

	private JsonElement personalInfo(Req r) {
		JsonObject buyer = r.buyer();
		Map<String, Integer> counts = new HashMap<>();
		for (JsonObject order : objects(mall.all("orders")))
			if (s(order, "customer_id").equals(s(buyer, "customer_id"))) counts.merge(s(order, "status"), 1, Integer::sum);
		int coupons = 0, unread = 0;
		for (JsonObject copy : objects(list(buyer, "coupons")))
			if (i(copy, "used") == 0 && s(find(mall.all("coupons"), "coupon_id", s(copy, "coupon_id")), "end_time").compareTo(now()) >= 0) coupons++;
		for (JsonObject chat : objects(list(buyer, "chats"))) if ("0".equals(s(chat, "is_read"))) unread++;
		return obj("buyer_avatar", mall.mediaUrl(r, s(buyer, "avatar")), "company_name", s(buyer, "company_name"), "amount", money(d(buyer, "amount")),
				"coupon_num", String.valueOf(coupons), "pay_order_num", String.valueOf(counts.getOrDefault("pending_payment", 0)),
				"ship_order_num", String.valueOf(counts.getOrDefault("pending_shipment", 0)),
				"receipt_order_num", String.valueOf(counts.getOrDefault("pending_receiving", 0)), "im_unread_num", String.valueOf(unread));
	}

	private JsonObject address(Req r) {
		JsonObject address = find(list(r.buyer(), "addresses"), "address_id", r.p("id"));
		if (address == null) throw new Fail("地址不存在");
		return address;
	}

	/** Adds (address null) or edits an address; the first one, or one sent with default=1, becomes the default. */
	private JsonElement saveAddress(Req r, JsonObject address) {
		JsonArray addresses = list(r.buyer(), "addresses");
		if (r.p("addressee").trim().isEmpty() || r.p("street").trim().isEmpty()) throw new Fail("请填写收货人和详细地址");
		if (!r.p("mobile").trim().matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		if (address == null) addresses.add(address = obj("address_id", mall.nextId(), "is_default", "0"));
		address.addProperty("addressee", r.p("addressee").trim());
		address.addProperty("mobile_phone", r.p("mobile").trim());
		address.addProperty("region_id", r.p("region_id").isEmpty() ? "0" : r.p("region_id"));
		address.addProperty("street", r.p("street").trim());
		if ("1".equals(r.p("default")) || addresses.size() == 1)
			for (JsonObject other : objects(addresses)) other.addProperty("is_default", other == address ? "1" : "0");
		return new JsonObject();
	}
}
