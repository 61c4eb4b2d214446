package com.tellerex.winebuyer.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.framework.app.MyApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.ui.ConversationListActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: keeps the activity in the application's stack, reports the page to the
 * analytics under mPageName, and offers the common title bar (back, title, right icon) with its
 * shortcut menu.
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Page name reported to the analytics while the screen is in front.
     */
    protected String mPageName;
    /**
     * Title bar views, set by setActiviyContextView.
     */
    protected TextView mLeftTv, milddleTv;
    private ImageView mRightIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Shows the layout under the common title bar. The back text closes the screen and the right
     * icon calls onRightClick; the icon stays hidden until setTitleText gives it an image.
     */
    protected void setActiviyContextView(int layoutResID) {
        setContentView(R.layout.base_title_content);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.base_contentLayout));
        mLeftTv = (TextView) findViewById(R.id.baseTitle_leftTv);
        milddleTv = (TextView) findViewById(R.id.baseTitle_milddleTv);
        mRightIv = (ImageView) findViewById(R.id.baseTitle_rightIv);
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
    }

    /**
     * Fills the title bar set by setActiviyContextView: rightIcon 0 leaves the right icon hidden,
     * and showLeft false hides the back text.
     */
    protected void setTitleText(String left, String middle, int rightIcon, boolean showLeft) {
        mLeftTv.setText(left);
        mLeftTv.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        milddleTv.setText(middle);
        if (rightIcon != 0) {
            mRightIv.setImageResource(rightIcon);
            mRightIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the title bar's right icon is clicked.
     */
    protected void onRightClick(View v) {
    }

    /**
     * Drops the shortcut menu (home, messages, cart, my account) below the anchor.
     */
    protected void showRightWindow(View anchor) {
        View menu = LayoutInflater.from(this).inflate(R.layout.base_pop_shortcut, null);
        final PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (v.getId() == R.id.base_shortcut_message) {
                    startActivity(new Intent(BaseFragmentActivity.this, ConversationListActivity.class));
                    return;
                }
                String tab = MainActivity.HOME;
                if (v.getId() == R.id.base_shortcut_cart) {
                    tab = MainActivity.CART;
                } else if (v.getId() == R.id.base_shortcut_user) {
                    tab = MainActivity.USERCENER;
                }
                startActivity(new Intent(BaseFragmentActivity.this, MainActivity.class)
                        .putExtra(MainActivity.SELECTED_TAB, tab));
            }
        };
        menu.findViewById(R.id.base_shortcut_home).setOnClickListener(listener);
        menu.findViewById(R.id.base_shortcut_message).setOnClickListener(listener);
        menu.findViewById(R.id.base_shortcut_cart).setOnClickListener(listener);
        menu.findViewById(R.id.base_shortcut_user).setOnClickListener(listener);
        popupWindow.showAsDropDown(anchor);
    }
}
