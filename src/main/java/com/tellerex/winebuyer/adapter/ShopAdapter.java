/*
 * Lists a store's ProductInfo items as item_shop rows with name, subtitle, price, stock, promotion
 * tags and thumbnail, using the package-level ViewHolder. The Context also acts as the
 * GoodsListener that receives add-to-cart taps, while tapping a row opens GoodDetailActivity for
 * that product. Binding errors are caught and printed, so a failing row is still returned, partly
 * filled.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products;
	private GoodsListener listener;
	public ShopAdapter(Context context,List<ProductInfo> products) {
		this.context=context;
		this.products=products;
		// The context must implement GoodsListener, or this cast throws ClassCastException.
		listener=(GoodsListener) context;
	}

	@Override
	public int getCount() {
		return null==products?0:products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	public ProductInfo getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View contView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated without a parent, and the holder stored in the tag saves the
		// findViewById lookups when a view is reused.
		if(contView==null){
			contView=LayoutInflater.from(context).inflate(R.layout.item_shop, null);
			holder=new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder=(ViewHolder) contView.getTag();
		}
		try {
			final ProductInfo pInfo=products.get(position);
			// A recycled row may have had its divider hidden, so every row except the last sets it
			// back to VISIBLE.
			if(position==products.size()-1){//最后一条隐藏分割线
				holder.lineText.setVisibility(View.GONE);
			}else{
				holder.lineText.setVisibility(View.VISIBLE);
			}
			if(pInfo!=null){
				//titletext左边商品名称
				if(pInfo.getProduct_name()!=null){
					setTextOrEmpty(pInfo.getProduct_name(),holder.titleText);
				}else{
					holder.titleText.setText("");
				}

				if(pInfo.getStore_product_sub_title()!=null){
					setTextOrEmpty(pInfo.getStore_product_sub_title(),holder.subHeadText);

				}else{
					holder.subHeadText.setText("");
				}
				//商品的实际销售价
				if(pInfo.getStore_product_final_price()!=null){
					// With a price of 12.5 the text reads "¥12.5"; a null price clears the view.
					setTextOrEmpty("¥"+pInfo.getStore_product_final_price(),holder.priceText);
				}else{
					holder.priceText.setText("");
				}

				if(pInfo.getStore_product_stock_qty()!=null){
					setTextOrEmpty("库存："+pInfo.getStore_product_stock_qty(),holder.repertoryText);
				}else{
					holder.repertoryText.setText("");
				}
				List<PromotionInfo> promotionList=pInfo.getActivity_tags();
				// A non-null list shows the layout even when it is empty; the tags are added to
				// that layout through CustomMethodUtils.
				if(promotionList!=null){
					CustomMethodUtils cu=new CustomMethodUtils();
					cu.addPromotionTags(context,promotionList, holder.promotionLayout);
					holder.promotionLayout.setVisibility(View.VISIBLE);
				}else{
					holder.promotionLayout.setVisibility(View.GONE);
				}

				//商品图片
				ImageLoaderUtils.displayImage(pInfo.getDefault_media_gallery_thumb(), holder.image);
			}
			// pInfo is final, so each listener keeps the product of the row it was bound for; the
			// listeners are replaced on every bind.
			holder.addCartImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The add-to-cart call fires only when a listener exists and the row's product has
					// a non-empty entity id.
					if(listener!=null&&pInfo!=null&&!TextUtils.isEmpty(pInfo.getStore_product_entity_id())){
						// The first argument is the fixed string "1".
						listener.onAddtoCart("1",pInfo.getStore_product_entity_id());
					}
				}
			});
			contView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail page opens only when the row's product has both a non-empty store id
					// and entity id.
					if(pInfo!=null&&!TextUtils.isEmpty(pInfo.getStore_product_store_id())&&!TextUtils.isEmpty(pInfo.getStore_product_entity_id())){
						GoodDetailActivity.inVoke(context, pInfo.getStore_product_store_id(),pInfo.getStore_product_entity_id());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contView;
	}

	/**
	 * 如果text为空或者为null则显示空字符
	 */
	private void setTextOrEmpty(String string,TextView tView){
		tView.setText(TextUtils.isEmpty(string)?"":string);
	}
}
