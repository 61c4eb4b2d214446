/*
 * Builds the header of a shop page: banner, logo, shop name, start-price text, a collect toggle
 * and four tabs. initView inflates view_shop_head, routes clicks to this view and highlights tab
 * 0. bindShopInfo fills the texts and images from a ShopInfo, keeps the store id and can take the
 * hosting context as ShopHeadListener. A tab click calls the listener's changeData with its index
 * 0 to 3 and then restyles the tabs through selectTab. A collect click sends an add or a remove
 * request, chosen by the toggle's current selected state. On success the result is stored in the
 * static ShopActivity.shop_collect, which updateCollectState also reads.
 */
package com.tellerex.winebuyer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.ShopInfo;
import com.tellerex.winebuyer.ui.ShopActivity;

import org.json.JSONObject;

public class ShopHeadView extends LinearLayout implements View.OnClickListener {

	private RelativeLayout topLayout;
	private TextView companyNameText;
	
	private TextView startPriceText, collectText;

	/**
	 * One layout, icon, text and underline per tab, always in the order home, all goods, new
	 * product, on sale, matching indices 0 to 3 in selectTab and changeData.
	 */
	private RelativeLayout homeLayout, allGoodsLayout, newProductLayout,
			onSaleLayout;
	private ImageView homeIcon, allGoodsIcon, newProductIcon, onSaleIcon;

	private TextView homeText, allGoodsText, newProductText, onSaleText;
	private TextView homeLine, allGoodsLine, newProductLine, onSaleLine;
	
	private Context context;
	
	/**
	 * Stays null unless bindShopInfo is called with attachListener true.
	 */
	private ShopHeadListener listener;
	
	private ImageView  bannerImage,logoImage;

	public ShopHeadView(Context context) {
		super(context);
		// Any exception from inflation or view lookup is printed and swallowed here, which can
		// leave the fields null and the view empty.
		try {
			initView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ShopHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			initView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ShopHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@SuppressLint("InflateParams")
	private void initView(Context context){
		this.context = context;
		
		// Inflated with no parent, so the XML root's own layout params are not applied; addView at
		// the end supplies match-parent width and wrap-content height.
		View view = LayoutInflater.from(this.context).inflate(R.layout.view_shop_head, null);

		bannerImage = (ImageView) view.findViewById(R.id.shop_bannerIv);
		logoImage = (ImageView) view.findViewById(R.id.logoImg);
		topLayout = (RelativeLayout) view.findViewById(R.id.shop_topLayout);
		companyNameText = (TextView) view.findViewById(R.id.shop_companyNameTv);
		startPriceText = (TextView) view.findViewById(R.id.shop_startPriceTv);
		collectText = (TextView) view.findViewById(R.id.shop_collectTv);
		
		homeLayout = (RelativeLayout) view.findViewById(R.id.relHome);
		allGoodsLayout = (RelativeLayout) view.findViewById(R.id.relAllGoods);
		newProductLayout = (RelativeLayout) view.findViewById(R.id.relNewProduct);
		onSaleLayout = (RelativeLayout) view.findViewById(R.id.relOnSale);
		
		homeIcon = (ImageView) view.findViewById(R.id.shop_homeIv);
		allGoodsIcon = (ImageView) view.findViewById(R.id.shop_allIv);
		newProductIcon = (ImageView) view.findViewById(R.id.shop_newProductIv);
		onSaleIcon = (ImageView) view.findViewById(R.id.shop_onSaleIv);
		
		homeText = (TextView) view.findViewById(R.id.tvHome);
		allGoodsText = (TextView) view.findViewById(R.id.tvAllGoods);
		newProductText = (TextView) view.findViewById(R.id.tvNewProduct);
		onSaleText = (TextView) view.findViewById(R.id.tvOnSale);
		
		homeLine = (TextView) view.findViewById(R.id.lineHome);
		allGoodsLine = (TextView) view.findViewById(R.id.lineAllGoods);
		newProductLine = (TextView) view.findViewById(R.id.lineNewProduct);
		onSaleLine = (TextView) view.findViewById(R.id.lineOnSale);
		
		collectText.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		allGoodsLayout.setOnClickListener(this);
		newProductLayout.setOnClickListener(this);
		onSaleLayout.setOnClickListener(this);
		
		// Top area height is a third of AppStatic.screenSize[0] by integer division, e.g. 1000
		// gives 333.
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,AppStatic.screenSize[0]/3));
		
		// Marks the home tab before any listener exists, so the header first shows tab 0
		// highlighted.
		selectTab(0);
		
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	public void bindShopInfo(ShopInfo shopInfo,boolean attachListener){

		// When attachListener is true the context must implement ShopHeadListener, or the cast throws
		// ClassCastException. Without a listener, tab clicks do nothing.
		if(attachListener)
			listener = (ShopHeadListener) context;
		
		// Empty or null name and price tips show as empty text.
		companyNameText.setText(!TextUtils.isEmpty(shopInfo.getStore_name()) ? shopInfo.getStore_name() :"");
		startPriceText.setText(!TextUtils.isEmpty(shopInfo.getStarting_price_tips()) ? shopInfo.getStarting_price_tips() :"");
		if(!TextUtils.isEmpty(shopInfo.getBanner())){
			ImageLoaderUtils.displayImage(shopInfo.getBanner(), bannerImage);
		}else{
			// With no banner URL a default drawable is shown, while a missing logo leaves the logo
			// image as it was.
			bannerImage.setImageResource(R.drawable.img_list_default_core);
		}
		if(!TextUtils.isEmpty(shopInfo.getLogo())){
			ImageLoaderUtils.displayImage(shopInfo.getLogo(), logoImage);
		}
		// storeId is only overwritten by a non-empty id, so binding a ShopInfo without one keeps
		// the previous id.
		if(!TextUtils.isEmpty(shopInfo.getStore_id()))
			storeId = shopInfo.getStore_id();
	}
	
	/**
	 * Copies the shared static flag onto the toggle, for use after shop_collect changes elsewhere.
	 */
	public void updateCollectState(){
		if(collectText != null)
			collectText.setSelected(ShopActivity.shop_collect);
	}
	
	/**
	 * Null until bindShopInfo supplies an id; until then collect clicks send nothing.
	 */
	private String storeId;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_collectTv:
			if(!TextUtils.isEmpty(storeId)){
				requestCollect(storeId);
			}
			break;
		// Without a listener a tab click neither notifies anyone nor moves the highlight.
		case R.id.relHome:
			if(listener != null){
				listener.changeData(0);
				selectTab(0);
			}
			break;
		case R.id.relAllGoods:
			if(listener != null){
				listener.changeData(1);
				selectTab(1);
			}
			break;
		case R.id.relNewProduct:
			if(listener != null){
				listener.changeData(2);
				selectTab(2);
			}
			break;
		case R.id.relOnSale:
			if(listener != null){
				listener.changeData(3);
				selectTab(3);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The URL follows the toggle's state when sent: selected means a remove request, otherwise an
	 * add. collected is captured so the callback flips from that state; for example, a selected
	 * toggle sends remove, and success sets shop_collect to false and deselects the text.
	 */
	private void requestCollect(String store_id){
		HttpRequester requester = new HttpRequester();
		requester.params.put("store_id",store_id);
		String url = AppUrls.getInstance().addStoreWishUrl;
		final boolean collected = collectText.isSelected();
		if(collected){
			url = AppUrls.getInstance().removeStoreWishUrl;
		}
		NetworkWorker.getInstance().sendRequest(url, new NetworkWorker.ICallback() {
			
			@Override
			public void onSuccess(String code, JSONObject result) {
				// The state is set from the selection the request was sent for and stored in the
				// static ShopActivity.shop_collect, which updateCollectState also reads.
				if(collected){
					ShopActivity.shop_collect = false;
				}else{
					ShopActivity.shop_collect = true;
				}
				collectText.setSelected(ShopActivity.shop_collect);
			}

			// On failure the toggle and the static flag stay unchanged and the server message is
			// shown as a toast.
			@Override
			public void onFail(int status,String code, String erroMsg, JSONObject customerObj) {
				Toast.makeText(getContext(), erroMsg,Toast.LENGTH_SHORT).show();
			}
		}, requester);
	}
	
	/**
	 * @param type
	 * 0店铺主页
	 * 1所有酒类
	 * 2最新商品
	 * 3特惠商品
	 */
	private void selectTab(int type){
		// Each case selects exactly one icon, colours its text comm_green and the other three
		// black_666666, and shows only its underline; any other value leaves the tabs unchanged.
		switch (type) {
		case 0:
			homeIcon.setSelected(true);
			allGoodsIcon.setSelected(false);
			newProductIcon.setSelected(false);
			onSaleIcon.setSelected(false);
			homeText.setTextColor(getResources().getColor(R.color.comm_green));
			allGoodsText.setTextColor(getResources().getColor(R.color.black_666666));
			newProductText.setTextColor(getResources().getColor(R.color.black_666666));
			onSaleText.setTextColor(getResources().getColor(R.color.black_666666));
			homeLine.setVisibility(View.VISIBLE);
			allGoodsLine.setVisibility(View.GONE);
			newProductLine.setVisibility(View.GONE);
			onSaleLine.setVisibility(View.GONE);
			break;
		case 1:
			newProductIcon.setSelected(false);
			allGoodsIcon.setSelected(true);
			homeIcon.setSelected(false);
			onSaleIcon.setSelected(false);
			homeText.setTextColor(getResources().getColor(R.color.black_666666));
			allGoodsText.setTextColor(getResources().getColor(R.color.comm_green));
			newProductText.setTextColor(getResources().getColor(R.color.black_666666));
			onSaleText.setTextColor(getResources().getColor(R.color.black_666666));
			homeLine.setVisibility(View.GONE);
			allGoodsLine.setVisibility(View.VISIBLE);
			newProductLine.setVisibility(View.GONE);
			onSaleLine.setVisibility(View.GONE);
			break;
		case 2:
			newProductIcon.setSelected(true);
			allGoodsIcon.setSelected(false);
			homeIcon.setSelected(false);
			onSaleIcon.setSelected(false);
			homeText.setTextColor(getResources().getColor(R.color.black_666666));
			allGoodsText.setTextColor(getResources().getColor(R.color.black_666666));
			newProductText.setTextColor(getResources().getColor(R.color.comm_green));
			onSaleText.setTextColor(getResources().getColor(R.color.black_666666));
			homeLine.setVisibility(View.GONE);
			allGoodsLine.setVisibility(View.GONE);
			newProductLine.setVisibility(View.VISIBLE);
			onSaleLine.setVisibility(View.GONE);
			break;
		case 3:
			newProductIcon.setSelected(false);
			onSaleIcon.setSelected(true);
			allGoodsIcon.setSelected(false);
			homeIcon.setSelected(false);
			homeText.setTextColor(getResources().getColor(R.color.black_666666));
			allGoodsText.setTextColor(getResources().getColor(R.color.black_666666));
			newProductText.setTextColor(getResources().getColor(R.color.black_666666));
			onSaleText.setTextColor(getResources().getColor(R.color.comm_green));
			homeLine.setVisibility(View.GONE);
			allGoodsLine.setVisibility(View.GONE);
			newProductLine.setVisibility(View.GONE);
			onSaleLine.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Implemented by the hosting context when bindShopInfo attaches it; position is the tab index
	 * 0 to 3.
	 */
	public interface ShopHeadListener{
		void changeData(int position);
	}
}
