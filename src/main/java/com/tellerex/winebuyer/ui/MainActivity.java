/*
 * Hosts the four bottom tabs (home, orders, cart, user center) in one container,
 * R.id.main_fLayout, and switches between them by hiding the fragment on show and then showing or
 * adding the fragment tagged with the tab's name. initViewsAndEvents binds the views and adds the
 * home fragment. It then feeds the launching intent through onNewIntent, which also handles later
 * intents that carry a tab extra. The cart badge follows ShoppingCartHelper through a listener
 * held between onStart and onStop, and is also refreshed on resume and after the server count
 * arrives. Pressing back twice within two seconds finishes all activities.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.ui.fragment.CartFragment;
import com.tellerex.winebuyer.ui.fragment.HomeFragment;
import com.tellerex.winebuyer.ui.fragment.MyOrderFragment;
import com.tellerex.winebuyer.ui.fragment.UserCenterFragment;
import com.tellerex.winebuyer.util.ShoppingCartHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ShoppingCartHelper.OnShoppingCatCountTotalChangeListener {

    /**
     * Tab names serve as fragment tags in the FragmentManager and as values of the SELECTED_TAB
     * extra; changeMenu and switchToFragment compare against them with equals.
     */
    public static String HOME = "home";
    public static String MYORDER = "myorder";
    public static String CART = "cart";
    public static String USERCENER = "usercenter";
    public static String SELECTED_TAB = "tab";
    /**
     * Static, so shared by every instance: the last selected tab, set by onClick, onNewIntent and
     * initFragment, and re-selected by initFragment's second branch.
     */
    public static String tag = "";
    private ImageView mHomeTv;
    private ImageView mOrderTv;
    private ImageView mCartTv;
    private ImageView mInfoTv;
    private TextView mCartCountTv;
    /**
     * Set false once initFragment has committed the home fragment; nothing in this class sets it
     * back to true.
     */
    private boolean isFirst = true;// 是否为第一次初始化Fragment
    private FragmentTransaction fragmentTransaction;
    private Handler mHandler = new Handler();
    /**
     * Number of back presses inside the current two-second window; onBackPressed resets it through
     * mHandler.
     */
    private int mClickCount = 0;

    /**
     * The fragment shown in main_fLayout: switchToFragment hides it before showing another, and
     * compares its tag to detect re-selection of the same tab.
     */
    Fragment currentFrag = null; // 当前的Fragment。

    /**
     * 初始化控件
     */
    private void initView() {
        mHomeTv = (ImageView) findViewById(R.id.main_homeTv);
        mOrderTv = (ImageView) findViewById(R.id.main_myOrderTv);
        mCartTv = (ImageView) findViewById(R.id.main_cartTv);
        mInfoTv = (ImageView) findViewById(R.id.main_userCenterTv);
        mCartCountTv = (TextView) findViewById(R.id.main_cart_total_count);
        // Each tab's container view is what receives clicks (routed to onClick); the icon and
        // label views are only toggled selected by changeMenu.
        mViewMenuHomeRL = findViewById(R.id.view_menu_homeRL);
        mViewMenuHomeRL.setOnClickListener(this);
        mMenuHomeTv = (TextView) findViewById(R.id.menu_homeTv);
        mViewMenuOrderRL = findViewById(R.id.view_menu_orderRL);
        mViewMenuOrderRL.setOnClickListener(this);
        mMenuOrderTv = (TextView) findViewById(R.id.menu_orderTv);
        mViewMenuCartRL = findViewById(R.id.view_menu_cartRL);
        mViewMenuCartRL.setOnClickListener(this);
        mMenuCartTv = (TextView) findViewById(R.id.menu_cartTv);
        mViewMenuUserRL = findViewById(R.id.view_menu_userRL);
        mViewMenuUserRL.setOnClickListener(this);
        mMenuUserTv = (TextView) findViewById(R.id.menu_userTv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored from a saved state: initFragment adds them afresh.
        super.onCreate(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is removed in onStop, so reading the helper's total here catches changes
        // made while the activity was stopped.
        initShoppingCartNum();
    }

    /**
     * Clears the selected state on all eight icon and label views, then selects the pair for tag
     * and logs an analytics event; an unknown tag leaves every tab unselected and logs nothing.
     */
    private void changeMenu(String tag) {
        mHomeTv.setSelected(false);
        mOrderTv.setSelected(false);
        mCartTv.setSelected(false);
        mInfoTv.setSelected(false);
        mMenuHomeTv.setSelected(false);
        mMenuOrderTv.setSelected(false);
        mMenuCartTv.setSelected(false);
        mMenuUserTv.setSelected(false);
        if (tag.equals(HOME)) {
            mHomeTv.setSelected(true);
            mMenuHomeTv.setSelected(true);
            MobclickAgent.onEvent(MainActivity.this, "bottom_01");
        } else if (tag.equals(MYORDER)) {
            mOrderTv.setSelected(true);
            mMenuOrderTv.setSelected(true);
            MobclickAgent.onEvent(MainActivity.this, "bottom_02");
        } else if (tag.equals(CART)) {
            mCartTv.setSelected(true);
            mMenuCartTv.setSelected(true);
            MobclickAgent.onEvent(MainActivity.this, "bottom_03");
        } else if (tag.equals(USERCENER)) {
            mInfoTv.setSelected(true);
            mMenuUserTv.setSelected(true);
            MobclickAgent.onEvent(MainActivity.this, "bottom_04");
        }
    }

    @Override
    public void onShoppingCatCountTotalChanged(int countTotal) {
        // A total of 0 or less hides the badge; 150 shows "99+", 7 shows "7".
        mCartCountTv.setVisibility(countTotal > 0 ? View.VISIBLE : View.GONE);
        mCartCountTv.setText(countTotal > 99 ? "99+" : Integer.toString(countTotal));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so badge updates arrive only while the
        // activity is started.
        ShoppingCartHelper.getInstance(this).addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShoppingCartHelper.getInstance(this).removeListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {
        AppStatic.screenSize = ScreenUtil.getScreenSize(this);
        initView();
        // initFragment must run before onNewIntent: with currentFrag still null, switchToFragment
        // would hide nothing and show nothing.
        initFragment();
        // A new instance (no main screen in the task yet) takes the tab extras as onNewIntent does.
        onNewIntent(getIntent());
        AppStatic.fetchBuyerInfo();
        getCartNum(MainActivity.this);
        AppStatic.loginIm(MainActivity.this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Same formatting as onShoppingCatCountTotalChanged, but pulled from the helper instead of
     * pushed by it.
     */
    public void initShoppingCartNum() {
        int cartCount = ShoppingCartHelper.getInstance(this).getCountTotal();
        mCartCountTv.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
        mCartCountTv.setText(cartCount > 99 ? "99+" : Integer.toString(cartCount));
    }

    /**
     * 获取购物车数量
     */
    private void getCartNum(final Context context) {
        // Asks the server for the cart count. On success the "info" field is stored in
        // ShoppingCartHelper and the badge is redrawn; on failure the badge keeps the local count.
        NetworkWorker.getInstance()
                .sendRequest(AppUrls.getInstance().cartNumUrl,
                        new NetworkWorker.ICallback() {
                            @Override
                            public void onSuccess(String code, JSONObject result) {
                                try {
                                    if (result != null && result.has("info") && !result.isNull("info")) {
                                        // "info" is read as a string and parsed: "12" gives 12,
                                        // while a non-numeric value throws NumberFormatException,
                                        // which is caught below, so the count is left as it was.
                                        ShoppingCartHelper.getInstance(context).setCountTotal(Integer.valueOf(result.getString("info")));
                                        initShoppingCartNum();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

                            }
                        }

                        , new HttpRequester());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns this newest intent, so the reads below see its
        // extras.
        setIntent(intent);
        // Intents without a non-empty tab extra leave the current tab untouched.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(SELECTED_TAB))) {
            tag = getIntent().getStringExtra(SELECTED_TAB);
            //子tab，如果没有则默认-1
            int childTab = -1;
            if (getIntent().hasExtra("childTab")) {
                childTab = getIntent().getIntExtra("childTab", -1);
            }

            switchToFragment(tag, childTab);
        }
    }

    /**
     * The first call commits a HomeFragment tagged HOME and marks home selected; any later call
     * re-selects the static tag with childTab 0.
     */
    private void initFragment() {
        if (isFirst) {

            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            currentFrag = new HomeFragment();
            fragmentTransaction.add(R.id.main_fLayout, currentFrag, HOME)
                    .commit();
            isFirst = false;
            tag = HOME;
            changeMenu(tag);
        } else {//如果已经初始化，则切换到当前tab
            switchToFragment(tag, 0);
        }
    }

    /**
     * 切换底部Tab对应的Fragment。
     *
     * @param tabTag
     * @param childTab
     */
    public void switchToFragment(String tabTag, int childTab) {
        try {
            changeMenu(tabTag);
            // A fresh transaction per switch; it is committed only in the branches that change
            // fragments, and the re-selection path leaves it uncommitted.
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // Non-null when a fragment for this tab was added earlier and is still held by the
            // manager.
            Fragment findresult = getSupportFragmentManager()
                    .findFragmentByTag(tabTag);
            // 同一个fragment时，我的订单需要切换子tab
            if (currentFrag != null && currentFrag.getTag().equals(tabTag)) {

                // Re-selecting the current tab does nothing except on the order tab. There, the
                // sub-tab changes only when childTab differs from AppStatic.orderTab. The order
                // tab button passes that same value, so tapping it again keeps the current
                // sub-tab.
                if (currentFrag instanceof MyOrderFragment && childTab != AppStatic.orderTab) {
                    ((MyOrderFragment) currentFrag).jumpToOrder(childTab);
                }
            } else if (currentFrag != null) {
                // An existing fragment is reused: the order fragment jumps to the requested
                // sub-tab and the cart fragment reloads its data before it is shown.
                if (findresult != null) {
                    if (findresult instanceof MyOrderFragment) {
                        ((MyOrderFragment) findresult).jumpToOrder(childTab);
                    } else if (findresult instanceof CartFragment) {
                        ((CartFragment) findresult).getCartData();//切换到购物车时刷新数据
                    }
                    fragmentTransaction.hide(currentFrag).show(findresult)
                            .commit();
                } else {
                    // A newly created MyOrderFragment gets its sub-tab through arguments rather
                    // than jumpToOrder. With an unknown tabTag, findresult stays null and the add
                    // call throws. The catch below then leaves currentFrag unchanged.
                    if (tabTag.equals(HOME)) {
                        findresult = new HomeFragment();
                    } else if (tabTag.equals(MYORDER)) {
                        findresult = new MyOrderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("childTab", childTab);
                        findresult.setArguments(bundle);

                    } else if (tabTag.equals(CART)) {
                        findresult = new CartFragment();
                    } else if (tabTag.equals(USERCENER)) {
                        findresult = new UserCenterFragment();
                    }
                    fragmentTransaction.hide(currentFrag)
                            .add(R.id.main_fLayout, findresult, tabTag).commit();
                }
            }
            // When currentFrag is null neither branch runs, and currentFrag simply takes whatever
            // fragment the tag lookup found.
            currentFrag = findresult;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View mViewMenuHomeRL;
    private TextView mMenuHomeTv;
    private View mViewMenuOrderRL;
    private TextView mMenuOrderTv;
    private View mViewMenuCartRL;
    private TextView mMenuCartTv;
    private View mViewMenuUserRL;
    private TextView mMenuUserTv;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab tap stores its name in the static tag and switches to it; home, cart and user
        // center pass childTab 0, and the order tab passes AppStatic.orderTab.
        switch (v.getId()) {
            case R.id.view_menu_homeRL:
                tag = HOME;
                switchToFragment(tag, 0);
                break;
            case R.id.view_menu_orderRL:
                tag = MYORDER;
                switchToFragment(tag, AppStatic.orderTab);
                break;
            case R.id.view_menu_cartRL:
                tag = CART;
                switchToFragment(tag, 0);
                break;
            case R.id.view_menu_userRL:
                tag = USERCENER;
                switchToFragment(tag, 0);
                break;
            default:
                break;
        }
    }

    // 两秒内连续按两次返回键退出
    @Override
    public void onBackPressed() {
        // The post-increment compares the old value: the first press (0) shows the toast and
        // schedules a reset 2000 ms later, and a second press before the reset (1) exits.
        if (mClickCount++ < 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.back_buyer), Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);
        } else {
            // Drops the pending reset before exiting; mHandler is used only for that reset in this
            // class.
            mHandler.removeCallbacksAndMessages(null);
            BuyerApplication.getInstance2().finishAllActivities();
            super.onBackPressed();
        }
    }
}
