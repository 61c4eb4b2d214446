// Stand-in for the EaseUI SDK (customised IM UI kit): the chat screen with one peer (argument
// from_code) on the IM client stand-in: the conversation, an input and a send button. Sent
// messages carry user_type and, when given, product_id and store_id as attributes.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.tellerex.winebuyer.R;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    private String toChatUsername;
    private String fromAvatar;
    private String myAvatar;
    private EditText inputEdt;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        Bundle args = getArguments();
        toChatUsername = args.getString("from_code");
        fromAvatar = args.getString("from_avatar");
        myAvatar = args.getString("my_avatar");
        String nickname = args.getString("from_nickname");
        ((TextView) view.findViewById(R.id.ease_chat_titleTv))
                .setText(TextUtils.isEmpty(nickname) ? toChatUsername : nickname);
        view.findViewById(R.id.ease_chat_backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ListView) view.findViewById(R.id.ease_chat_messageLv)).setAdapter(adapter);
        inputEdt = (EditText) view.findViewById(R.id.ease_chat_inputEdt);
        view.findViewById(R.id.ease_chat_sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        refreshMessages();
        EMClient.getInstance().chatManager().addMessageListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    /** Closes the chat. */
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Only typed plain text can be sent here, with no input menu; EaseUI's chat fragment also
     * sends images, voice and other message types from its input menu.
     */
    private void sendText() {
        String text = inputEdt.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            Toast.makeText(getActivity(), R.string.ease_chat_not_logged_in, Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTextMessage(me, toChatUsername, text);
        Bundle args = getArguments();
        message.setAttribute("user_type", args.getString("user_type"));
        if (args.containsKey("product_id")) {
            message.setAttribute("product_id", args.getString("product_id"));
            message.setAttribute("store_id", args.getString("store_id"));
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        inputEdt.setText("");
        refreshMessages();
    }

    private void refreshMessages() {
        messages.clear();
        messages.addAll(EMClient.getInstance().chatManager().getMessages(toChatUsername));
        adapter.notifyDataSetChanged();
    }

    /** May run off the main thread: the list is reloaded there when a message from the peer came. */
    @Override
    public void onMessageReceived(List<EMMessage> received) {
        for (EMMessage message : received) {
            if (TextUtils.equals(message.getFrom(), toChatUsername) && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** Peer messages on the left with the peer's avatar, own messages on the right with the user's. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = getItem(position);
            boolean mine = !TextUtils.equals(message.getFrom(), toChatUsername);
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            TextView textTv = (TextView) convertView.findViewById(R.id.ease_row_textTv);
            textTv.setText(message.getText());
            textTv.setBackgroundResource(mine ? R.color.ease_bubble_mine : R.color.ease_bubble_peer);
            ImageView peerAvatarIv = (ImageView) convertView.findViewById(R.id.ease_row_peerAvatarIv);
            ImageView myAvatarIv = (ImageView) convertView.findViewById(R.id.ease_row_myAvatarIv);
            peerAvatarIv.setVisibility(mine ? View.GONE : View.VISIBLE);
            myAvatarIv.setVisibility(mine ? View.VISIBLE : View.GONE);
            EaseUserUtils.setUserAvatar(parent.getContext(), mine ? myAvatar : fromAvatar,
                    mine ? myAvatarIv : peerAvatarIv);
            return convertView;
        }
    }
}
