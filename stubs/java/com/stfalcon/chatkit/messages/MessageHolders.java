// Stand-in for the modified ChatKit fork's MessageHolders: the layouts and holder classes for each
// kind of message (text, image and registered content types, each incoming and outgoing), and the
// default holders. Views are found by id name, as the library's own ids would be merged into the
// app: messageText, time, messageUserAvatar, image, progressBar, uploadFail. Not the real library.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageHolders {

    private static final int KIND_TEXT = 0, KIND_IMAGE = 1;

    // per kind: {incoming layout, outgoing layout}; kinds 2.. are the registered content types
    private final List<int[]> layouts = new ArrayList<>();
    private final List<Class<? extends BaseMessageViewHolder>[]> holders = new ArrayList<>();
    private final List<Byte> contentTypes = new ArrayList<>();
    private final List<ContentChecker> contentCheckers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public MessageHolders() {
        layouts.add(new int[2]);
        holders.add(new Class[]{IncomingTextMessageViewHolder.class, OutcomingTextMessageViewHolder.class});
        layouts.add(new int[2]);
        holders.add(new Class[]{ImageMessageViewHolder.class, ImageMessageViewHolder.class});
    }

    public MessageHolders setIncomingTextLayout(int layout) {
        layouts.get(KIND_TEXT)[0] = layout;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        layouts.get(KIND_TEXT)[1] = layout;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        layouts.get(KIND_IMAGE)[0] = layout;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        layouts.get(KIND_IMAGE)[1] = layout;
        return this;
    }

    @SuppressWarnings("unchecked")
    public MessageHolders registerContentType(byte type, Class<? extends BaseMessageViewHolder> incomingHolder, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder, int outcomingLayout,
                                              ContentChecker contentChecker) {
        layouts.add(new int[]{incomingLayout, outcomingLayout});
        holders.add(new Class[]{incomingHolder, outcomingHolder});
        contentTypes.add(type);
        contentCheckers.add(contentChecker);
        return this;
    }

    /**
     * View type of a message: its kind (the first registered content type it has content for, else
     * image when it has an image URL, else text) times two, plus one when it is outgoing.
     */
    @SuppressWarnings("unchecked")
    int getViewType(IMessage message, String senderId) {
        int kind = KIND_TEXT;
        for (int i = 0; i < contentTypes.size(); i++) {
            if (contentCheckers.get(i).hasContentFor(message, contentTypes.get(i))) {
                kind = i + 2;
                break;
            }
        }
        if (kind == KIND_TEXT && message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null) {
            kind = KIND_IMAGE;
        }
        boolean outgoing = message.getChatUser() != null && senderId.equals(message.getChatUser().getId());
        return kind * 2 + (outgoing ? 1 : 0);
    }

    BaseMessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layouts.get(viewType / 2)[viewType % 2], parent, false);
        try {
            return holders.get(viewType / 2)[viewType % 2].getDeclaredConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create the message holder", e);
        }
    }

    public interface ContentChecker<M extends IMessage> {
        boolean hasContentFor(M message, byte type);
    }

    /**
     * Base of every holder: binds the send time ("time"), the author's avatar
     * ("messageUserAvatar") and the upload state ("progressBar" while uploading, "uploadFail" when
     * it failed), each only when the layout has that view.
     */
    public abstract static class BaseMessageViewHolder<M extends IMessage> extends RecyclerView.ViewHolder {

        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(M message) {
            TextView time = find("time");
            if (time != null) {
                time.setText(DateFormatter.format(new Date(message.getCreatedAt()), DateFormatter.Template.TIME));
            }
            ImageView avatar = find("messageUserAvatar");
            if (avatar != null) {
                String url = message.getChatUser() == null ? null : message.getChatUser().getAvatar();
                boolean hasAvatar = imageLoader != null && url != null && !url.isEmpty();
                avatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
                if (hasAvatar) {
                    imageLoader.loadImage(avatar, url, message);
                }
            }
            show(find("progressBar"), message.isUploading());
            show(find("uploadFail"), message.isUploadFail());
        }

        protected <V extends View> V find(String idName) {
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.<V>findViewById(id);
        }

        private static void show(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Binds the message text into "messageText".
     */
    public static class TextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {

        public TextMessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            TextView text = find("messageText");
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class IncomingTextMessageViewHolder<M extends IMessage> extends TextMessageViewHolder<M> {

        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OutcomingTextMessageViewHolder<M extends IMessage> extends TextMessageViewHolder<M> {

        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Loads the message's image URL into "image" through the image loader.
     */
    public static class ImageMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {

        public ImageMessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            ImageView image = find("image");
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, ((MessageContentType.Image) message).getImageUrl(), message);
            }
        }
    }
}
