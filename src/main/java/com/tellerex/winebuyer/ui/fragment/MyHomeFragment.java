/*
 * Runs a scrolling home screen whose sections are filled from one home-data request, and turns
 * taps on each section into navigation to other screens. onCreateView inflates the view tree once
 * and runs the init methods, which find views and attach adapters built on the fragment's own
 * lists. onActivityCreated and pull-to-refresh both call getNetData; its success callback stores
 * the parsed HomeInfo and calls refreshUi, which copies each section into those lists or hides the
 * section. Banner autoplay follows resume, pause and an event-bus event, a broadcast receiver
 * switches the message icon, and the scroll offset sets the title bar's opacity.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.framework.app.base.BaseBean;
import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.CatergoryAdapter;
import com.tellerex.winebuyer.adapter.HotProductAdapter;
import com.tellerex.winebuyer.adapter.MerchantRecommondAdapter;
import com.tellerex.winebuyer.adapter.NewProductAdapter;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.Banner;
import com.tellerex.winebuyer.model.BrandInfo;
import com.tellerex.winebuyer.model.HomeInfo;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.StoreInfo;
import com.tellerex.winebuyer.model.TopCatgoryInfo;
import com.tellerex.winebuyer.ui.BrandMoreActivity;
import com.tellerex.winebuyer.ui.CategoryActivity;
import com.tellerex.winebuyer.ui.ConversationListActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.GoodListActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.MerchantMoreActivity;
import com.tellerex.winebuyer.ui.ScanActivity;
import com.tellerex.winebuyer.ui.SearchActivity;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.HomeBannerHelper;
import com.tellerex.winebuyer.util.OnImageClickListener;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.view.PullScrollViewMonitor;
import com.tellerex.winebuyer.view.ReGridView;
import com.tellerex.winebuyer.view.ReListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment is its own click, item-click, add-to-cart and scroll listener. Every view and
 * adapter therefore calls back into this one object, which tells the sources apart by view id or
 * by comparing the AdapterView.
 */
public class MyHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		GoodsListener, PullScrollViewMonitor.PullScrollViewListener {

	private ReGridView mCategoryGridView;
	private ReListView mMerchantListView;
	private ReGridView mNewProductBottomGridView;
	private ReGridView mHotProductGridView;
	private ReGridView mSpecialPriceGridView;
	private TextView mScanCodeTv;
	private ImageView mMessageImg;
	private TextView mSearchTv;
	private TextView mMerchantMoreTV;
	private TextView mNewMoreIv;
	private TextView mHotMoreIv;
	private TextView mpriceMoreIv;
	private View mView;
	private ImageView mMerchantMoreIv;

	/**
	 * Each adapter is built once in initListViewAdapter on the matching list below. refreshUi
	 * clears and refills those lists in place and never reassigns them, then calls
	 * notifyDataSetChanged on the adapter that holds them.
	 */
	private CatergoryAdapter mCatergoryAdapter;
	private MerchantRecommondAdapter mMeRecommondAdapter;
	private NewProductAdapter mNewProductBottomAdapter;
	private HotProductAdapter mHotProductAdapter;
	private HotProductAdapter mSpecialProductAdapter;

	private List<TopCatgoryInfo> mCatgoryInfos = new ArrayList<TopCatgoryInfo>();
	private List<StoreInfo> mMerchantRecommondList = new ArrayList<StoreInfo>();
	private List<ProductInfo> mNewProductInfosBottom = new ArrayList<ProductInfo>();
	private List<ProductInfo> mHotProductList = new ArrayList<ProductInfo>();
	private List<ProductInfo> mSpecailProductList = new ArrayList<ProductInfo>();

	private LinearLayout mhomeTitleLayout;
	private ImageView mTopIv;
	private LinearLayout mSearchLayout;
	/**
	 * Created in initBannerHelper during the first onCreateView. The lifecycle and event methods
	 * check it for null because they can run before it exists.
	 */
	private HomeBannerHelper bannerHelper;
	/**
	 * Registered on the activity at most once, in onActivityCreated, and unregistered in
	 * onDestroy. It stays null when the first load found no network.
	 */
	private BroadcastReceiver receiver;

	private ViewPager adViewPages;
	private LinearLayout viewGroup;
	private FrameLayout viewPageLayout;
	private PullScrollViewMonitor pullScrollView;

	/**
	 * Last successfully parsed home response, null until the first success. The banner and ad
	 * click handlers read it when tapped, so they always act on the latest data.
	 */
	private HomeInfo homeInfo;
	private LinearLayout mGallery;
	private ImageView mBrandImage;
	private PullToRefreshHorizontalScrollView mHorizonListview;

	private RelativeLayout newProActLayout;
	private ImageView leftImage;
	private ImageView rightTopImage;
	private ImageView rightBottomImage;
	/**
	 * Starts true, which goes with the down-arrow icon. Each tap on the merchant arrow flips it
	 * and passes it to the merchant adapter's setContracted.
	 */
	private boolean isContract = true;

	/**
	 * Reused image-URL list for the banner, rebuilt by refreshBanner on every refresh.
	 */
	private List<String> bannerPics = new ArrayList<>();
	private LinearLayout homeMerchentRecommendLayout;
	private LinearLayout homeBrandRecommendLayout;
	private LinearLayout homeNewRecommendLayout;

	private LinearLayout homeHotRecommendLayout;
	private LinearLayout homeSpecailPriceRecommendLayout;

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onEventComming(EventBusCenter eventCenter) {
		LogUtil.debug("eventCenter：" + "首页eventBus");
		// Only event code 2 is handled. Its data is read as a Boolean: true starts banner autoplay
		// and false stops it.
		if (eventCenter != null && eventCenter.getEventCode() == 2) {
			boolean isStartBannerAutoplay = (Boolean) eventCenter.getData();
			if (bannerHelper != null) {
				if (isStartBannerAutoplay) {
					LogUtil.debug("eventCenter：" + "开启轮播");
					bannerHelper.startAutoPlay();
				} else {
					bannerHelper.stopAutoPlay();
				}
			}

		}
	}

	@Override
	protected View getLoadingTargetView() {

		// No loading target view is given to the base class.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is cached in mView and reused when the view is created again. A View
		// can have only one parent, so on reuse it is detached from its old parent before being
		// returned; adding a view that still has a parent throws IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_myhome, null);

			// The order matters. initView sets mhomeTitleLayout, which the pull listeners and
			// getNetData use. The adapters must be attached before any response reaches refreshUi.
			initView();
			initPullToReshView();
			initBannerHelper();

			initListViewAdapter();
		} else {
			ViewParent viewParent = mView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(mView);
			}
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no network, only a toast is shown. Neither the request nor the receiver
		// registration happens on this pass.
		if (!NetWorkUtil.isNetworkAvailable(getActivity()) && getActivity() != null) {
			ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);
		} else {
			showProgressDialog();
			getNetData();

			// The null check keeps a second onActivityCreated on the same instance from
			// registering a second receiver.
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Any broadcast with the new-message action sets the icon to the unread
						// drawable. onResume later resets it from AppStatic.hasNewMessage.
						mMessageImg.setImageResource(R.drawable.ic_home_message_yes);
					}
				};
				getActivity().registerReceiver(receiver, new IntentFilter(AppStatic.newMessageEventName));
			}

		}

	}


	/**
	 * Called through GoodsListener by the two HotProductAdapter instances. It posts the quantity
	 * and store product id, and on success raises the local cart count by one without fetching the
	 * cart again.
	 */
	@Override
	public void onAddtoCart(String qty, String product_id) {
		if (!NetWorkUtil.isNetworkAvailable(getActivity()) && getActivity() != null) {
			ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);
		} else {
			showProgressDialog();
			HttpRequester requester = new HttpRequester();
			requester.params.put("qty", qty);
			requester.params.put("store_product_id", product_id);
			NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().addToCartUrl, new NetworkWorker.ICallback() {

				@Override
				public void onSuccess(String code, JSONObject result) {
					hideProgressDialog();
					// Any exception from the toast or the cart increment is printed and swallowed.
					// The progress dialog has already been hidden by then.
					try {
						ErrorMessageUtils.showErrorToast(getActivity(), "添加成功");
						ShoppingCartHelper.getInstance(getActivity()).incrementCount();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
					hideProgressDialog();
					ErrorMessageUtils.showErrorToast(getActivity(), erroMsg);
				}

			}, requester);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_home_sweepTv:
			startActivity(new Intent(getActivity(), ScanActivity.class));
			break;
		case R.id.f_home_search:
			// Opens the search screen with the text currently shown in the search box and a mode
			// value of 0.
			SearchActivity.invoke(getActivity(), mSearchTv.getText().toString(), 0);
			break;
		case R.id.f_home_messageTv:
			startActivity(new Intent(getActivity(), ConversationListActivity.class));
			break;
		case R.id.brandImage:
			getActivity().startActivity(new Intent(getActivity(), BrandMoreActivity.class));
			break;
		case R.id.hot_recommend_more_textView:
			getActivity().startActivity(
					new Intent(getActivity(), GoodListActivity.class).putExtra(AppStatic.typeKey, "hot"));
			break;
		case R.id.merchent_recommend_more_textView:
			getActivity().startActivity(new Intent(getActivity(), MerchantMoreActivity.class));

			break;
		case R.id.f_home_MerchantRecommendMoreIv:
			// Flips between the contracted state with the down arrow and the expanded state with
			// the up arrow.
			if (isContract) {
				isContract = false;
				mMerchantMoreIv.setImageResource(R.drawable.ic_home_up);
			} else {
				mMerchantMoreIv.setImageResource(R.drawable.ic_home_down);
				isContract = true;
			}
			mMeRecommondAdapter.setContracted(isContract);
			break;
		case R.id.new_recommend_more_textView:
			getActivity().startActivity(
					new Intent(getActivity(), GoodListActivity.class).putExtra(AppStatic.typeKey, "new"));
			break;
		case R.id.leftImage:
			// The three ad images map to new_pro_adv indexes 0, 1 and 2. The size checks leave a
			// tap with nothing to do when that slot has no entry; with two ads, for example,
			// tapping the bottom-right image does nothing.
			if (homeInfo != null && homeInfo.getNew_pro_adv() != null && !(homeInfo.getNew_pro_adv().isEmpty())) {
				Banner baner = homeInfo.getNew_pro_adv().get(0);
				bannerClickJump(baner);
			}
			break;
		case R.id.rightTopImage:
			if (homeInfo != null && homeInfo.getNew_pro_adv() != null && !(homeInfo.getNew_pro_adv().isEmpty())) {
				if (homeInfo.getNew_pro_adv().size() >= 2) {
					Banner baner = homeInfo.getNew_pro_adv().get(1);
					bannerClickJump(baner);

				}
			}
			break;

		case R.id.rightBottomImage:
			if (homeInfo != null && homeInfo.getNew_pro_adv() != null && !(homeInfo.getNew_pro_adv().isEmpty())) {
				if (homeInfo.getNew_pro_adv().size() >= 3) {
					Banner baner = homeInfo.getNew_pro_adv().get(2);
					bannerClickJump(baner);

				}
			}
			break;

		case R.id.price_recommend_more_textView:
			getActivity().startActivity(
					new Intent(getActivity(), GoodListActivity.class).putExtra(AppStatic.typeKey,
							"special_offer"));
			break;
		// 返回顶部按钮
		case R.id.f_home_backTopIv:
			// Posting queues the scroll on the view's message queue instead of running it inside
			// the click.
			pullScrollView.post(new Runnable() {
						@Override
						public void run() {
							pullScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
						}
					});
			break;

		// This id belongs to the trailing "more" tile that refreshUi appends to the brand gallery.
		case R.id.bandMoreTextView:
			getActivity().startActivity(new Intent(getActivity(), BrandMoreActivity.class));
			break;
		}
	}

	@Override
	public void onScrollChanged(View view, int x, int y, int oldx, int oldy) {

		// The title background keeps its green RGB and takes an alpha in proportion to how far the
		// banner frame has scrolled away. With a banner height of 600 and y = 150, scale is 0.25
		// and alpha 63.75, cast to 63. Past the banner height it is fully opaque. If the frame's
		// height is 0, any positive y falls to the opaque branch, so the division never runs with
		// a zero divisor.
		if (y <= 0) {
			mTopIv.setVisibility(View.GONE);
			mhomeTitleLayout.setBackgroundColor(Color.argb(0, 82, 183, 90));// 透明
		} else if (y > 0 && y <= viewPageLayout.getHeight()) {
			mTopIv.setVisibility(View.VISIBLE);
			float scale = (float) y / viewPageLayout.getHeight();
			float alpha = (255 * scale);
			mhomeTitleLayout.setBackgroundColor(Color.argb((int) alpha, 82, 183, 90));// 这里255切换为对应的透明度(0~255)透明度逐渐变化
		} else {
			mhomeTitleLayout.setBackgroundColor(Color.argb(255, 82, 183, 90));
		}

	}

	/**
	 * Looks up the header, shortcut, ad and section views in mView and sets this fragment as their
	 * click listener. It must run before the other init methods.
	 */
	private void initView() {
		mTopIv = (ImageView) mView.findViewById(R.id.f_home_backTopIv);
		mTopIv.setOnClickListener(this);

		mhomeTitleLayout = (LinearLayout) mView.findViewById(R.id.f_home_titleLayout);
		mScanCodeTv = (TextView) mView.findViewById(R.id.f_home_sweepTv);
		mMessageImg = (ImageView) mView.findViewById(R.id.messageImg);
		mSearchTv = (TextView) mView.findViewById(R.id.f_home_searchTv);
		mSearchLayout = (LinearLayout) mView.findViewById(R.id.f_home_search);

		// Sets the search box background to an alpha of 60 out of 255. This changes the drawable
		// returned by getBackground.
		mSearchLayout.getBackground().setAlpha(60); // 0~255透明度值

		mScanCodeTv.setOnClickListener(this);
		mView.findViewById(R.id.f_home_messageTv).setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);

		viewPageLayout = (FrameLayout) mView.findViewById(R.id.viewPageLayout);

		mBrandImage = (ImageView) mView.findViewById(R.id.brandImage);

		mMerchantMoreIv = (ImageView) mView.findViewById(R.id.f_home_MerchantRecommendMoreIv);

		mMerchantMoreTV = (TextView) mView.findViewById(R.id.merchent_recommend_more_textView);
		mNewMoreIv = (TextView) mView.findViewById(R.id.new_recommend_more_textView);
		mHotMoreIv = (TextView) mView.findViewById(R.id.hot_recommend_more_textView);
		mpriceMoreIv = (TextView) mView.findViewById(R.id.price_recommend_more_textView);

		newProActLayout = (RelativeLayout) mView.findViewById(R.id.newProActLayout);

		leftImage = (ImageView) mView.findViewById(R.id.leftImage);
		rightBottomImage = (ImageView) mView.findViewById(R.id.rightBottomImage);
		rightTopImage = (ImageView) mView.findViewById(R.id.rightTopImage);

		mBrandImage.setOnClickListener(this);
		mMerchantMoreIv.setOnClickListener(this);
		mMerchantMoreTV.setOnClickListener(this);
		mNewMoreIv.setOnClickListener(this);
		mHotMoreIv.setOnClickListener(this);
		mpriceMoreIv.setOnClickListener(this);

		leftImage.setOnClickListener(this);
		rightTopImage.setOnClickListener(this);
		rightBottomImage.setOnClickListener(this);

		homeMerchentRecommendLayout = (LinearLayout) mView.findViewById(R.id.home_merchent_recommend_layout);
		homeBrandRecommendLayout = (LinearLayout) mView.findViewById(R.id.home_brand_recommend_layout);
		homeNewRecommendLayout = (LinearLayout) mView.findViewById(R.id.home_new_recommend_layout);

		homeHotRecommendLayout = (LinearLayout) mView.findViewById(R.id.home_hot_recommend_layout);
		homeSpecailPriceRecommendLayout = (LinearLayout) mView.findViewById(R.id.home_specail_price_recommend_layout);

	}

	/**
	 * Allows pulling down only from the top. The title bar is hidden while the pull is in progress
	 * and shown again when the view returns to RESET. A completed pull calls getNetData, and both
	 * of its outcomes call onRefreshComplete.
	 */
	private void initPullToReshView() {
		pullScrollView = (PullScrollViewMonitor) mView.findViewById(R.id.pullScrollView);

		pullScrollView.setScrollViewListener(this);
		pullScrollView.setPullToRefreshOverScrollEnabled(false);
		pullScrollView.setScrollingWhileRefreshingEnabled(false);
		pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				if (state == PullToRefreshBase.State.PULL_TO_REFRESH
						&& direction == PullToRefreshBase.Mode.PULL_FROM_START) {
					mhomeTitleLayout.setVisibility(View.GONE);
				}
				if (state == PullToRefreshBase.State.RESET) {
					mhomeTitleLayout.setVisibility(View.VISIBLE);
				}

			}

		});

		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				getNetData();
			}
		});
	}

	private void initListViewAdapter() {
		mHorizonListview = (PullToRefreshHorizontalScrollView) mView.findViewById(R.id.horizon_listview);
		// Pulling is allowed only from the end of the horizontal brand strip, not the start.
		mHorizonListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mGallery = (LinearLayout) mView.findViewById(R.id.gallery);

		mHorizonListview.setPullToRefreshOverScrollEnabled(false);
		mHorizonListview.setScrollingWhileRefreshingEnabled(false);
		// Pulling past the end of the brand gallery opens the full brand list
		mHorizonListview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<HorizontalScrollView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<HorizontalScrollView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				if (state == PullToRefreshBase.State.RESET) {
					getActivity().startActivity(new Intent(getActivity(), BrandMoreActivity.class));
				}

			}
		});

		mCategoryGridView = (ReGridView) mView.findViewById(R.id.f_home_catergoryGv);
		mMerchantListView = (ReListView) mView.findViewById(R.id.f_home_MerchantRecommendLv);
		mNewProductBottomGridView = (ReGridView) mView.findViewById(R.id.f_home_newProductGv_bottom);
		mHotProductGridView = (ReGridView) mView.findViewById(R.id.f_home_hotProductGv);
		mSpecialPriceGridView = (ReGridView) mView.findViewById(R.id.f_home_specialPriceProductGv);

		// Each adapter is bound to its list field, so later changes to the lists reach the views
		// through notifyDataSetChanged.
		mCatergoryAdapter = new CatergoryAdapter(getActivity(), mCatgoryInfos);
		mCategoryGridView.setAdapter(mCatergoryAdapter);

		mMeRecommondAdapter = new MerchantRecommondAdapter(getActivity(), mMerchantRecommondList);
		mMerchantListView.setAdapter(mMeRecommondAdapter);

		mNewProductBottomAdapter = new NewProductAdapter(getActivity(), mNewProductInfosBottom);
		mNewProductBottomGridView.setAdapter(mNewProductBottomAdapter);

		// Both the hot and the special-offer grids use HotProductAdapter with this fragment as
		// GoodsListener, so add-to-cart from either grid arrives in onAddtoCart.
		mHotProductAdapter = new HotProductAdapter(getActivity(), mHotProductList, this);
		mHotProductGridView.setAdapter(mHotProductAdapter);

		mSpecialProductAdapter = new HotProductAdapter(getActivity(), mSpecailProductList, this);
		mSpecialPriceGridView.setAdapter(mSpecialProductAdapter);

		mCategoryGridView.setOnItemClickListener(this);
		mMerchantListView.setOnItemClickListener(this);
		mNewProductBottomGridView.setOnItemClickListener(this);
		mHotProductGridView.setOnItemClickListener(this);
		mSpecialPriceGridView.setOnItemClickListener(this);
	}

	/**
	 * Builds the banner helper on the ViewPager and its indicator container, using a default
	 * drawable. A tapped position is looked up in homeInfo.getAdv() when the tap happens.
	 */
	private void initBannerHelper() {
		adViewPages = (ViewPager) mView.findViewById(R.id.adViewPages);
		viewGroup = (LinearLayout) mView.findViewById(R.id.viewGroup);
		bannerHelper = new HomeBannerHelper(getActivity(), adViewPages, viewGroup, R.drawable.ic_home_banner_default,
				new OnImageClickListener() {

					@Override
					public void onImageClick(int position) {
						if (homeInfo != null && homeInfo.getAdv() != null && !(homeInfo.getAdv().isEmpty())) {
							Banner banner = homeInfo.getAdv().get(position);

							bannerClickJump(banner);
						}

					}
				});
	}

	/**
	 * The link types "url" and "activity" open the web view with the link as the "url" extra.
	 * "products" opens goods detail with store id "0" and the link as the product id. Any other
	 * type, an empty type, an empty link or a null banner does nothing.
	 */
	private void bannerClickJump(Banner banner) {
		if (banner != null && !TextUtils.isEmpty(banner.getLink_type())) {
			if ("url".equals(banner.getLink_type())
					|| "activity".equals(banner.getLink_type())) {
				if (!TextUtils.isEmpty(banner.getLink())) {
					getActivity().startActivity(
							new Intent(getActivity(), JSBrigeWebViewActivity.class).putExtra("url", banner.getLink()));

				}
			} else if ("products".equals(banner.getLink_type())) {
				if (!TextUtils.isEmpty(banner.getLink())) {
					GoodDetailActivity.inVoke(getActivity(), "0", banner.getLink());
				}
			}
		}
	}

	/**
	 * Both callbacks end the pull-to-refresh and show the title bar again, since the pull listener
	 * hides it during a pull. hideProgressDialog also runs after a pull refresh that never showed
	 * the dialog.
	 */
	private void getNetData() {
		if (!NetWorkUtil.isNetworkAvailable(getActivity()) && getActivity() != null) {
			ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);

			pullScrollView.onRefreshComplete();
			mhomeTitleLayout.setVisibility(View.VISIBLE);

		} else {
			NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().homeUrl, new NetworkWorker.ICallback() {

				@Override
				public void onSuccess(String code, JSONObject result) {
					if (pullScrollView != null && mhomeTitleLayout != null) {
						pullScrollView.onRefreshComplete();
						mhomeTitleLayout.setVisibility(View.VISIBLE);
					}
					hideProgressDialog();
					BaseBean<HomeInfo> baseBean;
					// If parsing fails, a generic network-error toast is shown and homeInfo keeps
					// its previous value. If refreshUi throws, homeInfo has already been replaced.
					try {
						baseBean = ParserUtils.parseBaseBean(result.toString(), HomeInfo.class);
						homeInfo = baseBean.info;
						refreshUi();
					} catch (Exception e) {
						e.printStackTrace();
						ErrorMessageUtils.showErrorToast(getActivity(), R.string.Network_error);
					}

				}

				@Override
				public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
					if (pullScrollView != null && mhomeTitleLayout != null) {
						pullScrollView.onRefreshComplete();
						mhomeTitleLayout.setVisibility(View.VISIBLE);

					}
					hideProgressDialog();
					ErrorMessageUtils.showErrorToast(getActivity(), erroMsg);

				}
			}, new HttpRequester());
		}

	}

	/**
	 * The banner is rebuilt even when homeInfo is null, and then shows no pictures. Every other
	 * section is visible and refilled when its list has entries, or hidden when the list is null
	 * or empty. Categories are the exception: a null category list leaves the old items in place,
	 * and an empty one clears them.
	 */
	protected void refreshUi() {
		refreshBanner();

		if (homeInfo != null) {

			if (homeInfo.getCategory() != null) {
				mCatgoryInfos.clear();
				mCatgoryInfos.addAll(homeInfo.getCategory());
				mCatergoryAdapter.notifyDataSetChanged();
			}

			if (homeInfo.getStore_is_recommend() != null && !homeInfo.getStore_is_recommend().isEmpty()) {
				homeMerchentRecommendLayout.setVisibility(View.VISIBLE);
				mMerchantRecommondList.clear();
				mMerchantRecommondList.addAll(homeInfo.getStore_is_recommend());
				mMeRecommondAdapter.notifyDataSetChanged();
				// The expand arrow appears only with more than three stores. With exactly three it
				// is INVISIBLE, which keeps its space in the layout.
				if (homeInfo.getStore_is_recommend() != null && homeInfo.getStore_is_recommend().size() > 3) {
					mMerchantMoreIv.setVisibility(View.VISIBLE);
				} else {
					mMerchantMoreIv.setVisibility(View.INVISIBLE);
				}
			} else {
				homeMerchentRecommendLayout.setVisibility(View.GONE);

			}

			if (homeInfo.getBrand() != null && !homeInfo.getBrand().isEmpty()) {
				homeBrandRecommendLayout.setVisibility(View.VISIBLE);
				// Removing the old tiles first stops repeated refreshes from stacking brands. The
				// gallery ends up with one tile per brand plus a trailing "more" tile.
				mGallery.removeAllViews();

				LayoutInflater inflater = LayoutInflater.from(getActivity());
				for (int i = 0; i < homeInfo.getBrand().size(); i++) {
					View view = inflater.inflate(R.layout.item_f_home_brands, mGallery, false);
					final ImageView img = (ImageView) view.findViewById(R.id.iem_fHome_brandsIv);
					// Each iteration captures its own final BrandInfo, so every tile opens its own
					// brand's product list.
					final BrandInfo bInfo = homeInfo.getBrand().get(i);
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bInfo != null) {
								getActivity().startActivity(
										new Intent(getActivity(), GoodListActivity.class).putExtra(AppStatic.brandIdKey,
												bInfo.getBrand_id()).putExtra(AppStatic.brandNameKey, bInfo.getName()));
							}
						}
					});

					ImageLoaderUtils.displayImage(homeInfo.getBrand().get(i).getBrand_icon().toString(), img);
					mGallery.addView(view);
				}

				View view = inflater.inflate(R.layout.item_home_brand_more, mGallery, false);
				TextView moreTextView = (TextView) view.findViewById(R.id.bandMoreTextView);
				mGallery.addView(view);
				moreTextView.setOnClickListener(this);
			} else {
				homeBrandRecommendLayout.setVisibility(View.GONE);

			}

			if (homeInfo.getNew_pro_adv() != null && !(homeInfo.getNew_pro_adv().isEmpty())) {
				newProActLayout.setVisibility(View.VISIBLE);
				// Sizes come from the container's current laid-out width. With a width of 720 px
				// and 10 dp equal to 20 px, the left image is (720-20)/2 = 350 wide and 350/1.203
				// ≈ 290 high. The right images are 360 wide and 360/2.57 ≈ 140 high.
				int leftWidth = (newProActLayout.getWidth() - ScreenUtil.dip2px(getActivity(), 10.0F)) / 2;
				int leftHeight = (int) (leftWidth / 1.203);

				ViewGroup.LayoutParams params = leftImage.getLayoutParams();
				params.width = leftWidth;
				params.height = leftHeight;
				leftImage.setLayoutParams(params);

				int rightWidth = newProActLayout.getWidth() / 2;
				int rightHeight = (int) (rightWidth / 2.57);

				ViewGroup.LayoutParams rightParams = rightTopImage.getLayoutParams();
				rightParams.width = rightWidth;
				rightParams.height = rightHeight;
				rightTopImage.setLayoutParams(rightParams);

				ViewGroup.LayoutParams rightBottomParams = rightBottomImage.getLayoutParams();
				rightBottomParams.width = rightWidth;
				rightBottomParams.height = rightHeight;
				rightBottomImage.setLayoutParams(rightBottomParams);

				// Index 0 always exists here because the list was checked as non-empty. The other
				// two slots load only when the list is long enough.
				ImageLoaderUtils.displayImage(homeInfo.getNew_pro_adv().get(0).getFile(), leftImage);

				if (homeInfo.getNew_pro_adv().size() >= 2) {
					ImageLoaderUtils.displayImage(homeInfo.getNew_pro_adv().get(1).getFile(), rightTopImage);

				}

				if (homeInfo.getNew_pro_adv().size() >= 3) {
					ImageLoaderUtils.displayImage(homeInfo.getNew_pro_adv().get(2).getFile(), rightBottomImage);

				}

			} else {
				newProActLayout.setVisibility(View.GONE);

			}

			if (homeInfo.getNew_pro() != null && !homeInfo.getNew_pro().isEmpty()) {
				mNewProductBottomGridView.setVisibility(View.VISIBLE);

				mNewProductInfosBottom.clear();
				mNewProductInfosBottom.addAll(homeInfo.getNew_pro());
				mNewProductBottomAdapter.notifyDataSetChanged();
			} else {
				mNewProductBottomGridView.setVisibility(View.GONE);

			}

			// The new-products section stays visible when either the product grid or the ad block
			// has content.
			if ((homeInfo.getNew_pro() != null && !homeInfo.getNew_pro().isEmpty())
					|| (homeInfo.getNew_pro_adv() != null && !(homeInfo.getNew_pro_adv().isEmpty()))) {
				homeNewRecommendLayout.setVisibility(View.VISIBLE);
			} else {
				homeNewRecommendLayout.setVisibility(View.GONE);

			}

			if (homeInfo.getHot() != null && !homeInfo.getHot().isEmpty()) {
				homeHotRecommendLayout.setVisibility(View.VISIBLE);
				mHotProductList.clear();
				mHotProductList.addAll(homeInfo.getHot());
				mHotProductAdapter.notifyDataSetChanged();
			} else {
				homeHotRecommendLayout.setVisibility(View.GONE);

			}

			if (homeInfo.getSpecial_offer() != null && !homeInfo.getSpecial_offer().isEmpty()) {
				homeSpecailPriceRecommendLayout.setVisibility(View.VISIBLE);
				mSpecailProductList.clear();
				mSpecailProductList.addAll(homeInfo.getSpecial_offer());
				mSpecialProductAdapter.notifyDataSetChanged();
			} else {
				homeSpecailPriceRecommendLayout.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * Copies only the non-null file URLs from the ad list into bannerPics. A null ad list leaves
	 * bannerPics empty. setPics must come before refreshBanners so the helper redraws with the new
	 * list.
	 */
	private void refreshBanner() {
		if (homeInfo != null && homeInfo.getAdv() != null) {
			if (!bannerPics.isEmpty()) {
				bannerPics.clear();
			}
			for (int i = 0; i < homeInfo.getAdv().size(); i++) {

				if (homeInfo.getAdv().get(i).getFile() != null) {
					bannerPics.add(homeInfo.getAdv().get(i).getFile());
				}
			}
			bannerHelper.setPics(bannerPics);
			bannerHelper.refreshBanners();

		} else {

			if (!bannerPics.isEmpty()) {
				bannerPics.clear();
			}
			bannerHelper.setPics(bannerPics);
			bannerHelper.refreshBanners();
		}
	}

	@Override
	public void onResume() {
		super.onResume();


		// The message icon reflects AppStatic.hasNewMessage each time the fragment resumes.
		if (!AppStatic.hasNewMessage) {
			mMessageImg.setImageResource(R.drawable.ic_home_message_no);
		} else {
			mMessageImg.setImageResource(R.drawable.ic_home_message_yes);
		}

		// Autoplay restarts only while the activity is not finishing and MainActivity.tag equals
		// MainActivity.HOME.
		if (bannerHelper != null && getActivity() != null && !getActivity().isFinishing()
				&& MainActivity.HOME.equals(MainActivity.tag)) {
			bannerHelper.startAutoPlay();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops autoplay whenever the fragment leaves the foreground. onResume or the event-bus
		// event starts it again.
		if (bannerHelper != null) {
			bannerHelper.stopAutoPlay();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated. The receiver is null when registration
		// never happened.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A category whose id is "0" opens CategoryActivity. Any other id opens the goods list
		// filtered by that category id.
		if (parent == mCategoryGridView && mCatergoryAdapter != null) {
			if ("0".equals(mCatergoryAdapter.getCategory(position).getCategory_id())) {

				getActivity().startActivity(
						new Intent(getActivity(), CategoryActivity.class).putExtra(AppStatic.categoryIdKey,
								mCatergoryAdapter.getCategory(position).getCategory_id()));
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), GoodListActivity.class).putExtra(AppStatic.categoryIdKey,
								mCatergoryAdapter.getCategory(position).getCategory_id()));
			}
		}

		// The remaining grids form one else-if chain that picks the source by comparing the
		// AdapterView. This branch opens the shop with the tapped store's id when the adapter
		// returns a non-null store.
		if (parent == mMerchantListView && mMeRecommondAdapter != null) {
			StoreInfo storeInfo = mMeRecommondAdapter.getStore(position);
			if (storeInfo != null) {
				ShopActivity.inVoke(getActivity(), storeInfo.getStore_id());
			}
		} else if (parent == mNewProductBottomGridView && mNewProductBottomAdapter != null) {
			// New products come from the adapter's getProduct, while hot and special items come
			// from getItem cast to ProductInfo. All of them open goods detail with the store id
			// and the entity id.
			ProductInfo pInfo = mNewProductBottomAdapter.getProduct(position);
			if (pInfo != null) {
				GoodDetailActivity.inVoke(getContext(), pInfo.getStore_product_store_id(),
						pInfo.getStore_product_entity_id());
			}
		} else if (parent == mHotProductGridView && mHotProductAdapter != null) {
			ProductInfo pInfo = (ProductInfo) mHotProductAdapter.getItem(position);
			if (pInfo != null) {
				GoodDetailActivity.inVoke(getContext(), pInfo.getStore_product_store_id(),
						pInfo.getStore_product_entity_id());
			}
		} else if (parent == mSpecialPriceGridView && mSpecialProductAdapter != null) {
			ProductInfo pInfo = (ProductInfo) mSpecialProductAdapter.getItem(position);
			if (pInfo != null) {
				GoodDetailActivity.inVoke(getContext(), pInfo.getStore_product_store_id(),
						pInfo.getStore_product_entity_id());
			}
		}
	}
}
