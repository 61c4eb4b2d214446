/*
 * Shows the buyer's personal centre: a header with avatar, company name and unread-message icon,
 * wallet and coupon summaries, order-status badges, and entries leading to other screens. The root
 * view is inflated once and reused. After the activity is created, initView binds the views and
 * click listeners, then getData fetches the profile. On success, refreshUI parses it into
 * mPersonalInfo and updates the views. The fragment fetches again whenever it is shown with
 * show/hide, and on resume once the register-management or message entry has been clicked.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.core.framework.util.ParserUtils;
import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.PersonalInfo;
import com.tellerex.winebuyer.ui.CollectActivity;
import com.tellerex.winebuyer.ui.ConversationListActivity;
import com.tellerex.winebuyer.ui.CouponListsActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.PocketMoneyActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.ui.RegisterManagerActivity;
import com.tellerex.winebuyer.ui.SettingsActivity;
import com.tellerex.winebuyer.util.ToastUtils;

import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view cached across onCreateView calls, so view lookups and the last shown data survive
     * when the fragment's view is recreated.
     */
    private View mView;
    /* 头像 */
    private CircleImageView mHeadImg;
    /* 消息是否有新的 */
    private ImageView mMessageImg;
    /* 企业名字 */
    private TextView mCompanyNameTv;
    /* 零钱 */
    private TextView mMoneyTv;
    /* 优惠卷张数 */
    private TextView mCouponQty;
    /* 未付款 */
    private TextView mUnPaidTv;
    /* 待收货 */
    private TextView mRecieveTv;
    /**
     * Last profile parsed from the server. It is replaced only when a response carries an "info"
     * object; otherwise refreshUI redraws from the previous value.
     */
    private PersonalInfo mPersonalInfo;
    /* 标记：点击 头像　后需要刷新　页面数据　*/
    private boolean isClickHead;
    /* 标记：点击 消息　后需要刷新　页面数据　*/
    private boolean isClickNews;

    /**
     * Inflates the layout only on the first call and returns the same view afterwards. A reused
     * view is first removed from the container if it still has a parent, so it can be attached
     * again without an already-has-parent error.
     */
    @SuppressLint("InflateParams")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_usercenter, null);
        } else {
            ViewParent viewParent = mView.getParent();
            if (viewParent != null) {
                container.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * initView must run before getData, because refreshUI writes into the views found there. When
     * the cached view is reused, initView looks up the same views again and re-registers the same
     * listeners.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    private void initView() {
        mPageName = "买家个人中心";
        mHeadImg = (CircleImageView) mView.findViewById(R.id.f_userCenter_avatarIv);
        mMessageImg = (ImageView) mView.findViewById(R.id.f_userCenter_messageIv);
        mCompanyNameTv = (TextView) mView.findViewById(R.id.f_userCenter_companyNameTv);
        mMoneyTv = (TextView) mView.findViewById(R.id.tv_moneys);
        mCouponQty = (TextView) mView.findViewById(R.id.couponQuntity);
        mUnPaidTv = (TextView) mView.findViewById(R.id.view_userCenter_head_unpaidIv);
        mRecieveTv = (TextView) mView.findViewById(R.id.view_userCenter_head_receiveIv);

        mView.findViewById(R.id.left).setOnClickListener(this);
        mView.findViewById(R.id.f_userCenter_messageLayout).setOnClickListener(this);
        mView.findViewById(R.id.f_userCenter_settingIv).setOnClickListener(this);
        mView.findViewById(R.id.goodsCollected).setOnClickListener(this);
        mView.findViewById(R.id.sellersCollected).setOnClickListener(this);
        mView.findViewById(R.id.allOrders).setOnClickListener(this);
        mView.findViewById(R.id.view_userCenter_head_unpaidLayout).setOnClickListener(this);
        mView.findViewById(R.id.view_userCenter_head_sendLayout).setOnClickListener(this);
        mView.findViewById(R.id.view_userCenter_head_receiveLayout).setOnClickListener(this);
        mView.findViewById(R.id.view_userCenter_head_finishedLayout).setOnClickListener(this);
        mView.findViewById(R.id.view_userCenter_head_refundLayout).setOnClickListener(this);
        mView.findViewById(R.id.relMoney).setOnClickListener(this);
        mView.findViewById(R.id.myCoupon).setOnClickListener(this);//我的优惠券
        mView.findViewById(R.id.address).setOnClickListener(this);//地址管理
        mView.findViewById(R.id.hotline).setOnClickListener(this);//拨打服务电话
    }

    /**
     * Dispatches taps by view id. Most entries open another activity. The order entries ask the
     * hosting activity to switch to its order fragment instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left://注册管理
                isClickHead = true;//标记：从注册管理页面返回时，需要重新请求数据
                startActivity(new Intent(getActivity(), RegisterManagerActivity.class));
                break;
            case R.id.address://地址管理
                startActivity(new Intent(getActivity(), ReceiverListActivity.class));
                break;
            case R.id.f_userCenter_settingIv://设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.f_userCenter_messageLayout://聊天
                isClickNews = true;//标记:从回话列表页面返回时，需要重新请求数据
                startActivity(new Intent(getActivity(), ConversationListActivity.class));
                break;
            case R.id.goodsCollected://商品收藏
                // CollectActivity receives "type" 0 for collected goods and 1 for collected
                // sellers (see the sibling case).
                startActivity(new Intent(getActivity(), CollectActivity.class).putExtra("type", 0));
                break;
            case R.id.sellersCollected://商家收藏
                startActivity(new Intent(getActivity(), CollectActivity.class).putExtra("type", 1));
                break;
            // Casts the host to MainActivity, so this fragment must only be hosted there. The
            // second argument picks the order tab: 0 all, 1 unpaid, 2 to ship, 3 to receive, 4
            // finished, 5 refund/after-sale, matching the case comments.
            case R.id.allOrders://查看全部订单
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 0);
                break;
            case R.id.view_userCenter_head_unpaidLayout://待付款
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 1);
                break;
            case R.id.view_userCenter_head_sendLayout://待发货
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 2);
                break;
            case R.id.view_userCenter_head_receiveLayout://待收货
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 3);
                break;
            case R.id.view_userCenter_head_finishedLayout://已完成
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 4);
                break;
            case R.id.view_userCenter_head_refundLayout://退货/售后
                ((MainActivity) getActivity()).switchToFragment(MainActivity.MYORDER, 5);
                break;
            case R.id.relMoney://零钱包
                startActivity(new Intent(getActivity(), PocketMoneyActivity.class));
                break;
            case R.id.myCoupon://我的优惠券
                startActivity(new Intent(getActivity(), CouponListsActivity.class));
                break;
            case R.id.hotline://拨打服务电话
                // The phone number comes from the serviceCall string resource.
                AppUtil.callPhone(getActivity(), getResources().getString(R.string.serviceCall));
                break;

        }
    }

    /**
     * Refetches every time the fragment becomes visible again through a show/hide transaction, so
     * switching back to this tab refreshes the counts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { //不隐藏
            getData();
        }

    }

    /**
     * Refetches on resume only after onClick has set one of the two flags, that is, after the user
     * opened register management or the conversation list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isClickHead || isClickNews) {
            getData();
        }
    }

    /**
     * Called from onActivityCreated, onHiddenChanged and onResume. It shows a progress dialog,
     * then requests the personal-info URL. Both callbacks hide the dialog. Success passes the
     * whole JSON to refreshUI; failure toasts the server's error message.
     */
    public void getData() {
        showProgressDialog();
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().personalInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                refreshUI(result);
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToastText(getActivity(), erroMsg);
            }
        }, new HttpRequester());
    }

    /*
    * 根据请求结果刷新ui
    * */
    private void refreshUI(JSONObject result) {
        try {
            // getJSONObject throws if "info" is missing, and the catch below ends the update.
            if (!TextUtils.isEmpty(result.toString()) && !TextUtils.isEmpty(result.getJSONObject("info").toString())) {
                BaseBean<PersonalInfo> baseBean = ParserUtils.parseBaseBean(result.toString(), PersonalInfo.class);
                mPersonalInfo = baseBean.info;
            }
            // The unread count arrives as a string. For example, "3" shows the new-message icon,
            // while "0" or an empty value shows the plain icon. A non-numeric value throws
            // NumberFormatException, which is caught and skips every later field.
            if (!TextUtils.isEmpty(mPersonalInfo.getIm_unread_num()) && Integer.parseInt(mPersonalInfo.getIm_unread_num()) > 0) {
                mMessageImg.setImageResource(R.drawable.ic_usercenter_news_yes);
            } else {
                mMessageImg.setImageResource(R.drawable.ic_usercenter_news_no);
            }

            // Avatar and company name change only when the server sends a non-empty value, so
            // previously shown ones stay otherwise.
            if (!TextUtils.isEmpty(mPersonalInfo.getBuyer_avatar())) {
                ImageLoaderUtils.displayImage(mPersonalInfo.getBuyer_avatar(), mHeadImg);
            }

            if (!TextUtils.isEmpty(mPersonalInfo.getCompany_name())) {
                mCompanyNameTv.setText(mPersonalInfo.getCompany_name());
            }
            // An amount of "12.5" shows as "¥ 12.5", with a space. An empty amount falls back to
            // "¥0.00", without a space.
            if (!TextUtils.isEmpty(mPersonalInfo.getAmount())) {
                mMoneyTv.setText("¥ " + mPersonalInfo.getAmount());
            } else {
                mMoneyTv.setText("¥0.00");
            }

            // For example, "2" shows "2" followed by the coupon suffix, while "0" or an empty
            // value shows the no-coupon text.
            if (!TextUtils.isEmpty(mPersonalInfo.getCoupon_num()) && !"0".equals(mPersonalInfo.getCoupon_num())) {
                mCouponQty.setText(mPersonalInfo.getCoupon_num() + "张优惠券");
            } else {
                mCouponQty.setText("无优惠券");
            }

            // The unpaid and to-receive badges are visible only for a non-empty, non-"0" count,
            // and then show the raw string.
            if (!TextUtils.isEmpty(mPersonalInfo.getPay_order_num()) && !"0".equals(mPersonalInfo.getPay_order_num())) {
                mUnPaidTv.setVisibility(View.VISIBLE);
                mUnPaidTv.setText(mPersonalInfo.getPay_order_num());
            } else {
                mUnPaidTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPersonalInfo.getReceipt_order_num()) && !"0".equals(mPersonalInfo.getReceipt_order_num())) {
                mRecieveTv.setVisibility(View.VISIBLE);
                mRecieveTv.setText(mPersonalInfo.getReceipt_order_num());
            } else {
                mRecieveTv.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure stops the remaining updates. Views already changed keep their new
            // values, and the rest keep their old ones.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
