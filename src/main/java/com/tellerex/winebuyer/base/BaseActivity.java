package com.tellerex.winebuyer.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.view.LoadingProgressDialog;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets getContentViewLayoutID (when positive), binds the
 * views, then runs initViewsAndEvents and loadData once. The view returned by
 * getLoadingTargetView is the one the empty and error notices replace.
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected InputMethodManager manager;
    /**
     * Loading dialog, created in onCreate.
     */
    protected Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mProgressDialog = new LoadingProgressDialog(this);
        if (getContentViewLayoutID() > 0) {
            setContentView(getContentViewLayoutID());
        }
        ButterKnife.bind(this);
        initViewsAndEvents();
        loadData();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        hideProgressDialog();
        super.onDestroy();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract void loadData();

    /**
     * Closes the screen when the title bar's back text is clicked; subclasses call it first from
     * their own onClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.baseTitle_leftTv) {
            finish();
        }
    }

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
     * Shows msg (a default text when empty) in place of the loading target view, or the target
     * again when toggle is false.
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        NoticeViewHelper.toggle(getLoadingTargetView(), toggle,
                TextUtils.isEmpty(msg) ? getString(R.string.base_empty_tip) : msg, onClickListener);
    }

    /**
     * Shows the load-failed notice, whose click retries, in place of the loading target view.
     */
    protected void toggleShowServerError(boolean toggle, View.OnClickListener onClickListener) {
        NoticeViewHelper.toggle(getLoadingTargetView(), toggle, getString(R.string.base_error_tip), onClickListener);
    }

    protected void HideSoftInput(IBinder token) {
        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
