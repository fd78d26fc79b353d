// Stand-in for ChatKit's MessagesList: a RecyclerView that lays the adapter's messages out bottom
// up (newest at the bottom) and tells the adapter how far up it is scrolled, so that it asks for
// the next page when the oldest loaded messages come into view. Not the real library.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {

    /** How close to the last loaded message the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;

    public MessagesList(Context context) {
        super(context);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <M extends IMessage> void setAdapter(final MessagesListAdapter<M> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adapter.onScrolled(layoutManager.findLastVisibleItemPosition(), VISIBLE_THRESHOLD);
            }
        });
        super.setAdapter(adapter);
    }

    /**
     * Position of the lowest message on screen: 0 when the newest message shows, -1 when none is
     * laid out.
     */
    public int isBottomReached() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager == null ? -1 : layoutManager.findFirstVisibleItemPosition();
    }
}
