/*
 * Shows cart groups, one per store, in an ExpandableListView, with one child row per item in that
 * store. The last child of each group also carries the store footer: grand total, coupon state and
 * a remark field. Remarks typed there go into the map passed in by the caller, keyed by store id,
 * and each remark field finds its store through the group position held in its tag. Taps on an
 * item or on the coupon row go to the hosting context, which must implement CartListener.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.CartInfo;
import com.tellerex.winebuyer.model.CouponItemInfo;
import com.tellerex.winebuyer.model.GoodInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExpandableListView Adapter
 * 
 */
public class CartAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CartInfo> cartList;

	private CartListener listener;
	private LayoutInflater inflater;
	
	/**key 为 storeid**/
	private Map<String,String> commentMap = new HashMap<String,String>();
	/** 键盘输入法 **/
	private InputMethodManager inputMethodManager;

	/**
	 * The context is cast to CartListener, so a context that does not implement it throws
	 * ClassCastException here. The adapter keeps the caller's comment map itself, not a copy, so
	 * remarks written by the text watcher are visible to the caller.
	 */
	public CartAdapter(Context mContext, List<CartInfo> mList,Map<String,String> mCommentMap) {
		context = mContext;
		inflater = LayoutInflater.from(mContext);
		listener = (CartListener) mContext;
		cartList = mList;
		commentMap = mCommentMap;
		inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGoodInfo(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCartInfo(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return cartList == null ? 0 : cartList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as zero children; a non-null group must have a non-null item list.
		return cartList.get(groupPosition) == null ? 0 : cartList.get(groupPosition).getItems().size();
	}

	public CartInfo getCartInfo(int groupPosition) {
		return cartList.get(groupPosition);
	}

	public GoodInfo getGoodInfo(int groupPosition, int childPosition) {
		return cartList.get(groupPosition).getItems().get(childPosition);
	}

	/**
	 * Ids are just positions, and hasStableIds returns false, so the list does not rely on ids to
	 * track rows across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// title 是显示 商家名字的
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewGroupHoder gHoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_confirm_order_group, null);
			gHoder = new ViewGroupHoder(convertView);
			convertView.setTag(gHoder);
		} else {
			gHoder = (ViewGroupHoder) convertView.getTag();
		}

		// Any exception while binding the header is printed and the row is still returned,
		// possibly showing a recycled store name.
		try {
			final CartInfo info = getCartInfo(groupPosition);
			if (info != null && info.store_name != null) {
				gHoder.titleText.setText(info.store_name);
			}
			// titleText 点击进入商家
			gHoder.titleText.setOnClickListener(new OnClickListener() {//入商家
				@Override
				public void onClick(View v) {
					if (info != null) {
						ShopActivity.inVoke(context, info.getStore_id());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * The holder is a field, not a local, and each getChildView call overwrites it before use.
	 */
	ViewChildHoder childHolder = null;        
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_confirm_order_child, null);
			childHolder = new ViewChildHoder(convertView);
			convertView.setTag(childHolder);
			/**store备注**/
			childHolder.remarksEdit.setTag(groupPosition);
			final EditText remarksEdit = childHolder.remarksEdit;
			// The watcher reads the tag when the text changes, not when it was created. Setting
			// the text in code below fires it too, and it writes that same text back under the
			// current store id.
			childHolder.remarksEdit.addTextChangedListener(new MyTextWatcher(childHolder){
				@Override
				public void afterTextChanged(Editable s) {
					try{
						CartInfo info = getCartInfo((Integer) remarksEdit.getTag());
						if(info != null){
							commentMap.put(info.getStore_id(), s.toString());
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}else{
			childHolder =(ViewChildHoder)convertView.getTag();
			childHolder.remarksEdit.setTag(groupPosition);
		}

		try{
			GoodInfo gInfo =getGoodInfo(groupPosition, childPosition);
			
			if(gInfo != null){
				if(gInfo.getProduct_name() != null){
					childHolder.titleText.setText(gInfo.getProduct_name());				
				}
				
				// An empty or null base price leaves the price blank; "128" shows as "¥128".
				if(TextUtils.isEmpty(gInfo.getBase_price())){
					childHolder.priceText.setText("");
				}else{
					childHolder.priceText.setText("¥"+gInfo.getBase_price());
				}
				
				// A quantity of 3 shows as "x3".
				setTextOrEmpty("x"+gInfo.getQty(),childHolder.numberText);
				if(!TextUtils.isEmpty(gInfo.getDefault_media_gallery_thumb())){
					ImageLoaderUtils.displayImage(gInfo.getDefault_media_gallery_thumb(),childHolder.goodsImage);
				}
				// When the item has promotion tags they are added to the promotion layout and it
				// is shown; with no tag list the layout is hidden.
				List<PromotionInfo> promotionList = gInfo.getActivity_tags();
				if (promotionList != null) {
					CustomMethodUtils cu = new CustomMethodUtils();
					cu.addPromotionTags(context, promotionList, childHolder.promotionLayout);
					childHolder.promotionLayout.setVisibility(View.VISIBLE);
				}else{
					childHolder.promotionLayout.setVisibility(View.GONE);
				}
			}
			//最后一个child
			if (childPosition == cartList.get(groupPosition).getItems().size() - 1) {			
				// The footer is shown only on the group's last child: with 3 items, only
				// childPosition 2 gets total, coupon and remark views, and other rows hide them.
				childHolder.bottomLayout.setVisibility(View.VISIBLE);
				childHolder.totalOrderLayout.setVisibility(View.VISIBLE);
				childHolder.orderPriceText.setVisibility(View.VISIBLE);
				
				childHolder.myCouponLayout.setVisibility(View.VISIBLE);		
				// An empty grand total still shows the currency sign alone.
				if(TextUtils.isEmpty(cartList.get(groupPosition).getGrand_total())){
					childHolder.orderPriceText.setText("¥");
				}else{
					childHolder.orderPriceText.setText("¥"+cartList.get(groupPosition).getGrand_total());
				}
				childHolder.remarksLayout.setVisibility(View.VISIBLE);
				
				if(cartList != null){
					// A null or "0" count shows the grey no-coupon text and hides the count. For
					// "2", the row shows "2张可用". If a coupon with price 10 is in use, it also
					// shows "已优惠10元" in green; otherwise it shows grey "未使用".
					String couponNum  = cartList.get(groupPosition).getCoupon_num();
					if(couponNum == null || "0".equals(couponNum)){
						ColorStateList colors = context.getResources().getColorStateList(R.color.grey_thin);
						childHolder.couponPriceText.setTextColor(colors);
						childHolder.couponPriceText.setText("无可用");
						childHolder.couponQuantityText.setVisibility(View.GONE);
					}else{
						childHolder.couponQuantityText.setVisibility(View.VISIBLE);
						childHolder.couponQuantityText.setText(couponNum+"张可用");
						
						CouponItemInfo usingCoupon = cartList.get(groupPosition).getUsing_coupon();
						if(usingCoupon != null){
							childHolder.couponPriceText.setText("已优惠"+usingCoupon.getCoupon_price()+"元");
							ColorStateList colors = context.getResources().getColorStateList(R.color.comm_green);
							childHolder.couponPriceText.setTextColor(colors);
						}else{
							ColorStateList colors = context.getResources().getColorStateList(R.color.grey_thin);
							childHolder.couponPriceText.setTextColor(colors);
							childHolder.couponPriceText.setText("未使用");
						}
					}//couponNum
				}//cartlist
				
				/**设置评论内容**/
				// A store without a remark yet gets an empty field, not the recycled row's text.
				if(!commentMap.containsKey(cartList.get(groupPosition).getStore_id())){
					// A store with no saved remark gets an empty field, so a recycled row does not
					// keep another store's remark.
					childHolder.remarksEdit.setText("");
				}
				// Scans the map for the current store id and puts its saved remark into the field.
				for (String key : commentMap.keySet()) {
					if(key.equals(cartList.get(groupPosition).getStore_id())){
						childHolder.remarksEdit.setText(commentMap.get(key));
						break;
					}
				}
			} else {
				// Non-last rows hide the footer parts. The order total text is left as it was,
				// inside the hidden total layout.
				childHolder.bottomLayout.setVisibility(View.GONE);
				childHolder.remarksLayout.setVisibility(View.GONE);
				childHolder.totalOrderLayout.setVisibility(View.GONE);
				childHolder.myCouponLayout.setVisibility(View.GONE);
			}
			// The selection icon from the shared item layout is never shown here.
			childHolder.selectIcon.setVisibility(View.GONE);
			
			// Click listeners are set again on every bind, so a recycled row reports its current
			// group and child positions, not those of its first use.
			childHolder.itemLayout.setOnClickListener(new OnClickListener() {//进入商品
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onGoodClick(groupPosition, childPosition);
					}
				}
			});
			
			childHolder.myCouponLayout.setOnClickListener(new OnClickListener() {//进入优惠券
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCouponClick(groupPosition, childPosition);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}	
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 备注输入监听，默认不做处理 **/
	class MyTextWatcher implements TextWatcher {
		/**
		 * An empty TextWatcher, so the remark watcher above overrides only afterTextChanged; the
		 * holder argument is not kept.
		 */
		public MyTextWatcher(ViewChildHoder holder) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Holds the child row views looked up once at inflation. Some of them, such as the subhead and
	 * number layout, are not used by this adapter.
	 */
	static class ViewChildHoder {
		ImageView selectIcon;
		ImageView goodsImage;
		TextView titleText;
		TextView subHeadText;
		TextView numberText;
		TextView priceText;
		TextView orderPriceText;
		LinearLayout bottomLayout;
		LinearLayout remarksLayout;
		EditText remarksEdit;
		RelativeLayout itemLayout;
		LinearLayout numberLayout;
		RelativeLayout totalOrderLayout;
		RelativeLayout myCouponLayout;
		TextView couponPriceText;
		TextView couponQuantityText;
		LinearLayout promotionLayout;
		
		public ViewChildHoder(View view) {
			selectIcon = (ImageView) view.findViewById(R.id.item_cart_selectIv);//select
			goodsImage = (ImageView) view.findViewById(R.id.item_cart_iv);// good
			titleText = (TextView) view.findViewById(R.id.item_cart_titleTv);// title
			subHeadText = (TextView) view.findViewById(R.id.item_cart_subHeadTv);// subhead
			numberText = (TextView) view.findViewById(R.id.item_cart_numEdt);// number
			priceText = (TextView) view.findViewById(R.id.item_cart_priceTv);// price
			orderPriceText = (TextView) view.findViewById(R.id.item_cart_orderPriceTv);// totalorder's price
			bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_linerLayout);// bottom
			remarksLayout= (LinearLayout) view.findViewById(R.id.item_cart_remarksLayout);//remakes
			remarksEdit = (EditText) view.findViewById(R.id.item_cart_remarksEdt);//remarksedit
			itemLayout = (RelativeLayout) view.findViewById(R.id.item_cart_layout);//跳转详情
			numberLayout = (LinearLayout) view.findViewById(R.id.item_cart_numberLayout);
			
			totalOrderLayout = (RelativeLayout) view.findViewById(R.id.totalOrderRel);
			myCouponLayout = (RelativeLayout) view.findViewById(R.id.confirmorder_myCouponRel);
			couponPriceText = (TextView) view.findViewById(R.id.couponPrice);
			couponQuantityText = (TextView) view.findViewById(R.id.couponQuntity);
			promotionLayout = (LinearLayout)view.findViewById(R.id.promotionFl);
		}
	}

	class ViewGroupHoder {
		TextView titleText;
		public ViewGroupHoder(View view) {
			titleText = (TextView) view.findViewById(R.id.item_cartTitle_nameTv);// title
		}
	}
	
	/**
	 * Shows the string, or an empty text when it is null or empty.
	 */
	private void setTextOrEmpty(String string,TextView tView){
		tView.setText(TextUtils.isEmpty(string) ? "" : string);
	}
	
	/**
	 * Implemented by the hosting context; both callbacks receive the positions of the row that was
	 * tapped.
	 */
	public interface CartListener {
		public void onGoodClick(int groupPosition, int childPosition);
		public void onCouponClick(int groupPosition, int childPosition);
	}
	
}
