/*
 * Hosts a buyer-side chat fragment and passes it the peer's details from the launch intent,
 * optional product and store ids, and the buyer's own avatar from the application's buyer info.
 * The fragment and its arguments are added only on first creation. The static activityInstance
 * points at this page from onCreate until onDestroy. Back presses are handed to the fragment.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseFragmentActivity;

/**
 * 描述：聊天页面
 */
public class ChatActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mPageName = "买家聊天";
        activityInstance = this;
        // A re-created page gets its chat fragment, with its arguments, back from the fragment manager.
        chatFragment = savedInstanceState == null ? new EaseChatFragment()
                : (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frameLayout);
        //传入参数
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = new Bundle();
            // The peer's from_code is also kept for getToChatUsername.
            toChatUsername = intent.getStringExtra("from_code");
            args.putString("from_avatar", intent.getStringExtra("from_avatar"));
            args.putString("from_code", intent.getStringExtra("from_code"));
            args.putString("from_nickname", intent.getStringExtra("from_nickname"));
            args.putString("user_type", "buyer");

            // store_id is copied whenever product_id is present, even if store_id itself is
            // absent, in which case it is null.
            if (intent.hasExtra("product_id")) {
                args.putString("product_id", intent.getStringExtra("product_id"));
                args.putString("store_id", intent.getStringExtra("store_id"));
            }

            String buyerAvatar = "";
            if (BuyerApplication.getInstance2().getBuyerInfo()!=null)
                buyerAvatar = BuyerApplication.getInstance2().getBuyerInfo().getBuyer_avatar();
            args.putString("my_avatar", buyerAvatar);

            // On re-creation the bundle is built but never used.
            if (savedInstanceState == null) {
                chatFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.chat_frameLayout, chatFragment).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; whether the page closes is left to the fragment.
        chatFragment.onBackPressed();
    }


    public String getToChatUsername() {
        return toChatUsername;
    }
}
