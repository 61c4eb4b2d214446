/*
 * Replacement API server (stand-in for the mall's backend): catalogue and browse — categories,
 * goods lists and detail, brands, hot words, stores, favourites and the native home feed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Req;

import static stubserver.Mall.*;

final class Catalog {
	private final Mall mall;

	Catalog(ApiServer server) {
		this.mall = server.mall;
		server.route("catalog_category/get_category_item_by_parentid", this::categories);
		server.route("store_product/get_product", r -> page(r, rows(r, goods(r)), "items"));
		server.route("store_product/get_store_product_info", this::productInfo);
		server.route("brand/get_brand_items", this::brands);
		server.route("website/get_website_tags", this::hotWords);
		server.route("store/get_store_items", this::stores);
		server.route("store/home", this::storeHome);
		server.route("favorites/add_store_wish", r -> wish(r, "wish_stores", r.p("store_id"), true));
		server.route("favorites/remove_store_wish", r -> wish(r, "wish_stores", r.p("store_id"), false));
		server.route("favorites/get_store_wish", this::storeWishes);
		server.route("store_product/add_wish_store_product", r -> wish(r, "wish_products", r.p("store_product_id"), true));
		server.route("store_product/remove_wisth_store_product", r -> wish(r, "wish_products", r.p("store_product_id"), false));
		server.route("store_product/get_wish_store_product", this::productWishes);
		server.route("app/home", this::home);
	}

	private List<JsonElement> rows(Req r, List<JsonObject> products) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject p : products) rows.add(mall.productRow(r, p));
		return rows;
	}

	private static String brandIcon(Req r, JsonObject brand) {
		return r.url("/img/" + s(brand, "brand_icon"));
	}

	private JsonElement categories(Req r) {
		JsonArray result = new JsonArray();
		if (!r.p("parent_id").isEmpty() && !"0".equals(r.p("parent_id"))) return result;
		for (JsonObject category : objects(mall.all("categories"))) {
			JsonArray brands = new JsonArray();
			for (JsonObject brand : objects(list(category, "brand")))
				brands.add(obj("brand_id", i(brand, "brand_id"), "brand_name", s(brand, "brand_name"), "brand_icon", brandIcon(r, brand), "category_id", i(category, "entity_id")));
			result.add(obj("entity_id", i(category, "entity_id"), "category_label", s(category, "category_label"), "parent_id", "0",
					"brand", brands, "attributes", list(category, "attributes")));
		}
		return result;
	}

	/** On-sale, approved goods matching the goods-list / shop filters, sorted as asked. */
	private List<JsonObject> goods(Req r) {
		String store = r.p("store_id", "STOREID"), category = r.p("category_id", "CATEGORY_ID"), brand = r.p("brand_id", "BRAND_ID");
		String type = r.p("type", "GOODS_TYPE"), keywords = r.p("keywords").trim();
		double min = number(r.p("min_price"), -1), max = number(r.p("max_price"), -1);
		Map<String, String> attributes = r.arr("attribute");
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject p : objects(mall.all("products"))) {
			if (!onSale(p) || !store.isEmpty() && !store.equals(s(p, "store")) || !brand.isEmpty() && !"0".equals(brand) && !brand.equals(s(p, "brand"))) continue;
			if (!category.isEmpty() && !"0".equals(category) && !category.equals(s(p, "cat"))) continue;
			if ("hot".equals(type) && i(p, "hot") == 0 || "new".equals(type) && i(p, "new") == 0) continue;
			if (("special_offer".equals(type) || "bargain".equals(type)) && i(p, "sale") == 0) continue;
			if (!keywords.isEmpty() && !s(p, "name").contains(keywords) && !s(p, "sub").contains(keywords)) continue;
			if (min >= 0 && d(p, "price") < min || max >= 0 && d(p, "price") > max) continue;
			boolean matches = true;
			for (Map.Entry<String, String> a : attributes.entrySet())
				matches &= a.getValue().isEmpty() || a.getValue().equals(s(p.getAsJsonObject("attr"), a.getKey()));
			if (matches) result.add(p);
		}
		String order = r.p("order");
		if (!order.isEmpty()) {
			Comparator<JsonObject> comparator = Comparator.comparingDouble(p -> d(p, "final_price".equals(order) ? "price" : "sell"));
			result.sort("asc".equals(r.p("order_type")) ? comparator : comparator.reversed());
		}
		return result;
	}

	private static double number(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private boolean wished(Req r, String key, String id) {
		return r.buyer != null && contains(list(r.buyer, key), id);
	}

	private JsonElement productInfo(Req r) {
		JsonObject p = mall.product(r.p("store_product_id", "id"));
		if (p == null) throw new Fail("商品不存在");
		JsonObject info = mall.productRow(r, p);
		JsonObject category = find(mall.all("categories"), "entity_id", s(p, "cat"));
		JsonArray attributes = new JsonArray();
		for (JsonObject attribute : objects(list(category, "attributes"))) {
			JsonObject value = find(list(attribute, "values"), "k", s(p.getAsJsonObject("attr"), s(attribute, "attribute_id")));
			if (value != null) attributes.add(obj("attribute_id", i(attribute, "attribute_id"), "attribute_label", s(attribute, "option_label"), "attribute_value", s(value, "v")));
		}
		JsonArray photos = new JsonArray();
		photos.add(r.url("/img/" + s(p, "img")));
		photos.add(r.url("/img/" + s(category, "icon")));
		info.add("photo_gallery", photos);
		info.add("attribute", attributes);
		info.addProperty("is_collection", wished(r, "wish_products", s(p, "id")) ? 1 : 0);
		info.add("store", mall.storeRow(r, mall.store(s(p, "store"))));
		info.addProperty("content_url", r.url("/goods/content?id=" + s(p, "id")));
		info.addProperty("store_product_sub_description", s(p, "sub"));
		for (JsonObject tag : objects(list(p, "tags")))
			if (tag.has("ladder_price")) { // ladder price: the detail shows its range and rule
				info.addProperty("store_product_final_price_range", s(tag, "ladder_price") + "-" + s(p, "price"));
				info.addProperty("store_product_ladder_desc", s(tag, "sell_tag"));
			}
		return info;
	}

	private JsonElement brands(Req r) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject category : objects(mall.all("categories")))
			for (JsonObject brand : objects(list(category, "brand")))
				if (s(brand, "brand_name").contains(r.p("brand_name").trim()))
					rows.add(obj("brand_id", i(brand, "brand_id"), "brand_name", s(brand, "brand_name"), "name", s(brand, "brand_name"),
							"brand_icon", brandIcon(r, brand), "category_id", i(category, "entity_id")));
		return page(r, rows, "items");
	}

	private JsonElement hotWords(Req r) {
		List<JsonElement> rows = new ArrayList<>();
		int code = 1;
		for (JsonElement word : mall.all("hot_words")) rows.add(obj("tag_code", String.valueOf(code++), "tag_label", word.getAsString()));
		return page(r, rows, "_items");
	}

	private JsonElement stores(Req r) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject store : objects(mall.all("stores")))
			if (s(store, "store_name").contains(r.p("store_name").trim()) && (!"1".equals(r.p("is_recommend")) || i(store, "recommend") == 1))
				rows.add(mall.storeRow(r, store));
		return page(r, rows, "items");
	}

	private JsonElement storeHome(Req r) {
		JsonObject store = mall.store(r.p("store_id"));
		if (store == null) throw new Fail("店铺不存在");
		JsonObject home = mall.storeRow(r, store);
		JsonArray categories = new JsonArray();
		for (JsonElement id : list(store, "operation_category"))
			categories.add(obj("category_id", id.getAsInt(), "category_name", s(find(mall.all("categories"), "entity_id", id.getAsString()), "category_label")));
		home.addProperty("banner", r.url("/img/" + s(store, "banner")));
		home.addProperty("intro_url", r.url("/store/intro?id=" + s(store, "store_id")));
		home.addProperty("is_collection", wished(r, "wish_stores", s(store, "store_id")) ? 1 : 0);
		home.add("operation_category", categories);
		return home;
	}

	/** Adds or removes a favourite store or product. */
	private JsonElement wish(Req r, String key, String id, boolean add) {
		JsonArray wishes = list(r.buyer(), key);
		if (add && (key.equals("wish_stores") ? mall.store(id) : mall.product(id)) == null) throw new Fail("收藏的对象不存在");
		remove(wishes, id);
		if (add) wishes.add(Integer.parseInt(id));
		return new JsonObject();
	}

	private JsonElement storeWishes(Req r) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement id : list(r.buyer(), "wish_stores")) rows.add(mall.storeRow(r, mall.store(id.getAsString())));
		return page(r, rows, "items");
	}

	private JsonElement productWishes(Req r) {
		List<JsonObject> products = new ArrayList<>();
		for (JsonElement id : list(r.buyer(), "wish_products")) products.add(mall.product(id.getAsString()));
		return page(r, rows(r, products), "items");
	}

	private JsonElement home(Req r) {
		JsonArray banners = new JsonArray(), categories = new JsonArray(), stores = new JsonArray(), brands = new JsonArray();
		JsonArray fresh = new JsonArray(), hot = new JsonArray(), offers = new JsonArray();
		for (JsonObject p : objects(mall.all("products"))) {
			if (!onSale(p)) continue;
			if (i(p, "new") == 1) fresh.add(mall.productRow(r, p));
			if (i(p, "hot") == 1) hot.add(mall.productRow(r, p));
			if (i(p, "sale") == 1) offers.add(mall.productRow(r, p));
			if (i(p, "hot") == 1 && banners.size() < 3) banners.add(obj("file", r.url("/img/" + s(p, "img")), "link_type", "products", "link", s(p, "id")));
		}
		for (JsonObject category : objects(mall.all("categories"))) {
			categories.add(obj("category_id", i(category, "entity_id"), "category_name", s(category, "category_label"), "app_icon", r.url("/img/" + s(category, "icon"))));
			for (JsonObject brand : objects(list(category, "brand")))
				brands.add(obj("brand_id", i(brand, "brand_id"), "name", s(brand, "brand_name"), "brand_name", s(brand, "brand_name"), "brand_icon", brandIcon(r, brand)));
		}
		for (JsonObject store : objects(mall.all("stores"))) if (i(store, "recommend") == 1) stores.add(mall.storeRow(r, store));
		return obj("adv", banners, "new_pro_adv", banners, "category", categories, "store_is_recommend", stores, "brand", brands,
				"new_pro", fresh, "hot", hot, "special_offer", offers);
	}
}
