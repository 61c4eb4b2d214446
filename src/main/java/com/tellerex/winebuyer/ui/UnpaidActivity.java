/*
 * Hosts one order-list fragment for orders waiting for payment, limited to the ids passed in the
 * order_ids extra. Without that extra it shows a toast and no list.
 */
package com.tellerex.winebuyer.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseFragmentActivity;
import com.tellerex.winebuyer.model.enums.OrderStatusEnum;
import com.tellerex.winebuyer.ui.fragment.OderListFragment;
import com.tellerex.winebuyer.util.ToastUtils;

/**
 * 我的订单
 */
public class UnpaidActivity extends BaseFragmentActivity {
    private OderListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviyContextView(R.layout.activity_unpaid);
        setTitleText("", "我的订单", R.drawable.ic_common_shortcut, true);
        if(getIntent()!=null&&getIntent().getStringArrayListExtra("order_ids")!=null){
            mFragment = OderListFragment.newInstance("待付款", OrderStatusEnum.wiatPay.toString());
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", OrderStatusEnum.wiatPay.toString());
            // setArguments replaces any bundle that newInstance set, so the status is put here
            // again together with the ids.
            bundle.putSerializable("order_ids",getIntent().getStringArrayListExtra("order_ids"));
            mFragment.setArguments(bundle);
            // Marked visible before the transaction commits.
            mFragment.setUserVisibleHint(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.unpaid_fragment_list, mFragment).commit();
        }else{
            ToastUtils.showToastText(this,"网络异常");
        }

    }


    //点击右上角弹窗
    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The top-right button opens the shared right-hand window, anchored to the tapped view.
        showRightWindow(v);
    }

}
