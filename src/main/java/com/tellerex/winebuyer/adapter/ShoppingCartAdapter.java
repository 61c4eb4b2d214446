/*
 * Drives an expandable cart list where each group is a ShoppingCartInfo store and each child one
 * of that store's ShoppingCartGoodsInfo goods. Group rows show the store name, a minimum-order tip
 * and a store checkbox; child rows show product details, a select box and a quantity stepper, or
 * an off-shelf note. Checkbox, stepper, number, tap and long-press events go to the CartListener,
 * which is the CartFragment given to the constructor, tagged with group and child positions. The
 * cartMode flag switches between the full cart and a reduced view that hides the stepper and
 * ignores store and product taps.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.ShoppingCartGoodsInfo;
import com.tellerex.winebuyer.model.ShoppingCartInfo;
import com.tellerex.winebuyer.model.enums.GoodsStatusEnum;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.ui.fragment.CartFragment;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.List;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<ShoppingCartInfo> carts;
	private Context context;
	private  CartListener listener;
	
	/**
	 * Starts in cart mode; setCartMode(false) hides the quantity stepper and turns off store and
	 * product taps.
	 */
	private boolean cartMode=true;
	private int selectedGroup=-1;
	private int selectedChild=-1;
	private InputMethodManager inputMethodManager;
	private String inputText="";
	
	
	/**
	 * The fragment becomes the listener directly, while the context is used for inflating rows,
	 * getting the input method service, starting ShopActivity and adding promotion tags.
	 */
	public ShoppingCartAdapter(Context mContext, List<ShoppingCartInfo> mList,CartFragment cartFragment) {
		context=mContext;  
		inflater = LayoutInflater.from(mContext);
		listener=cartFragment;
		carts=mList;  
	    inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

    /**
     * The flag is read during binding, so it affects only rows bound after the change.
     */
    public void setCartMode(boolean isCart){
    	cartMode=isCart;
    }
  
	/**
	 * Implemented by the cart fragment; the positions it receives index the carts list and its
	 * goods lists as they stood when the row was bound.
	 */
	public interface CartListener {
		/**
		 * @param groupPosition（当前选中的店铺）
		 * @param childPosition（当前选中的商品）
		 * @param type（操作类型:0代表为减少数量；1代表增加数量）
		 * @param num（增加数量的基数）
		 * */
		public void operation(int groupPosition, int childPosition,int type,int num);

		/**
		 * @param groupPosition（当前选中的店铺）
		 * @param childPosition（当前选中的商品）
		 * @param isSelect（传回当前选中状态）
		 * */
		public void isCheckChild(int groupPosition, int childPosition,boolean isSelect);

		/**
		 * @param groupPosition
		 *            （当前选中的店铺）
		 * @param isSelect
		 *            （传回当前选中状态）
		 * */
		public void isCheckGroup(int groupPosition,boolean isSelect);

		/** 编辑 */
		public void onGoodClick(int groupPosition,int childPosition);
		
		/** 编辑数量 */
		public void onEiditNumber(int groupPosition,int childPosition);

		/** 删除购物车的商品*/
		public void deleteToCart(String storeProductid);

	}

	@Override
	public int getGroupCount() {
		// A null cart list gives no groups.
		return null==carts?0:carts.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as empty; otherwise the count is the size of its goods list.
		return null==carts.get(groupPosition)?0:carts.get(groupPosition).goods.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCart(groupPosition);
	}
	public ShoppingCartInfo getCart(int groupPosition) {
		return carts.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGoods(groupPosition,childPosition);
	}
	public ShoppingCartGoodsInfo getGoods(int groupPosition, int childPosition) {
		return carts.get(groupPosition).goods.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Group and child ids are plain positions, and returning false here matches that, so the list
	 * does not rely on ids across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ViewGroupHoder gHoder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_cart_title, null);
			gHoder=new ViewGroupHoder(convertView);
			convertView.setTag(gHoder);
		}else{
			gHoder=(ViewGroupHoder) convertView.getTag();
		}
		try{
			final ShoppingCartInfo info=getCart(groupPosition);
			if(info!=null){
				if(!TextUtils.isEmpty(info.store_name)){
					gHoder.nameText.setText(info.store_name);
				}
				
				if(!TextUtils.isEmpty(info.starting_price_tips)){
					gHoder.deliveryAmountText.setText(info.starting_price_tips);
				}else{
					gHoder.deliveryAmountText.setText("");
				}
			    // "1" checks the store and any other non-empty value clears it; an empty or null
			    // flag leaves the checkbox state unchanged.
			    if(carts.get(groupPosition)!=null&&!TextUtils.isEmpty(carts.get(groupPosition).store_is_selected)){  
			    	gHoder.titleText.setSelected("1".equals(carts.get(groupPosition).store_is_selected));
			    }
			    
			    List<ShoppingCartGoodsInfo> mGoodInfos=info.goods;
			    // The first product on sale and in stock shows the checkbox and ends the loop;
			    // without one, the last product leaves it INVISIBLE. For example, goods of [on sale
			    // with qty 5, off shelf] show it. An empty list leaves it unchanged. A non-numeric or
			    // null qty makes Integer.valueOf throw, which skips the listener setup below.
			    for (int index = 0; index < mGoodInfos.size(); index++) {
			    	if(GoodsStatusEnum.PUTAWAY.toString().equals(mGoodInfos.get(index).store_product_status)&&Integer.valueOf(mGoodInfos.get(index).store_product_stock_qty)>0){
				    	gHoder.titleText.setVisibility(View.VISIBLE);
				    	break;
					}else{
						gHoder.titleText.setVisibility(View.INVISIBLE);
					}
				}
			}

			// The tap toggles the checkbox first and then reports the new state, so the listener
			// gets true when the store was just checked; with no listener the state does not
			// change.
			gHoder.titleText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null){
				        if(v.isSelected()){
							v.setSelected(false);
						}else{
							v.setSelected(true);
						}
				        listener.isCheckGroup(groupPosition, v.isSelected());
					}
				}
			});

			// Tapping the store header opens its shop page only in cart mode and only when the
			// store has a non-empty id.
			gHoder.titleLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(cartMode&&!TextUtils.isEmpty(info.store_id)){
						ShopActivity.inVoke(context, info.store_id);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Looked up once per inflated header and kept in its tag.
	 */
	class ViewGroupHoder {
		TextView  titleText;
		TextView nameText;
		TextView deliveryAmountText;
		RelativeLayout  titleLayout;
		public ViewGroupHoder(View view) {
			titleText=(TextView) view.findViewById(R.id.item_cartTitle_tv);
			nameText=(TextView) view.findViewById(R.id.item_cartTitle_nameTv);
			deliveryAmountText=(TextView) view.findViewById(R.id.item_cart_deliveryAmountTv);
			titleLayout=(RelativeLayout) view.findViewById(R.id.item_cart_title_groupRl);
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHoder cHoder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_cart, null);
			cHoder=new ViewChildHoder(convertView);
			convertView.setTag(cHoder);
		}else{
			cHoder=(ViewChildHoder) convertView.getTag();
		}
		try{
			final ShoppingCartGoodsInfo gInfo=getGoods(groupPosition, childPosition);
			if(gInfo!=null){
				//商品标题
				setTextOrEmpty(gInfo.product_name, cHoder.titleText);
				//商品副标题
				setTextOrEmpty(gInfo.store_product_sub_title, cHoder.subHeadText);
				//商品数量
				setTextOrEmpty(gInfo.qty, cHoder.numberText);
				//商品原始价格
				if(TextUtils.isEmpty(gInfo.base_price)){
					cHoder.priceText.setText("");
				}else{
					cHoder.priceText.setText("¥"+gInfo.base_price);
				}
				//商品图片
				if(!TextUtils.isEmpty(gInfo.default_media_gallery_thumb)&&(null==cHoder.image.getTag()||!((String)(cHoder.image.getTag())).equals(gInfo.default_media_gallery_thumb))){
					ImageLoaderUtils.displayImage(gInfo.default_media_gallery_thumb, cHoder.image);
					cHoder.image.setTag(gInfo.default_media_gallery_thumb);
				}
				
				List<PromotionInfo> promotionList=gInfo.activity_tags;
				// A non-null tag list shows the layout, even when the list is empty.
				if(promotionList!=null){
					CustomMethodUtils cu=new CustomMethodUtils();
					cu.addPromotionTags(context,promotionList, cHoder.promotionLayout);
					cHoder.promotionLayout.setVisibility(View.VISIBLE);
				}else{
					cHoder.promotionLayout.setVisibility(View.GONE);
				}
			}
			
			// The divider shows only under the final child of the final group; for example, with
			// groups of 2 and 3 goods, only group 1, child 2 shows it.
			if(groupPosition==carts.size()-1&&childPosition==carts.get(groupPosition).goods.size()-1){
				cHoder.lineView.setVisibility(View.VISIBLE);
			}else{
				cHoder.lineView.setVisibility(View.GONE);
			}
			
			// Only goods whose status equals GoodsStatusEnum.PUTAWAY get a select box and a
			// stepper; others show "商品已下架" and an INVISIBLE select box, which still takes its
			// space in the layout.
			if(GoodsStatusEnum.PUTAWAY.toString().equals(gInfo.store_product_status)){
				cHoder.selectImage.setVisibility(View.VISIBLE);
				cHoder.numberLayout.setVisibility(View.VISIBLE);
				cHoder.errorText.setVisibility(View.GONE);
				
				// Same flag rule as the store checkbox: "1" selects, any other non-empty value
				// clears, and an empty flag leaves it unchanged.
				if(!TextUtils.isEmpty(gInfo.is_selected)){
					cHoder.selectImage.setSelected( "1".equals(gInfo.is_selected));
				}
			}else{
				cHoder.numberLayout.setVisibility(View.GONE);
				cHoder.errorText.setVisibility(View.VISIBLE);
				cHoder.errorText.setText("商品已下架");
				cHoder.selectImage.setVisibility(View.INVISIBLE);
			}

			// Toggled before reporting, like the store checkbox, and only when a listener is set.
			cHoder.selectImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick( View v) {
					if(listener!=null){
						if(v.isSelected()){
							v.setSelected(false);
						}else{
							v.setSelected(true);
						}
						listener.isCheckChild(groupPosition,childPosition,v.isSelected());
					}
				}
			});

			// The final local lets the stepper listeners read the count shown at click time and
			// not at bind time.
			final TextView numberText=cHoder.numberText;
			// The minus button sends type 0 with the current count, so a shown "3" gives
			// operation(g, c, 0, 3); an empty count sends 1, and any other text must parse as an
			// integer.
			cHoder.subText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null){
						int num=1;
						if(!TextUtils.isEmpty(numberText.getText().toString())){
							num=Integer.valueOf(numberText.getText().toString());
						}
						listener.operation(groupPosition, childPosition, 0,num);
					}
				}
			});

			
			// The plus button sends type 1 with the same count; the adapter itself does not change
			// the number shown.
			cHoder.addText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null){
						int num=1;
						if(!TextUtils.isEmpty(numberText.getText().toString())){
							num=Integer.valueOf(numberText.getText().toString());
						}
						listener.operation(groupPosition, childPosition, 1,num);
					}
				}
			});


			cHoder.itemLayout.setOnLongClickListener(new OnLongClickListener() {
	
	                @Override
	                public boolean onLongClick(View v) {
	                	if(listener!=null){
	                		// The product id is read from carts at press time, not from gInfo.
	                		listener.deleteToCart(carts.get(groupPosition).goods.get(childPosition).store_product_id);
	                	}
	                    // Returning true consumes the long press, so the tap listener below does
	                    // not fire on release.
	                    return true;
	                }
	            });

			cHoder.itemLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Product taps are forwarded only in cart mode.
					if(cartMode&&listener!=null){
						listener.onGoodClick(groupPosition, childPosition);
					}
				}
			});

			cHoder.numberText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if(listener!=null){
						listener.onEiditNumber(groupPosition, childPosition);
					}
				}
			});
			// Outside cart mode the stepper is hidden after the status check, overriding the
			// VISIBLE set for goods on sale.
			if(!cartMode){
				cHoder.numberLayout.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Looked up once per inflated cart row and kept in its tag.
	 */
	class ViewChildHoder {
		ImageView selectImage;
        ImageView image;
        TextView titleText;
        TextView subHeadText;
        TextView addText;
        TextView subText;
        TextView numberText;
        TextView priceText;
        TextView orderPriceText;
        TextView lineView;
        RelativeLayout itemLayout;
        LinearLayout numberLayout;
        TextView errorText;
        LinearLayout promotionLayout;
		public ViewChildHoder(View view) {
			selectImage=(ImageView) view.findViewById(R.id.item_cart_selectIv);
            image=(ImageView) view.findViewById(R.id.item_cart_iv);
            titleText=(TextView) view.findViewById(R.id.item_cart_titleTv);
            subHeadText=(TextView) view.findViewById(R.id.item_cart_subHeadTv);
            addText=(TextView) view.findViewById(R.id.item_cart_addTv);
            subText=(TextView) view.findViewById(R.id.item_cart_subTv);
            numberText=(TextView) view.findViewById(R.id.item_cart_numEdt);
            priceText=(TextView) view.findViewById(R.id.item_cart_priceTv);
            orderPriceText=(TextView) view.findViewById(R.id.item_cart_orderPriceTv);
            lineView=(TextView) view.findViewById(R.id.viewLine);
            itemLayout=(RelativeLayout) view.findViewById(R.id.item_cart_layout);
            numberLayout=(LinearLayout) view.findViewById(R.id.item_cart_numberLayout);
            errorText=(TextView) view.findViewById(R.id.item_cart_erroTv);
            promotionLayout=(LinearLayout) view.findViewById(R.id.promotionFl);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 如果text为空或者为null则显示空字符
	 */
	private void setTextOrEmpty(String string,TextView tView){
		tView.setText(TextUtils.isEmpty(string)?"":string);
	}
	
}
