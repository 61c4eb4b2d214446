package com.tellerex.winebuyer.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.view.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: reports the page to the analytics under mPageName, owns a loading
 * dialog, and, when isBindEventBusHere is true, receives EventBus events in onEventComming on the
 * main thread from onCreate to onDestroy.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Page name reported to the analytics while the fragment is resumed.
     */
    protected String mPageName;
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new LoadingProgressDialog(getActivity());
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCenter eventCenter) {
        onEventComming(eventCenter);
    }

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventBusCenter eventCenter);

    protected abstract View getLoadingTargetView();

    public void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the load-failed notice, whose click retries, in place of the loading target view, or
     * the target again when toggle is false.
     */
    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        NoticeViewHelper.toggle(getLoadingTargetView(), toggle, getString(R.string.base_error_tip), onClickListener);
    }
}
