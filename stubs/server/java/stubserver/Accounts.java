/*
 * Replacement API server (stand-in for the mall's backend): accounts, SMS codes (recorded, not
 * texted), buyer profile and review, app start, regions, media upload, feedback, IM lists, notices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Req;

import static stubserver.Mall.*;

final class Accounts {
	/** Profile fields of set_buyer_info / change_buyer_info (request key "street" is operation_address_street). */
	private static final String[] PROFILE = {"company_name", "company_short_name", "linkman", "linkman_phone", "legal_person",
			"operation_address_street", "business_license", "identity_card_1", "identity_card_2"};
	/** Fields whose changes wait for review in "tmp". */
	private static final List<String> REVIEWED = java.util.Arrays.asList("legal_person", "operation_address_street", "business_license", "identity_card_1", "identity_card_2");

	private final ApiServer server;
	private final Mall mall;

	Accounts(ApiServer server) {
		this.server = server;
		this.mall = server.mall;
		server.route("system/send_mobile_code", this::sendMobileCode);
		server.route("customer/set_customer_login", this::login);
		server.route("customer/add_customer_item", this::register);
		server.route("customer/find_customer_password", this::findPassword);
		server.route("customer/get_login_buyer", r -> {
			r.buyer();
			return new JsonObject();
		});
		server.route("customer/get_buyer_info", this::buyerInfo);
		server.route("company/get_seller_company_info", r -> {
			r.buyer();
			return new JsonObject();
		});
		server.route("customer/set_buyer_info", r -> saveProfile(r, false));
		server.route("customer/change_buyer_info", r -> saveProfile(r, true));
		server.route("customer/set_buyer_avatar", this::setAvatar);
		server.route("customer/set_buyer_logout", r -> {
			r.buyer().remove("token");
			r.buyer = null;
			return new JsonObject();
		});
		server.route("user_sign/set_app_device_info", this::deviceInfo);
		server.route("system/get_app_version_android", this::appVersion);
		server.route("system/get_region_items", r -> mall.all("regions"));
		server.route("system/upload_media_item", this::uploadMedia);
		server.route("system/feedback", this::feedback);
		server.route("im/get_usernamepw", r -> obj("im_username", s(r.buyer(), "im_username"), "im_pwd", s(r.buyer(), "im_pwd")));
		server.route("im/get_store_client_list", this::storeClients);
		server.route("im/get_chatlist", this::chatList);
		server.route("notice/get_notice_items_by", this::notices);
		server.route("notice/get_unread_notice_id_items", this::unreadNotices);
		server.route("notice/get_notice_by_id", this::notice);
	}

	private JsonElement sendMobileCode(Req r) {
		String mobile = r.p("mobile").trim();
		if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		boolean registered = mall.buyerByMobile(mobile) != null;
		if ("register".equals(r.p("type")) && registered) throw new Fail("该手机号已注册");
		if ("forgotpassword".equals(r.p("type")) && !registered) throw new Fail("该手机号未注册");
		String code = String.format("%06d", mall.random.nextInt(1000000));
		mall.smsCodes.put(mobile, code);
		System.out.println("SMS code for " + mobile + " (" + r.p("type") + "): " + code);
		return new JsonObject();
	}

	private void checkPassword(Req r, String mobile) {
		if (!r.p("valid_code").equals(mall.smsCodes.get(mobile))) throw new Fail("验证码错误");
		if (r.p("password").length() < 6) throw new Fail("密码至少6位");
		if (!r.p("password").equals(r.p("repwd"))) throw new Fail("两次输入的密码不一致");
	}

	private JsonElement login(Req r) {
		JsonObject buyer = mall.buyerByMobile(r.p("mobile").trim());
		if (buyer == null || !s(buyer, "password").equals(r.p("password"))) throw new Fail("0x0001", "手机号或密码错误");
		buyer.addProperty("jiguang", r.p("jiguang"));
		server.startSession(r, buyer);
		return obj("im_username", s(buyer, "im_username"), "im_pwd", s(buyer, "im_pwd"), "region_ids", mall.regionIds(buyer));
	}

	private JsonElement register(Req r) {
		String mobile = r.p("mobile").trim();
		if (!contains(mall.all("invite_codes"), r.p("invite_code").trim())) throw new Fail("邀请码无效");
		if (mall.buyerByMobile(mobile) != null) throw new Fail("该手机号已注册");
		checkPassword(r, mobile);
		mall.smsCodes.remove(mobile);
		int id = mall.nextId();
		JsonObject buyer = obj("customer_id", id, "mobile", mobile, "password", r.p("password"), "review_status", "on_hold", "note", "",
				"region_id", "0", "im_username", "buyer_" + id, "im_pwd", mall.newToken().substring(0, 8), "amount", "0.00", "jiguang", r.p("jiguang"));
		mall.all("buyers").add(buyer);
		server.startSession(r, buyer);
		return obj("im_username", s(buyer, "im_username"), "im_pwd", s(buyer, "im_pwd"));
	}

	private JsonElement findPassword(Req r) {
		String mobile = r.p("mobile").trim();
		JsonObject buyer = mall.buyerByMobile(mobile);
		if (buyer == null) throw new Fail("该手机号未注册");
		checkPassword(r, mobile);
		mall.smsCodes.remove(mobile);
		buyer.addProperty("password", r.p("password"));
		return new JsonObject();
	}

	private JsonElement buyerInfo(Req r) {
		JsonObject buyer = r.buyer();
		JsonObject info = obj("buyer_avatar", mall.mediaUrl(r, s(buyer, "avatar")), "region_id", s(buyer, "region_id"));
		for (String key : PROFILE) info.addProperty(key, s(buyer, key));
		for (String key : new String[] {"business_license", "identity_card_1", "identity_card_2"}) info.addProperty(key + "_image", mall.mediaUrl(r, s(buyer, key)));
		// While edits await review, "tmp" is the whole profile as it will be (the app compares both ID card sides)
		JsonObject tmp = buyer.has("tmp") ? buyer.getAsJsonObject("tmp") : new JsonObject(), pending = null;
		if (tmp.size() > 0) {
			pending = new JsonObject();
			for (String key : PROFILE) pending.addProperty(key, tmp.has(key) ? s(tmp, key) : s(buyer, key));
		}
		info.add("tmp", pending);
		return info;
	}

	/** set_buyer_info submits the whole profile for review; change_buyer_info applies at once, except the reviewed fields. */
	private JsonElement saveProfile(Req r, boolean change) {
		JsonObject buyer = r.buyer();
		JsonObject tmp = buyer.has("tmp") ? buyer.getAsJsonObject("tmp") : new JsonObject();
		for (String key : PROFILE) {
			String value = r.p(key.equals("operation_address_street") ? "street" : key);
			if (change && REVIEWED.contains(key)) {
				if (value.isEmpty() || value.equals(s(buyer, key))) tmp.remove(key);
				else tmp.addProperty(key, value);
			} else if (!change || !value.isEmpty()) {
				buyer.addProperty(key, value);
			}
		}
		if (!r.p("region_id").isEmpty()) buyer.addProperty("region_id", r.p("region_id"));
		if (change) {
			buyer.add("tmp", tmp);
		} else {
			buyer.remove("tmp");
			buyer.addProperty("review_status", "pending");
			buyer.addProperty("note", "");
		}
		return new JsonObject();
	}

	private JsonElement setAvatar(Req r) {
		JsonObject buyer = r.buyer();
		if (mall.mediaUrl(r, r.p("avatar")).isEmpty()) throw new Fail("图片不存在");
		buyer.addProperty("avatar", r.p("avatar"));
		return new JsonObject();
	}

	private JsonElement deviceInfo(Req r) {
		String id = r.p("jiguang");
		if (!id.isEmpty() && !contains(mall.all("devices"), id)) mall.all("devices").add(id);
		return new JsonObject();
	}

	private JsonElement appVersion(Req r) {
		JsonObject version = mall.state.getAsJsonObject("app_version").deepCopy();
		version.addProperty("http_url", r.url("/download/winebuyer.apk"));
		return version;
	}

	private JsonElement uploadMedia(Req r) {
		r.buyer();
		if (r.file == null || r.file.length == 0) throw new Fail("请选择图片");
		String key = r.p("module").isEmpty() ? "m" + mall.nextId() : r.p("module") + "_" + mall.nextId();
		mall.uploads.put(key, r.file);
		return obj("media", key, "image", mall.mediaUrl(r, key));
	}

	private JsonElement feedback(Req r) {
		if (r.p("content").trim().isEmpty()) throw new Fail("请填写反馈内容");
		mall.all("feedback").add(obj("customer_id", i(r.buyer(), "customer_id"), "content", r.p("content"), "created_at", now()));
		return new JsonObject();
	}

	private JsonElement storeClients(Req r) {
		r.buyer();
		JsonObject store = mall.store(r.p("store_id"));
		if (store == null) throw new Fail("店铺不存在");
		JsonArray agents = new JsonArray();
		for (JsonObject agent : objects(list(store, "agents"))) {
			JsonObject view = agent.deepCopy();
			view.addProperty("avatar", r.url("/img/" + s(agent, "avatar")));
			agents.add(view);
		}
		return obj("customerList", agents);
	}

	private JsonElement chatList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject chat : objects(list(r.buyer(), "chats"))) {
			JsonObject view = chat.deepCopy();
			view.addProperty("avatar", r.url("/img/" + s(chat, "avatar")));
			rows.add(view);
		}
		return page(r, rows, "items");
	}

	private JsonObject noticeView(Req r, JsonObject notice) {
		JsonObject view = notice.deepCopy();
		view.addProperty("info_url", r.url("/notice/info?id=" + s(notice, "notice_id")));
		view.addProperty("is_read", contains(list(r.buyer(), "notices_read"), s(notice, "notice_id")) ? "1" : "0");
		return view;
	}

	private JsonElement notices(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> all = objects(mall.all("notices"));
		for (int index = all.size() - 1; index >= 0; index--) rows.add(noticeView(r, all.get(index)));
		return page(r, rows, "items");
	}

	private JsonElement unreadNotices(Req r) {
		JsonArray unread = new JsonArray();
		for (JsonObject notice : objects(mall.all("notices")))
			if (!contains(list(r.buyer(), "notices_read"), s(notice, "notice_id"))) unread.add(obj("notice_id", s(notice, "notice_id")));
		return unread;
	}

	private JsonElement notice(Req r) {
		JsonObject notice = find(mall.all("notices"), "notice_id", r.p("id", "notice_id"));
		if (notice == null) throw new Fail("公告不存在");
		JsonArray read = list(r.buyer(), "notices_read");
		if (!contains(read, s(notice, "notice_id"))) read.add(i(notice, "notice_id"));
		return noticeView(r, notice);
	}
}
