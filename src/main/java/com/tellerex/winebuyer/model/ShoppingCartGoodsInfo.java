package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * desc:购物车商品信息<br>
 * </p>
 */
public class ShoppingCartGoodsInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * Holds "1" (selected) or "0" as a string, not a boolean.
	 */
	public String is_selected;// 选中状态 true/false
	public List<PromotionInfo> activity_tags; //活动信息
	public String default_media_gallery_thumb;// 商品缩略图
	public String product_name;// 商品名称
	public String store_product_stock_qty;// 商品库存
	public String base_price;// 商品单价
	public String store_product_status;// 商品状态
	public String qty;// 商品数量
	/**
	 * For example, qty "2" at base_price 30.00 gives a sub_total of 60.00.
	 */
	public String sub_total;// 商品小计
	public String store_product_id;// 商品id
	public String store_product_sub_title;// 商品副标题
	public String store_id;// 店铺id
	public String sku;// 商品编码
}
