package com.tellerex.winebuyer.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerex.winebuyer.R;

import butterknife.ButterKnife;

/**
 * Fragment that loads lazily, for pagers: the view from getContentViewLayoutID is bound and set
 * up in initViewsAndEvents, onFirstUserVisible runs once, when the view is ready and the fragment
 * is first shown, and later show and hide changes come to onUserVisible and onUserInvisible.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirstVisible) {
            checkFirstVisible();
        } else if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    private void checkFirstVisible() {
        if (isFirstVisible && isPrepared && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    /**
     * Shows msg (a default text when empty) in place of the loading target view, or the target
     * again when toggle is false.
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        NoticeViewHelper.toggle(getLoadingTargetView(), toggle,
                TextUtils.isEmpty(msg) ? getString(R.string.base_empty_tip) : msg, onClickListener);
    }
}
