/*
 * Lists saved products. Each row shows the store name, the product title and subtitle, the final
 * price and a thumbnail. Row buttons hand the row position to the hosting context, which must
 * implement CollectListener: add to cart, open the more menu, or open the store with type 0.
 * Tapping the row itself opens the product detail only when the product's audit status is neither
 * "pending" nor "denied". In those two cases a toast explains that the product is under review or
 * was rejected.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.listener.CollectListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.List;

public class CollectGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products;
	private CollectListener listener;
	
	/**
	 * The context is cast to CollectListener, so a context without that interface throws
	 * ClassCastException at construction.
	 */
	public CollectGoodsAdapter(Context mContext, List<ProductInfo> mList) {
		context = mContext;
		products = mList;
		listener = (CollectListener) mContext;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	public ProductInfo getProduct(int position){
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contView, ViewGroup parent) {

		ViewHolder holder;
		
		if(contView == null){
			contView = LayoutInflater.from(context).inflate(R.layout.item_collectgood, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder = (ViewHolder) contView.getTag();
		}
		final ProductInfo pInfo = getProduct(position);
		if(pInfo != null){
			holder.companyNameText.setText(pInfo.getStore_name());
			holder.titleText.setText(pInfo.getProduct_name());
			holder.subTitleText.setText(pInfo.getStore_product_sub_title());
			// The final price is shown with a yuan sign prefix, so "99" becomes "¥99".
			holder.priceText.setText("¥"+pInfo.getStore_product_final_price());
			ImageLoaderUtils.displayImage(pInfo.getDefault_media_gallery_thumb(),holder.image);
		}
		/**加入购物车**/
		holder.addCartIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.addCart(position);
				}
			}
		});
		/**更多菜单**/
		holder.menuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.moreMenu(position);
				}
			}
		});
		holder.companyNameText.setOnClickListener(new OnClickListener() {//进入商家
			@Override
			public void onClick(View v) {
				if(listener != null){
					// The second argument is 0 here; the shop list adapter calls the same method
					// with 1.
					listener.enterShop(position,0);
				}
			}
		});
		// The row listener captures pInfo, so the audit check uses the product bound at this
		// position.
		contView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(pInfo != null){
						// "pending" and "denied" stop navigation with a toast; any other status,
						// including null, opens GoodDetailActivity with the store id and the
						// product entity id.
						if("pending".equals(pInfo.getStore_product_audit_status())){
							ToastUtils.showToastText(context, "该商品正在审核中");
						}else if("denied".equals(pInfo.getStore_product_audit_status())){
							ToastUtils.showToastText(context, "该商品未审核通过");
						}else{
							GoodDetailActivity.inVoke(context,pInfo.getStore_product_store_id(), pInfo.getStore_product_entity_id());
						}
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		return contView;
	}
	
	class ViewHolder{
 		ImageView image;//image
		TextView companyNameText;//商家名字
		TextView titleText;//商品名字 
		TextView subTitleText;
		TextView priceText;//商品价格
		ImageView addCartIcon;//加入购物车
		ImageView menuIcon;//更多菜单
		public ViewHolder(View view){
			image = (ImageView) view.findViewById(R.id.item_collectGood_iv);
			companyNameText = (TextView) view.findViewById(R.id.item_collectGood_companyNameTv);
			titleText = (TextView) view.findViewById(R.id.item_collectGood_titleTv);
			priceText = (TextView) view.findViewById(R.id.item_collectGood_priceTv);
			addCartIcon = (ImageView) view.findViewById(R.id.item_collectGood_addCartTv);
			menuIcon = (ImageView) view.findViewById(R.id.item_collectGood_menuTv);
			subTitleText = (TextView) view.findViewById(R.id.subTitle);
		}
	}

}
