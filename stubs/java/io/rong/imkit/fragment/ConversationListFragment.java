/*
 * Unlike the kit's own list, which shows portraits, unread counts and times, each row here holds
 * only the title and the last message text.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM kit's conversation list: a plain support fragment with a ListView
 * of the conversations RongIM keeps, most recent first, one text row each (title and last
 * message). The URI given by setUri names the conversation types to show as query parameters
 * (rong://pkg/conversationlist?private=false&amp;system=true); without any, all are shown.
 * Tapping a row opens that conversation through RongIM.startConversation.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private final List<Conversation> shown = new ArrayList<Conversation>();

    public void setUri(Uri uri) {
        this.uri = uri;
        if (listView != null) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), RongIM.getInstance().getDisplayTitle(conversation));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        RongIM im = RongIM.getInstance();
        shown.clear();
        List<String> rows = new ArrayList<String>();
        for (Conversation conversation : im.getConversationList()) {
            if (!isShown(conversation.getConversationType())) {
                continue;
            }
            shown.add(conversation);
            List<String> texts = im.getMessageTexts(conversation.getConversationType(), conversation.getTargetId());
            String title = im.getDisplayTitle(conversation);
            rows.add(texts.isEmpty() ? title : title + "\n" + texts.get(texts.size() - 1));
        }
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    private boolean isShown(Conversation.ConversationType type) {
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            return true;
        }
        // Only the presence of a type's parameter counts here and its value is ignored, whereas
        // the kit reads true or false as whether that type is folded into one aggregated row.
        return uri.getQueryParameterNames().contains(type.getName());
    }
}
