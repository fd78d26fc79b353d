// Stand-in for the modified ChatKit fork's MessagesListAdapter: keeps the messages newest first
// (position 0 is the newest, drawn at the bottom by MessagesList), binds each through the holder
// and layout of its kind, selects messages on long click, updates a message in place by id and
// asks for more when the end of the list is reached. Not the real library.
package com.stfalcon.chatkit.messages;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesListAdapter<M extends IMessage> extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder> {

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<Wrapper> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private SelectionListener selectionListener;
    private int selectedItemsCount;
    private OnLoadMoreListener loadMoreListener;
    /** pages asked for since the list was (re)filled; none is asked for until one arrives */
    private int currentPage;
    private boolean loading = true;
    private OnMessageViewClickListener<M> onMessageViewClickListener;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType((IMessage) items.get(position).item, senderId);
    }

    @Override
    public MessageHolders.BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MessageHolders.BaseMessageViewHolder holder = holders.createViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectionListener != null && selectedItemsCount > 0) {
                    toggleSelection(position);
                } else if (onMessageViewClickListener != null) {
                    onMessageViewClickListener.onMessageViewClick(view, (M) items.get(position).item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                if (selectionListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                toggleSelection(position);
                return true;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(MessageHolders.BaseMessageViewHolder holder, int position) {
        Wrapper wrapper = items.get(position);
        holder.imageLoader = imageLoader;
        holder.itemView.setSelected(wrapper.isSelected);
        holder.onBind((IMessage) wrapper.item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addToStart(M message, boolean scroll) {
        items.add(0, new Wrapper<>(message));
        notifyItemRangeInserted(0, 1);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages after the ones shown; reverse turns the list round first.
     */
    public void addToEnd(List<M> messages, boolean reverse) {
        if (reverse) {
            Collections.reverse(messages);
        }
        int oldSize = items.size();
        for (M message : messages) {
            items.add(new Wrapper<>(message));
        }
        notifyItemRangeInserted(oldSize, messages.size());
        if (!messages.isEmpty()) {
            loading = false;
        }
    }

    /**
     * Replaces the message with the same id (or the same object) in place.
     */
    public boolean update(M message) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i).item;
            if (item == message || isMessage(item, message.getId())) {
                items.set(i, new Wrapper<>(message));
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The shown message with this id, or null.
     */
    @SuppressWarnings("unchecked")
    public M getMessagePositionById1(String id) {
        for (Wrapper wrapper : items) {
            if (isMessage(wrapper.item, id)) {
                return (M) wrapper.item;
            }
        }
        return null;
    }

    private static boolean isMessage(Object item, String id) {
        return id != null && item instanceof IMessage && id.equals(((IMessage) item).getId());
    }

    public void clear() {
        items.clear();
        selectedItemsCount = 0;
        currentPage = 0;
        loading = true;
        notifyDataSetChanged();
    }

    public List<Wrapper> getItems() {
        return items;
    }

    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageViewClickListener(OnMessageViewClickListener<M> onMessageViewClickListener) {
        this.onMessageViewClickListener = onMessageViewClickListener;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Asks for the next page when the oldest message shown is within the threshold of the end,
     * once the page asked for before has arrived (addToEnd).
     */
    void onScrolled(int lastVisiblePosition, int threshold) {
        if (!loading && loadMoreListener != null && lastVisiblePosition + threshold > items.size()) {
            currentPage++;
            loading = true;
            loadMoreListener.onLoadMore(currentPage, items.size());
        }
    }

    private void toggleSelection(int position) {
        Wrapper wrapper = items.get(position);
        wrapper.isSelected = !wrapper.isSelected;
        selectedItemsCount += wrapper.isSelected ? 1 : -1;
        notifyItemChanged(position);
        selectionListener.onSelectionChanged(selectedItemsCount);
    }

    public static class Wrapper<DATA> {
        public DATA item;
        public boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnMessageViewClickListener<M extends IMessage> {
        void onMessageViewClick(View view, M message);
    }
}
