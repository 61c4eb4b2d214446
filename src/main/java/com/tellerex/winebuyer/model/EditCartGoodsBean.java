/*
 * Serializable cart edit: the item id, final price and quantity, all as strings.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 修改购物车对象
 *
 */

public class EditCartGoodsBean implements Serializable {
    public String item_id;
    public String final_price;
    public String qty;
}
