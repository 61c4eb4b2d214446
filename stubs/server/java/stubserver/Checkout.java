/*
 * Replacement API server (stand-in for the mall's backend): cart, settlement, coupons, order
 * placing and payment. Every payment channel is a billing stand-in: it hands out the SDK fields or
 * pay page but never marks an order paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Req;

import static stubserver.Mall.*;

final class Checkout {
	/** One line to settle: a product and its quantity. */
	private static final class Line {
		final JsonObject product;
		final int qty;

		Line(JsonObject product, int qty) {
			this.product = product;
			this.qty = qty;
		}
	}

	private final Mall mall;

	Checkout(ApiServer server) {
		this.mall = server.mall;
		server.route("checkout_cart/get_cart_num", r -> {
			int count = 0;
			for (JsonObject line : objects(list(r.buyer(), "cart"))) count += i(line, "qty");
			return new JsonPrimitive(count);
		});
		server.route("checkout_cart/add_to_cart", this::addToCart);
		server.route("checkout_cart/get_cart_items", r -> cart(r, r.buyer()));
		server.route("checkout_cart/toggle_cart", this::toggle);
		server.route("checkout_cart/set_cart_item", this::setQuantity);
		server.route("checkout_cart/remove_cart_item", r -> {
			for (String id : r.p("store_product_id").split("\\|")) removeLine(r.buyer(), id);
			return cart(r, r.buyer());
		});
		server.route("checkout_cart/back_cart", this::backToCart);
		server.route("checkout_cart/goods_settlement", this::settlement);
		server.route("sales_order/add_order_item", this::addOrder);
		server.route("coupon/get_coupon_items_buyer", this::coupons);
		server.route("coupon/user_bind_coupon", this::bindCoupon);
		server.route("coupon/choose_coupon", this::chooseCoupon);
		server.route("coupon/order_occupy_coupon", this::occupyCoupon);
		server.route("coupon/clear_occupy_coupon", r -> {
			coupon(r.buyer(), r.p("coupon_detail_id")).remove("occupied");
			return new JsonObject();
		});
		server.route("payment/get_payment_account_items", this::paymentAccounts);
		server.route("sales_order/get_order_payment_infos", r -> {
			// As the unpaid list totals them: the first-order discount the buyer holds comes off a payment
			// of at least min_money that has an order of at least the discount.
			double total = 0, largest = 0, offer = 0;
			for (JsonObject order : unpaid(r, null)) {
				double amount = grandTotal(order) + d(order, "first_discount");
				total += amount;
				largest = Math.max(largest, amount);
			}
			for (JsonObject order : objects(mall.all("orders")))
				if (s(order, "customer_id").equals(s(r.buyer(), "customer_id")) && "pending_payment".equals(s(order, "status"))) offer = Math.max(offer, d(order, "first_discount"));
			if (offer > 0 && largest >= offer && total >= d(mall.state.getAsJsonObject("first_order"), "min_money")) total -= offer;
			return obj("grand_total", money(total), "payment_number", paymentNumber());
		});
		server.route("payment/get_wxpay_prepayid", r -> {
			unpaid(r, "wxpay");
			String nonce = mall.newToken();
			return obj("appid", "wx-standin", "partnerid", "1900000001", "prepayid", "wx" + paymentNumber(), "package", "Sign=WXPay",
					"noncestr", nonce.substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase(Locale.ROOT));
		});
		server.route("payment/get_unionpay_no", r -> {
			unpaid(r, "unionpay");
			return obj("payment_number", paymentNumber());
		});
		server.route("payment/get_yeepay_no", r -> {
			StringBuilder ids = new StringBuilder();
			for (JsonObject order : unpaid(r, "yeepay")) ids.append(ids.length() > 0 ? "," : "").append(s(order, "entity_id"));
			return obj("payurl", r.url("/pay/yeepay?order_ids=" + ids));
		});
	}

	private static int quantity(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- cart ----

	private JsonObject line(JsonObject buyer, String id) {
		return find(list(buyer, "cart"), "id", id);
	}

	private void removeLine(JsonObject buyer, String id) {
		JsonObject line = line(buyer, id);
		if (line != null) list(buyer, "cart").remove(line);
	}

	private JsonElement addToCart(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject p = mall.product(r.p("store_product_id"));
		if (p == null || !onSale(p)) throw new Fail("商品已下架");
		JsonObject line = line(buyer, s(p, "id"));
		int qty = Math.max(1, quantity(r.p("qty"))) + (line == null ? 0 : i(line, "qty"));
		if (qty > i(p, "stock")) throw new Fail("库存不足");
		if (line == null) list(buyer, "cart").add(line = obj("id", i(p, "id")));
		line.addProperty("qty", qty);
		line.addProperty("sel", 1);
		return new JsonObject();
	}

	private JsonElement toggle(Req r) {
		JsonObject buyer = r.buyer();
		Collection<String> ids = "1".equals(r.p("all")) ? null : r.arr("store_product_ids").values();
		for (JsonObject line : objects(list(buyer, "cart")))
			if (ids == null || ids.contains(s(line, "id"))) line.addProperty("sel", "1".equals(r.p("type")) ? 1 : 0);
		return cart(r, buyer);
	}

	private JsonElement setQuantity(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject line = line(buyer, r.p("store_product_id"));
		int qty = quantity(r.p("qty"));
		if (line == null) throw new Fail("购物车中没有该商品");
		if (qty < 0) throw new Fail("数量不正确");
		if (qty > i(mall.product(s(line, "id")), "stock")) throw new Fail("库存不足");
		if (qty == 0) removeLine(buyer, s(line, "id"));
		else line.addProperty("qty", qty);
		return cart(r, buyer);
	}

	private JsonElement backToCart(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject order = mall.order(buyer, r.p("order_id", "id"));
		if ("1".equals(r.p("is_remove"))) buyer.add("cart", new JsonArray());
		for (JsonObject item : objects(list(order, "items"))) {
			if (i(item, "gift") == 1) continue;
			JsonObject line = line(buyer, s(item, "id"));
			if (line == null) list(buyer, "cart").add(line = obj("id", i(item, "id"), "qty", 0));
			line.addProperty("qty", i(line, "qty") + i(item, "qty"));
			line.addProperty("sel", 1);
		}
		return new JsonObject();
	}

	/** The cart object: lines grouped by store, selection flags, totals and whether it can be settled. */
	private JsonObject cart(Req r, JsonObject buyer) {
		Map<String, JsonArray> goods = new LinkedHashMap<>();
		Map<String, double[]> totals = new HashMap<>();
		Map<String, Boolean> storeSelected = new HashMap<>();
		int count = 0;
		double selected = 0;
		boolean allSelected = list(buyer, "cart").size() > 0;
		for (JsonObject line : objects(list(buyer, "cart"))) {
			JsonObject p = mall.product(s(line, "id"));
			String store = s(p, "store");
			boolean isSelected = i(line, "sel") == 1;
			double amount = d(p, "price") * i(line, "qty");
			double[] total = totals.computeIfAbsent(store, k -> new double[2]);
			total[0] += amount;
			if (isSelected && onSale(p)) {
				total[1] += amount;
				selected += amount;
			}
			count += i(line, "qty");
			allSelected &= isSelected;
			storeSelected.put(store, storeSelected.getOrDefault(store, true) && isSelected);
			goods.computeIfAbsent(store, k -> new JsonArray()).add(obj("store_product_id", i(p, "id"), "store_id", i(p, "store"),
					"product_name", s(p, "name"), "store_product_sub_title", s(p, "sub"), "qty", String.valueOf(i(line, "qty")),
					"base_price", s(p, "price"), "sub_total", money(amount), "default_media_gallery_thumb", r.url("/img/" + s(p, "img")),
					"is_selected", isSelected ? "1" : "0", "store_product_status", onSale(p) ? "1" : "0",
					"store_product_stock_qty", String.valueOf(i(p, "stock")), "activity_tags", tags(p, true)));
		}
		JsonArray stores = new JsonArray();
		String toast = selected > 0 ? "" : "请选择要结算的商品";
		for (Map.Entry<String, JsonArray> e : goods.entrySet()) {
			JsonObject store = mall.store(e.getKey());
			double[] total = totals.get(e.getKey());
			if (total[1] > 0 && total[1] < d(store, "starting_price") && toast.isEmpty())
				toast = s(store, "store_name") + "：" + s(store, "starting_price_tips");
			stores.add(obj("store_id", i(store, "store_id"), "store_name", s(store, "store_name"), "starting_price", s(store, "starting_price"),
					"starting_price_tips", s(store, "starting_price_tips"), "store_is_selected", storeSelected.get(e.getKey()) ? "1" : "0",
					"grand_total", money(total[0]), "selected_grand_total", money(total[1]), "goods", e.getValue()));
		}
		return obj("cart_goods_num", String.valueOf(count), "selected_total_amount", money(selected), "all_is_selected", allSelected ? "1" : "0",
				"be_settled", toast.isEmpty() ? "1" : "0", "toast_msg", toast, "cart_items", stores);
	}

	// ---- settlement and orders ----

	/** The goods to settle grouped by store: goods[id]=qty, or for type=cart without goods the selected cart lines. */
	private Map<String, List<Line>> lines(Req r, JsonObject buyer) {
		Map<String, String> goods = r.arr("goods");
		if (goods.isEmpty() && "cart".equals(r.p("type")))
			for (JsonObject line : objects(list(buyer, "cart"))) if (i(line, "sel") == 1) goods.put(s(line, "id"), s(line, "qty"));
		if (goods.isEmpty()) throw new Fail("0x8004", "请选择要结算的商品");
		Map<String, List<Line>> stores = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : goods.entrySet()) {
			JsonObject p = mall.product(e.getKey());
			int qty = quantity(e.getValue());
			if (p == null || !onSale(p)) throw new Fail("0x8004", (p == null ? "商品" : s(p, "name")) + "已下架");
			if (qty < 1 || qty > i(p, "stock")) throw new Fail("0x8004", s(p, "name") + "库存不足");
			stores.computeIfAbsent(s(p, "store"), k -> new ArrayList<>()).add(new Line(p, qty));
		}
		return stores;
	}

	private static double total(List<Line> lines) {
		double total = 0;
		for (Line line : lines) total += d(line.product, "price") * line.qty;
		return total;
	}

	/** The new-buyer discount: only while the buyer has no live order, and from min_money on. */
	private double firstDiscount(JsonObject buyer, double goods) {
		for (JsonObject order : objects(mall.all("orders")))
			if (s(order, "customer_id").equals(s(buyer, "customer_id")) && !Arrays.asList("canceled", "closed").contains(s(order, "status"))) return 0;
		JsonObject first = mall.state.getAsJsonObject("first_order");
		return goods >= d(first, "min_money") ? d(first, "discount_money") : 0;
	}

	private JsonObject lineView(Req r, JsonObject p, int qty, String price, JsonArray tags) {
		return obj("store_product_id", i(p, "id"), "store_id", i(p, "store"), "qty", String.valueOf(qty), "product_name", s(p, "name"),
				"store_product_sub_title", s(p, "sub"), "base_price", price, "default_media_gallery_thumb", r.url("/img/" + s(p, "img")), "activity_tags", tags);
	}

	private JsonElement settlement(Req r) {
		JsonObject buyer = r.buyer();
		Map<String, List<Line>> stores = lines(r, buyer);
		if (!r.params.containsKey("is_clear_coupon")) for (JsonObject copy : objects(list(buyer, "coupons"))) copy.remove("occupied");
		JsonArray items = new JsonArray();
		double goods = 0, payable = 0;
		for (Map.Entry<String, List<Line>> e : stores.entrySet()) {
			double total = total(e.getValue());
			JsonObject using = null;
			int usable = 0;
			for (JsonObject copy : objects(list(buyer, "coupons"))) {
				if (!usable(copy, e.getKey(), total)) continue;
				if (e.getKey().equals(s(copy, "occupied"))) using = copy;
				if (s(copy, "occupied").isEmpty() || e.getKey().equals(s(copy, "occupied"))) usable++;
			}
			JsonArray lines = new JsonArray();
			for (Line line : e.getValue()) {
				lines.add(lineView(r, line.product, line.qty, s(line.product, "price"), tags(line.product, false)));
				JsonObject gift = mall.gift(line.product);
				if (gift != null) lines.add(lineView(r, gift, 1, "0.00", array(Arrays.asList(giftTag()))));
			}
			JsonObject store = mall.store(e.getKey());
			goods += total;
			payable += total - (using == null ? 0 : d(definition(using), "coupon_price"));
			items.add(obj("store_id", i(store, "store_id"), "store_name", s(store, "store_name"), "grand_total", money(total), "coupon_num", String.valueOf(usable),
					"using_coupon", using == null ? null : obj("coupon_detail_id", i(using, "coupon_detail_id"), "coupon_price", s(definition(using), "coupon_price")),
					"items", lines));
		}
		double first = firstDiscount(buyer, goods);
		payable -= first;
		double pocket = Math.max(0, Math.min(d(buyer, "amount"), payable));
		JsonObject address = find(list(buyer, "addresses"), "address_id", r.p("address_id"));
		if (address == null) address = find(list(buyer, "addresses"), "is_default", "1");
		return obj("items", items, "address", address == null ? null : mall.addressView(address), "use_pocket_money", money(pocket),
				"sub_grand_total", money(payable - ("1".equals(r.p("is_use_pocket")) ? pocket : 0)),
				"first_cheap_tips", first > 0 ? s(mall.state.getAsJsonObject("first_order"), "activity_tips") : "", "pay_method", r.p("pay_method"));
	}

	/** One order per store: coupons and pocket money consumed, stock taken, ordered lines leave the cart. */
	private JsonElement addOrder(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject address = find(list(buyer, "addresses"), "address_id", r.p("address_id"));
		if (address == null) throw new Fail("请选择收货地址");
		Map<String, List<Line>> stores = lines(r, buyer);
		Map<String, String> couponIds = r.arr("coupon_detail_ids"), comments = r.arr("comments");
		Map<String, JsonObject> coupons = new HashMap<>();
		double goods = 0;
		for (Map.Entry<String, List<Line>> e : stores.entrySet()) {
			double total = total(e.getValue());
			goods += total;
			String couponId = couponIds.getOrDefault(e.getKey(), "");
			if (couponId.isEmpty()) continue;
			JsonObject copy = coupon(buyer, couponId);
			if (!usable(copy, e.getKey(), total)) throw new Fail("优惠券不可用");
			coupons.put(e.getKey(), copy);
		}
		double first = firstDiscount(buyer, goods);
		double pocketLeft = Math.min(d(buyer, "amount"), Math.max(0, amount(r.p("use_pocket_money")))), pocketUsed = 0;
		boolean online = !"offline".equals(r.p("pay_method"));
		JsonArray ids = new JsonArray();
		for (Map.Entry<String, List<Line>> e : stores.entrySet()) {
			JsonObject copy = coupons.get(e.getKey());
			double couponPrice = copy == null ? 0 : d(definition(copy), "coupon_price");
			double pocket = Math.max(0, Math.min(pocketLeft, total(e.getValue()) - couponPrice - first));
			pocketLeft -= pocket;
			pocketUsed += pocket;
			JsonArray items = new JsonArray();
			for (Line line : e.getValue()) {
				items.add(obj("id", i(line.product, "id"), "qty", line.qty, "price", s(line.product, "price")));
				line.product.addProperty("stock", i(line.product, "stock") - line.qty);
				line.product.addProperty("sell", i(line.product, "sell") + line.qty);
				JsonObject gift = mall.gift(line.product);
				if (gift != null) items.add(obj("id", i(gift, "id"), "qty", 1, "price", "0.00", "gift", 1));
				removeLine(buyer, s(line.product, "id"));
			}
			int id = mall.nextId();
			JsonArray history = new JsonArray();
			history.add(obj("comment", online ? "订单已提交，等待付款" : "订单已提交（货到付款）", "created_at", now()));
			mall.all("orders").add(obj("entity_id", id, "increment_id", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id,
					"customer_id", i(buyer, "customer_id"), "store_id", Integer.parseInt(e.getKey()), "status", online ? "pending_payment" : "pending_shipment",
					"created_at", now(), "payment_method", online ? "online" : "offline", "items", items, "address", mall.addressView(address),
					"order_comment", comments.getOrDefault(e.getKey(), ""), "coupon_price", money(couponPrice),
					"coupon_detail_id", copy == null ? null : s(copy, "coupon_detail_id"), "first_discount", money(first), "pocket", money(pocket), "history", history));
			if (copy != null) {
				copy.addProperty("used", 1);
				copy.remove("occupied");
			}
			first = 0;
			ids.add(id);
		}
		if (pocketUsed > 0) pocket(buyer, -pocketUsed, "下单抵扣");
		return obj("transfer_status", online ? "pending_payment" : "pending_shipment", "order_ids", ids);
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- coupons ----

	private JsonObject definition(JsonObject copy) {
		return find(mall.all("coupons"), "coupon_id", s(copy, "coupon_id"));
	}

	private static boolean expired(JsonObject definition) {
		return s(definition, "end_time").compareTo(now()) < 0;
	}

	/** Usable for a store's goods total: unused, in date, for that store (or any) and over its minimum. */
	private boolean usable(JsonObject copy, String storeId, double total) {
		JsonObject definition = definition(copy);
		return i(copy, "used") == 0 && !expired(definition) && s(definition, "start_time").compareTo(now()) <= 0
				&& (i(definition, "store_id") == 0 || s(definition, "store_id").equals(storeId)) && total >= d(definition, "min_amount");
	}

	private JsonObject coupon(JsonObject buyer, String detailId) {
		JsonObject copy = find(list(buyer, "coupons"), "coupon_detail_id", detailId);
		if (copy == null) throw new Fail("优惠券不存在");
		return copy;
	}

	/** CouponItemInfo; status "0" usable, "1" used, "2" expired; is_own "1" when occupied for storeId. */
	private JsonObject couponView(JsonObject copy, String storeId) {
		JsonObject definition = definition(copy);
		JsonObject view = obj("coupon_detail_id", i(copy, "coupon_detail_id"), "status", i(copy, "used") == 1 ? "1" : expired(definition) ? "2" : "0",
				"is_own", !s(copy, "occupied").isEmpty() && s(copy, "occupied").equals(storeId) ? "1" : "0");
		for (String key : new String[] {"coupon_name", "coupon_tips", "coupon_desc", "coupon_price", "start_time", "end_time"}) view.addProperty(key, s(definition, key));
		return view;
	}

	private JsonElement coupons(Req r) {
		Map<String, List<JsonElement>> byStatus = new HashMap<>();
		for (String status : new String[] {"0", "1", "2"}) byStatus.put(status, new ArrayList<>());
		for (JsonObject copy : objects(list(r.buyer(), "coupons"))) {
			JsonObject view = couponView(copy, null);
			byStatus.get(s(view, "status")).add(view);
		}
		List<JsonElement> items = byStatus.get("2".equals(r.p("type")) ? "1" : "3".equals(r.p("type")) ? "2" : "0");
		return obj("items", array(items), "total_rows", String.valueOf(items.size()), "unused_coupon_num", String.valueOf(byStatus.get("0").size()),
				"used_coupon_num", String.valueOf(byStatus.get("1").size()), "expired_coupon_num", String.valueOf(byStatus.get("2").size()));
	}

	/** product_info {"store_id":…,"item":[{"product_id":…,"num":…}]} as {store_id, total}; gift lines are not counted. */
	private JsonObject productInfo(Req r) {
		JsonObject info;
		try {
			info = JsonParser.parseString(r.p("product_info")).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail("商品信息不正确");
		}
		Set<String> gifts = new HashSet<>();
		for (JsonObject item : objects(list(info, "item"))) {
			JsonObject p = mall.product(s(item, "product_id"));
			if (p != null && mall.gift(p) != null) gifts.add(s(mall.gift(p), "id"));
		}
		double total = 0;
		for (JsonObject item : objects(list(info, "item"))) {
			JsonObject p = mall.product(s(item, "product_id"));
			if (p != null && !gifts.contains(s(p, "id"))) total += d(p, "price") * i(item, "num");
		}
		return obj("store_id", s(info, "store_id"), "total", total);
	}

	private JsonElement chooseCoupon(Req r) {
		JsonObject info = productInfo(r);
		String store = s(info, "store_id");
		JsonArray valid = new JsonArray(), invalid = new JsonArray();
		for (JsonObject copy : objects(list(r.buyer(), "coupons"))) {
			if (i(copy, "used") == 1 || expired(definition(copy))) continue;
			boolean free = s(copy, "occupied").isEmpty() || s(copy, "occupied").equals(store);
			(free && usable(copy, store, d(info, "total")) ? valid : invalid).add(couponView(copy, store));
		}
		return obj("valid_coupons", obj("items", valid), "unvalid_coupons", obj("items", invalid));
	}

	/** Occupies the coupon for a store, releasing the store's previous one. */
	private void occupy(JsonObject buyer, JsonObject copy, String store) {
		for (JsonObject other : objects(list(buyer, "coupons"))) if (store.equals(s(other, "occupied"))) other.remove("occupied");
		copy.addProperty("occupied", store);
	}

	private JsonElement occupyCoupon(Req r) {
		JsonObject copy = coupon(r.buyer(), r.p("coupon_detail_id"));
		if (i(copy, "used") == 1 || expired(definition(copy))) throw new Fail("优惠券不可用");
		occupy(r.buyer(), copy, r.p("use_store_id"));
		return new JsonObject();
	}

	private JsonElement bindCoupon(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject definition = find(mall.all("coupons"), "coupon_sn", r.p("coupon_sn").trim());
		if (definition == null) throw new Fail("优惠券码无效");
		if (find(list(buyer, "coupons"), "coupon_id", s(definition, "coupon_id")) != null) throw new Fail("该优惠券已领取");
		if (expired(definition)) throw new Fail("优惠券已过期");
		JsonObject copy = obj("coupon_detail_id", mall.nextId(), "coupon_id", i(definition, "coupon_id"), "used", 0);
		list(buyer, "coupons").add(copy);
		if (!"1".equals(r.p("type"))) return couponView(copy, null);
		JsonObject info = productInfo(r);
		if (!usable(copy, s(info, "store_id"), d(info, "total"))) throw new Fail("0x0000", "该优惠券已领取，但不适用于当前商品");
		occupy(buyer, copy, s(info, "store_id"));
		return couponView(copy, s(info, "store_id"));
	}

	// ---- payment (billing stand-ins: nothing here marks an order paid) ----

	private JsonElement paymentAccounts(Req r) {
		JsonArray accounts = new JsonArray();
		for (JsonObject account : objects(mall.all("payments"))) {
			JsonObject view = account.deepCopy();
			view.addProperty("payment_icon", r.url("/img/" + s(account, "payment_icon")));
			accounts.add(view);
		}
		return accounts;
	}

	/** The requested orders (order_ids[i]), all the buyer's and awaiting payment; records the chosen channel. */
	private List<JsonObject> unpaid(Req r, String channel) {
		JsonObject buyer = r.buyer();
		Collection<String> ids = r.arr("order_ids").values();
		if (ids.isEmpty() && !r.p("order_ids").isEmpty()) ids = Arrays.asList(r.p("order_ids").split(","));
		if (ids.isEmpty()) throw new Fail("请选择要支付的订单");
		List<JsonObject> orders = new ArrayList<>();
		for (String id : ids) {
			JsonObject order = mall.order(buyer, id);
			if (!"pending_payment".equals(s(order, "status"))) throw new Fail("订单" + s(order, "increment_id") + "不是待付款状态");
			if (channel != null) order.addProperty("payment_module_code", channel);
			orders.add(order);
		}
		return orders;
	}

	private String paymentNumber() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + mall.nextId();
	}
}
