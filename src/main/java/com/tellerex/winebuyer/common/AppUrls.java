/*
 * Builds the full address book of server endpoints used by the app's network calls, such as
 * AppStatic's requests for SMS codes, buyer info and IM credentials. Two hosts are resolved from
 * preferences while the object is constructed, falling back to the production defaults, and every
 * API and web page URL is then a fixed path appended to one of them. getInstance makes a new
 * object on each call, so every lookup re-reads the stored hosts and rebuilds all the strings. The
 * field declaration order matters because the resolved hosts and the URLs are computed in field
 * initializers.
 */
package com.tellerex.winebuyer.common;

import android.text.TextUtils;

import com.core.framework.store.sharePer.PreferencesUtils;

/**
 * 接口地址类
 *
 * @ClassName: AppUrls
 */
public class AppUrls {
    /**
     * Holds the object made by the latest getInstance call and is replaced on every call, so it
     * caches nothing between lookups.
     */
    private static AppUrls instance;

    /**
     * Beta and pre-release hosts sit beside the production ones; the URL fields below read only
     * resolvedApiHost and resolvedWapHost.
     */
    public String betaApiHost = "http://beta.api.mall.example";
    public String betaApiUrl = betaApiHost + "/api.php?";
    public String betaMobileHost = "http://betam.mall.example";
    /**
     * Production API host, the value resolveApiHost falls back to when the preference named by
     * customHostKey is empty.
     */
    public String apiHost = "https://api.mall.example"; //生产地址
    public String apiUrl = apiHost + "/api.php?";
    /**
     * Default web host that resolveWapHost returns when no WAP_BUYER_URL preference is stored.
     */
    public String mobileHost = "https://m.mall.example";
    public String preApiHost = "https://preapi.mall.example";
    public String preApiUrl = preApiHost + "/api.php?";
    public String preWapHost = "https://prewap.mall.example";
    /**
     * Returned by getAlipayUrl whenever the "alipay" preference is empty.
     */
    public String alipayNotifyUrl = "https://www.mall.example/buyer/Pay/notify/payment_module/alipay.html";//生产地址
    public String preAlipayNotifyUrl = "https://pre.mall.example/buyer/Pay/notify/payment_module/alipay.html";//预发布地址
    public String betaAlipayNotifyUrl = "http://beta.mall.example/buyer/Pay/notify/payment_module/alipay.html";

    /**
     * key of application custom host
     **/
    public String customHostKey = "";
    /**
     * Field initializers run top to bottom. The preference keys and default hosts above must stay
     * declared before resolvedApiHost and resolvedWapHost, and apiPrefix and every URL below must
     * stay after them. Moved later, they would still be null when read.
     */
    public String wapBuyerUrlKey = "WAP_BUYER_URL";
    /**
     * Both resolve calls run inside field initialization and read preferences through
     * PreferencesUtils, so the preference store must be usable before the first getInstance call.
     */
    public String resolvedApiHost = resolveApiHost();
    public String resolvedWapHost = resolveWapHost();
    /**
     * Every API endpoint below is this prefix plus an "api=...&method=..." query, so a host H
     * becomes H + "/api.php?" + query. A stored host ending in a slash would yield a doubled slash
     * before api.php.
     */
    public String apiPrefix = resolvedApiHost + "/api.php?";

    /**
     * home url
     **/
    public String indexUrl = resolvedWapHost + "/index/app";

    /**
     * about url
     **/
    public String aboutUrl = resolvedWapHost + "/website/about.html";

    /**
     * coupon rule
     **/
    public String couponRuleUrl = resolvedWapHost + "/website/coupon_rule.html";


    //注册协议入口
    public String agreementUrl = resolvedWapHost + "/website/agreement?role=buyer";

    /**
     * payment help url
     **/
    public String payHelpUrl = resolvedWapHost + "/website/pay_help";

    /**
     * fake url
     **/
    public String fakeUrl = resolvedWapHost + "/website/fake?id=";

    //获取短信验证码
    public String sendMobileCodeUrl = apiPrefix + "api=system&method=send_mobile_code";

    //获取省市列表
    public String regionItemsUrl = apiPrefix + "api=system&method=get_region_items";
    //获取公告列表
    public String noticeItemsUrl = apiPrefix + "api=notice&method=get_notice_items_by";
    //获取公告详情
    public String noticeByIdUrl = apiPrefix + "api=notice&method=get_notice_by_id";
    //上传媒体文件
    public String uploadMediaUrl = apiPrefix + "api=system&method=upload_media_item";

    /**
     * The im group of endpoints shares this prefix; only imUsernamePwUrl is called in the shown
     * code.
     */
    public String storeClientListUrl = apiPrefix + "api=im&method=get_store_client_list";

    /**
     * Android-specific version check endpoint; the matching preference key for the current version
     * is AppStatic.appVersionKey.
     */
    public String appVersionUrl = apiPrefix + "api=system&method=get_app_version_android";
    //设置设备token
    public String setAppDeviceInfoUrl = apiPrefix + "api=user_sign&method=set_app_device_info";
    //获取未读公告Id
    public String unreadNoticeIdUrl = apiPrefix + "api=notice&method=get_unread_notice_id_items";
    //购物车数量
    public String cartNumUrl = apiPrefix + "api=checkout_cart&method=get_cart_num";

    /**
     * Chat list endpoint of the im api.
     */
    public String chatListUrl = apiPrefix + "api=im&method=get_chatlist";

    /**
     * Called by AppStatic.fetchImCredentials with user_type=buyer; it reads info.im_username and
     * info.im_pwd from the response and stores them for loginIm.
     */
    public String imUsernamePwUrl = apiPrefix + "api=im&method=get_usernamepw";
    public String setCustomerLoginUrl = apiPrefix + "api=customer&method=set_customer_login";
    public String getLoginBuyerUrl = apiPrefix + "api=customer&method=get_login_buyer";
    public String addCustomerUrl = apiPrefix + "api=customer&method=add_customer_item";
    public String setBuyerInfoUrl = apiPrefix + "api=customer&method=set_buyer_info";
    public String setBuyerLogoutUrl = apiPrefix + "api=customer&method=set_buyer_logout";
    public String addAddressUrl = apiPrefix + "api=customer_address&method=add_address_item";
    public String addressItemsUrl = apiPrefix + "api=customer_address&method=get_address_items";
    public String editAddressUrl = apiPrefix + "api=customer_address&method=edit_address_item";
    public String setDefaultAddressUrl = apiPrefix + "api=customer_address&method=set_default_address";
    public String removeAddressUrl = apiPrefix + "api=customer_address&method=remove_address_item";
    /**
     * Called by AppStatic.fetchBuyerInfo with no parameters; its info object is parsed with Gson
     * into BuyerInfo and stored on the application.
     */
    public String getBuyerInfoUrl = apiPrefix + "api=customer&method=get_buyer_info";
    public String findPasswordUrl = apiPrefix + "api=customer&method=find_customer_password";
    public String setBuyerAvatarUrl = apiPrefix + "api=customer&method=set_buyer_avatar";
    public String changeBuyerInfoUrl = apiPrefix + "api=customer&method=change_buyer_info";
    public String registrationAgreementUrl = apiPrefix + "api=system&method=get_registration_agreement";
    public String sellerCompanyInfoUrl = apiPrefix + "api=company&method=get_seller_company_info";
    public String activityItemUrl = apiPrefix + "api=activity&method=get_activity_item";
    //首页
    public String homeUrl = apiPrefix + "api=app&method=home";
    //品牌
    public String brandItemsUrl = apiPrefix + "api=brand&method=get_brand_items";
    /**
     * Categories are fetched by parent id, so a tree is loaded one level per request.
     */
    public String categoryItemUrl = apiPrefix + "api=catalog_category&method=get_category_item_by_parentid";
    public String storeProductInfoUrl = apiPrefix + "api=store_product&method=get_store_product_info";
    public String wishProductUrl = apiPrefix + "api=store_product&method=get_wish_store_product";
    public String addWishProductUrl = apiPrefix + "api=store_product&method=add_wish_store_product";
    public String removeWishProductUrl = apiPrefix + "api=store_product&method=remove_wisth_store_product";
    /**
     * The cart endpoints from here to goodsSettlementUrl all use the checkout_cart api and differ
     * only in method.
     */
    public String addToCartUrl = apiPrefix + "api=checkout_cart&method=add_to_cart";
    public String cartItemsUrl = apiPrefix + "api=checkout_cart&method=get_cart_items";
    public String setCartItemUrl = apiPrefix + "api=checkout_cart&method=set_cart_item";
    public String toggleCartUrl = apiPrefix + "api=checkout_cart&method=toggle_cart";
    public String removeCartItemUrl = apiPrefix + "api=checkout_cart&method=remove_cart_item";
    public String goodsSettlementUrl = apiPrefix + "api=checkout_cart&method=goods_settlement";
    public String websiteTagsUrl = apiPrefix + "api=website&method=get_website_tags";
    public String storeHomeUrl = apiPrefix + "api=store&method=home";
    public String productUrl = apiPrefix + "api=store_product&method=get_product";
    public String addStoreWishUrl = apiPrefix + "api=favorites&method=add_store_wish";
    public String removeStoreWishUrl = apiPrefix + "api=favorites&method=remove_store_wish";
    public String storeWishUrl = apiPrefix + "api=favorites&method=get_store_wish";
    //店铺列表
    public String storeItemsUrl = apiPrefix + "api=store&method=get_store_items";
    //添加订单
    public String addOrderUrl = apiPrefix + "api=sales_order&&method=add_order_item";
    //获取订单列表
    public String buyerOrderItemsUrl = apiPrefix + "api=sales_order&method=get_buyer_order_items";
    //获取订单详情
    public String buyerOrderItemUrl = apiPrefix + "api=sales_order&method=get_buyer_order_item";
    //取消订单
    public String cancelOrderUrl = apiPrefix + "api=sales_order&method=set_order_canceled";
    //在线支付
    public String onlineCheckoutUrl = apiPrefix + "api=sales_order&method=get_online_checkout_items";
    //确认收货
    public String confirmReceiptUrl = apiPrefix + "api=sales_order&method=set_order_cfm_receiving";
    public String orderPaymentInfosUrl = apiPrefix + "api=sales_order&method=get_order_payment_infos";
    /**
     * One endpoint per payment channel, each asking the server for a channel-specific payment
     * number or prepay id.
     */
    public String unionpayNoUrl = apiPrefix + "api=payment&method=get_unionpay_no";
    public String wxpayPrepayIdUrl = apiPrefix + "api=payment&method=get_wxpay_prepayid";
    public String yeepayNoUrl = apiPrefix + "api=payment&method=get_yeepay_no";
    public String backCartUrl = apiPrefix + "api=checkout_cart&method=back_cart";
    public String paymentAccountItemsUrl = apiPrefix + "api=payment&method=get_payment_account_items";
    public String refundReasonItemsUrl = apiPrefix + "api=sales_order&method=get_refund_reason_items";
    public String applyRefundUrl = apiPrefix + "api=sales_order&method=application_refund_order";
    public String buyerRefundItemsUrl = apiPrefix + "api=sales_order&method=get_buyer_refund_order_items";
    public String setOrderFakeUrl = apiPrefix + "api=sales_order&method=set_order_fake";
    //优惠券列表
    public String couponItemsUrl = apiPrefix + "api=coupon&method=get_coupon_items_buyer";
    /**
     * Coupon selection, binding, occupying and clearing all go through the coupon api; the list
     * endpoint uses the buyer-specific method.
     */
    public String chooseCouponUrl = apiPrefix + "api=coupon&method=choose_coupon";
    public String bindCouponUrl = apiPrefix + "api=coupon&method=user_bind_coupon";
    public String feedbackUrl = apiPrefix + "api=system&method=feedback";

    public String clearOccupyCouponUrl = apiPrefix + "api=coupon&method=clear_occupy_coupon";

    public String orderOccupyCouponUrl = apiPrefix + "api=coupon&method=order_occupy_coupon";

    public String personalInfoUrl = apiPrefix + "api=customer&method=get_buyer_personal_info";

    /**
     * Buyer account amount history, under the customer api like the personal info endpoint above.
     */
    public String amountLogsUrl = apiPrefix + "api=customer&method=get_buyer_amount_logs";


    /**
     * 获取alipay地址
     */
    public String getAlipayUrl() {
        // A stored "alipay" value overrides the built-in notify address; the preference is read
        // again for the return value.
        if (TextUtils.isEmpty(PreferencesUtils.getString("alipay"))) {
            return alipayNotifyUrl;
        }

        return PreferencesUtils.getString("alipay");
    }

    /**
     * Because each call builds a new object, a host saved to preferences is used by the next
     * getInstance call without restarting the app.
     */
    public static AppUrls getInstance() {
        instance = new AppUrls();
        return instance;
    }


    /**
     * 取Api主机地址
     */
    public String resolveApiHost() {
        // When the stored custom host is empty the production apiHost is used; otherwise the
        // stored string is used verbatim as the host, so it must include the scheme.
        if (PreferencesUtils.getString(customHostKey).equals("") || PreferencesUtils.getString(customHostKey) == null) {
            return apiHost;
        }

        return PreferencesUtils.getString(customHostKey);
    }

    /**
     * 取Wap主机地址
     */

    public String resolveWapHost() {
        // Same rule as resolveApiHost but for web pages: an empty WAP_BUYER_URL preference gives
        // mobileHost, any other value replaces it verbatim as the host.
        if (PreferencesUtils.getString(wapBuyerUrlKey).equals("") || PreferencesUtils.getString(wapBuyerUrlKey) == null) {
            return mobileHost;
        }

        return PreferencesUtils.getString(wapBuyerUrlKey);
    }
}
