/*
 * Replacement API server (stand-in for the mall's backend): the wap pages, filled from the
 * templates in stubs/server/wap ({{name}} placeholders, HTML-escaped unless the name ends in _html).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import stubserver.ApiServer.Req;

import static stubserver.Mall.*;

final class Pages {
	private Pages() {
	}

	/** The page for a wap path, or null when there is none. */
	static String page(Mall mall, Req r, String path) {
		Map<String, String> values = new TreeMap<>();
		if (path.startsWith("/goods_info/")) { // a product's page (the app's web views open these natively)
			r.params.put("id", path.substring("/goods_info/".length()));
			path = "/goods/content";
		}
		switch (path) {
			case "/index/app":
				StringBuilder goods = new StringBuilder();
				for (JsonObject p : objects(mall.all("products")))
					if (onSale(p) && i(p, "hot") == 1)
						goods.append(String.format("<li><a href=\"/goods_info/%s\"><img src=\"%s\">%s ¥%s</a> <button onclick=\"send('ADD_TO_CART',{tagName:'add_to_cart',productId:'%1$s'})\">加入购物车</button></li>\n",
								s(p, "id"), r.url("/img/" + s(p, "img")), escape(s(p, "name")), s(p, "price")));
				values.put("goods_html", goods.toString());
				values.put("welcome_html", r.buyer == null ? "<a href=\"/login\">登录</a>" : escape(s(r.buyer, "company_name").isEmpty() ? s(r.buyer, "mobile") : s(r.buyer, "company_name")));
				return fill(mall, "index.html", values);
			case "/website/about.html":
				return fill(mall, "about.html", values);
			case "/website/agreement":
				return fill(mall, "agreement.html", values);
			case "/website/coupon_rule.html":
				return fill(mall, "coupon_rule.html", values);
			case "/website/pay_help":
				return fill(mall, "pay_help.html", values);
			case "/website/fake":
				values.put("id", r.p("id"));
				return fill(mall, "fake.html", values);
			case "/pay/yeepay":
				double total = 0;
				for (String id : r.p("order_ids").split(",")) {
					JsonObject order = find(mall.all("orders"), "entity_id", id);
					if (order != null) total += grandTotal(order);
				}
				values.put("order_ids", r.p("order_ids"));
				values.put("amount", money(total));
				return fill(mall, "yeepay.html", values);
			case "/store/intro":
				JsonObject store = mall.store(r.p("id"));
				if (store == null) return null;
				values.put("store_name", s(store, "store_name"));
				values.put("intro", s(store, "intro"));
				values.put("starting_price_tips", s(store, "starting_price_tips"));
				return fill(mall, "store.html", values);
			case "/goods/content":
				JsonObject product = mall.product(r.p("id"));
				if (product == null) return null;
				values.put("name", s(product, "name"));
				values.put("sub", s(product, "sub"));
				values.put("image", r.url("/img/" + s(product, "img")));
				return fill(mall, "goods.html", values);
			case "/notice/info":
				JsonObject notice = find(mall.all("notices"), "notice_id", r.p("id"));
				if (notice == null) return null;
				if (r.buyer != null) {
					JsonArray read = list(r.buyer, "notices_read");
					if (!contains(read, r.p("id"))) read.add(Integer.parseInt(r.p("id")));
				}
				for (String key : new String[] {"title", "content", "created_at"}) values.put(key, s(notice, key));
				return fill(mall, "notice.html", values);
			default:
				return null;
		}
	}

	private static String fill(Mall mall, String template, Map<String, String> values) {
		String html;
		try {
			html = new String(Files.readAllBytes(new File(new File(mall.root, "wap"), template).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Map.Entry<String, String> e : values.entrySet())
			html = html.replace("{{" + e.getKey() + "}}", e.getKey().endsWith("_html") ? e.getValue() : escape(e.getValue()));
		return html;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
