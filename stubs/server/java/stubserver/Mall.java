/*
 * Replacement API server (stand-in for the mall's backend): the in-memory state loaded from
 * seed.json, JSON helpers and the lookups and views the endpoint groups share.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.ApiServer.Req;

final class Mall {
	final File root;
	final JsonObject state;
	/** Last SMS code sent to each mobile (recorded instead of texted). */
	final Map<String, String> smsCodes = new HashMap<>();
	/** Uploaded media by key. */
	final Map<String, byte[]> uploads = new HashMap<>();
	final Random random = new Random();
	private int sequence = 10000;

	Mall(File seed) {
		root = seed.getAbsoluteFile().getParentFile();
		try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			state = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- JSON helpers ----

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** The array under key, created empty when missing. */
	static JsonArray list(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement e : array) result.add(e.getAsJsonObject());
		return result;
	}

	static JsonObject find(JsonArray array, String key, String value) {
		for (JsonObject o : objects(array)) if (s(o, key).equals(value)) return o;
		return null;
	}

	static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
		return false;
	}

	static void remove(JsonArray array, String value) {
		for (int index = array.size() - 1; index >= 0; index--) if (array.get(index).getAsString().equals(value)) array.remove(index);
	}

	/** An object from key/value pairs; values are strings, numbers, booleans, JSON or null. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int index = 0; index < pairs.length; index += 2) o.add((String) pairs[index], el(pairs[index + 1]));
		return o;
	}

	static JsonElement el(Object value) {
		if (value == null) return JsonNull.INSTANCE;
		if (value instanceof JsonElement) return (JsonElement) value;
		if (value instanceof Number) return new JsonPrimitive((Number) value);
		return new JsonPrimitive(String.valueOf(value));
	}

	static JsonArray array(List<? extends JsonElement> elements) {
		JsonArray a = new JsonArray();
		for (JsonElement e : elements) a.add(e);
		return a;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** {total_rows, key: rows of the requested page}; page is 1-based. */
	static JsonObject page(Req r, List<? extends JsonElement> rows, String key) {
		int size = Math.max(1, r.num("pagesize", 10));
		int from = Math.min(rows.size(), (Math.max(1, r.num("page", 1)) - 1) * size);
		return obj("total_rows", rows.size(), key, array(rows.subList(from, Math.min(rows.size(), from + size))));
	}

	// ---- state lookups ----

	int nextId() {
		return ++sequence;
	}

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	JsonArray all(String key) {
		return list(state, key);
	}

	JsonObject buyerByMobile(String mobile) {
		return find(all("buyers"), "mobile", mobile);
	}

	JsonObject buyerByToken(String token) {
		return token.isEmpty() ? null : find(all("buyers"), "token", token);
	}

	JsonObject product(String id) {
		return find(all("products"), "id", id);
	}

	JsonObject store(String id) {
		return find(all("stores"), "store_id", id);
	}

	JsonObject order(JsonObject buyer, String id) {
		JsonObject o = find(all("orders"), "entity_id", id);
		if (o == null || !s(o, "customer_id").equals(s(buyer, "customer_id"))) throw new ApiServer.Fail("订单不存在");
		return o;
	}

	static String status(JsonObject product) {
		return product.has("status") ? s(product, "status") : "1";
	}

	static String audit(JsonObject product) {
		return product.has("audit") ? s(product, "audit") : "approved";
	}

	static boolean onSale(JsonObject product) {
		return "1".equals(status(product)) && "approved".equals(audit(product));
	}

	/** The buyer's region path (province, city, district ids). */
	JsonArray regionIds(JsonObject buyer) {
		JsonArray ids = new JsonArray();
		JsonObject region = find(all("regions"), "region_id", s(buyer, "region_id"));
		if (region != null) for (String id : s(region, "code").split(",")) ids.add(id);
		return ids;
	}

	/** Province, city and district labels of a region id ("" where missing). */
	String[] regionLabels(String regionId) {
		String[] labels = {"", "", ""};
		JsonObject region = find(all("regions"), "region_id", regionId);
		if (region == null) return labels;
		String[] path = s(region, "code").split(",");
		for (int level = 0; level < path.length && level < 3; level++) labels[level] = s(find(all("regions"), "region_id", path[level]), "region_label");
		return labels;
	}

	JsonObject addressView(JsonObject address) {
		String[] labels = regionLabels(s(address, "region_id"));
		JsonObject view = address.deepCopy();
		view.addProperty("province", labels[0]);
		view.addProperty("city", labels[1]);
		view.addProperty("county", labels[2]);
		return view;
	}

	/** Absolute URL of an uploaded or seeded media key, "" for none. */
	String mediaUrl(Req r, String key) {
		if (uploads.containsKey(key)) return r.url("/media/" + key);
		String file = s(state.getAsJsonObject("media"), key);
		return key.isEmpty() || file.isEmpty() ? "" : r.url("/img/" + file);
	}

	JsonObject brand(String id) {
		for (JsonObject category : objects(all("categories"))) {
			JsonObject brand = find(list(category, "brand"), "brand_id", id);
			if (brand != null) return brand;
		}
		return null;
	}

	static JsonObject giftTag() {
		return obj("type", "4", "sell_tag", "赠品", "act_name", "赠品", "is_show_detail", "0");
	}

	/** The product's promotion tags; withGift false drops the gift promotion (checkout and order lines). */
	static JsonArray tags(JsonObject product, boolean withGift) {
		JsonArray tags = new JsonArray();
		for (JsonObject tag : objects(list(product, "tags"))) {
			if (!withGift && "4".equals(s(tag, "type"))) continue;
			tags.add(obj("type", s(tag, "type"), "sell_tag", s(tag, "sell_tag"), "act_name", s(tag, "sell_tag"), "is_show_detail", "1"));
		}
		return tags;
	}

	/** The product given free with this one, or null. */
	JsonObject gift(JsonObject product) {
		for (JsonObject tag : objects(list(product, "tags"))) if (tag.has("gift")) return product(s(tag, "gift"));
		return null;
	}

	JsonObject productRow(Req r, JsonObject p) {
		JsonObject brand = brand(s(p, "brand"));
		return obj("store_product_entity_id", i(p, "id"), "entity_id", i(p, "id"), "store_product_store_id", i(p, "store"),
				"store_name", s(store(s(p, "store")), "store_name"), "product_name", s(p, "name"), "store_product_sub_title", s(p, "sub"),
				"store_product_final_price", s(p, "price"), "store_product_stock_qty", String.valueOf(i(p, "stock")),
				"store_product_status", status(p), "store_product_audit_status", audit(p), "Store_product_start_num", "1",
				"default_media_gallery_thumb", r.url("/img/" + s(p, "img")), "default_media_gallery", r.url("/img/" + s(p, "img")),
				"category_id", s(p, "cat"), "brand_id", s(p, "brand"), "brand_name", s(brand, "brand_name"),
				"store_product_sell_num", String.valueOf(i(p, "sell")), "store_product_is_best_sold", String.valueOf(i(p, "hot")),
				"store_product_is_new", String.valueOf(i(p, "new")), "store_product_is_discount", String.valueOf(i(p, "sale")),
				"activity_tags", tags(p, true));
	}

	JsonObject storeRow(Req r, JsonObject store) {
		int count = 0;
		for (JsonObject p : objects(all("products"))) if (s(p, "store").equals(s(store, "store_id")) && onSale(p)) count++;
		return obj("store_id", i(store, "store_id"), "entity_id", i(store, "store_id"), "store_name", s(store, "store_name"),
				"starting_price", s(store, "starting_price"), "starting_price_tips", s(store, "starting_price_tips"),
				"items_num", String.valueOf(count), "logo", r.url("/img/" + s(store, "logo")));
	}

	/** Goods total of an order. */
	static double goodsTotal(JsonObject order) {
		double total = 0;
		for (JsonObject item : objects(list(order, "items"))) total += d(item, "price") * i(item, "qty");
		return total;
	}

	/** Amount the buyer pays for an order: goods less coupon, first-order discount and pocket money. */
	static double grandTotal(JsonObject order) {
		return goodsTotal(order) - d(order, "coupon_price") - d(order, "first_discount") - d(order, "pocket");
	}

	/** Adds money to (or, negative, takes it from) the buyer's pocket balance and logs it. */
	static void pocket(JsonObject buyer, double change, String label) {
		buyer.addProperty("amount", money(d(buyer, "amount") + change));
		list(buyer, "amount_logs").add(obj("type_name", label, "created_at", now(), "money", (change >= 0 ? "+" : "-") + money(Math.abs(change)), "type", change >= 0 ? "1" : "0"));
	}
}
