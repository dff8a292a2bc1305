/*
 * Unlike the kit's own conversation screen, which draws message bubbles with portraits and offers
 * emoji, voice and a plug-in panel, this stub lists each message as one plain text row and offers
 * only a text field, a send button and, when a location provider is set, a location button.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

/**
 * Stand-in for the RongCloud IM kit's conversation screen: a plain support fragment with a
 * ListView of the conversation's messages as text, an input field with a send button, and a
 * location button when a RongIM.LocationProvider is set (the point it returns is sent as a
 * location message). The conversation is named by the URI given to setUri:
 * rong://pkg/conversation/&lt;type&gt;?targetId=... Sending needs a connection (RongIM.connect).
 */
public class ConversationFragment extends Fragment {

    private Uri uri;
    private ListView listView;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (listView != null) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text) || getType() == null) {
                    return;
                }
                if (RongIM.getInstance().sendTextMessage(getType(), getTargetId(), text)) {
                    input.setText("");
                    refresh();
                } else {
                    Toast.makeText(v.getContext(), "未连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bar.addView(send);
        if (RongIM.getLocationProvider() != null) {
            Button location = new Button(inflater.getContext());
            location.setText("位置");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocation();
                }
            });
            bar.addView(location);
        }
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void startLocation() {
        final Conversation.ConversationType type = getType();
        final String targetId = getTargetId();
        if (type == null || RongIM.getLocationProvider() == null) {
            return;
        }
        RongIM.getLocationProvider().onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                boolean sent = RongIM.getInstance().sendLocationMessage(type, targetId, message);
                if (isAdded()) {
                    if (sent) {
                        refresh();
                    } else {
                        Toast.makeText(getActivity(), "未连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void refresh() {
        List<String> rows = getType() == null ? Collections.<String>emptyList()
                : RongIM.getInstance().getMessageTexts(getType(), getTargetId());
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    private Conversation.ConversationType getType() {
        if (uri == null || uri.getPathSegments().size() < 2 || TextUtils.isEmpty(getTargetId())) {
            return null;
        }
        String name = uri.getPathSegments().get(1);
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    private String getTargetId() {
        return uri == null ? null : uri.getQueryParameter("targetId");
    }
}
