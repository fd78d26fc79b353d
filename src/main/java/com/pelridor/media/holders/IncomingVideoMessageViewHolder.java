/*
 * Binds an incoming video message for ChatKit. The constructor looks up the duration, time and
 * image views once per inflated row, and gives a RoundedImageView the bubble corner radius on all
 * four corners. onBind runs each time the row shows a message: it first runs the base text
 * binding, then writes the video's formatted duration and the creation time, which new Date reads
 * as epoch milliseconds, using ChatKit's time-only template.
 */
package com.pelridor.media.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.stfalcon.chatkit.utils.RoundedImageView;
import com.pelridor.R;
import com.pelridor.model.SendMessageVo;
import com.pelridor.utils.FormatUtils;

import java.util.Date;

public class IncomingVideoMessageViewHolder
        extends MessageHolders.IncomingTextMessageViewHolder<SendMessageVo> {

    private TextView tvTime;
    private TextView tvDuration;
    protected ImageView image;




    public IncomingVideoMessageViewHolder(View itemView) {
        super(itemView);

        // The layout must contain both duration and time views; if either id is missing, that
        // field is null and onBind throws.
        tvDuration = itemView.findViewById(R.id.duration);
        tvTime = itemView.findViewById(R.id.time);

        image = (ImageView) itemView.findViewById(R.id.image);
        if (image != null && image instanceof RoundedImageView) {
            ((RoundedImageView) image).setCorners(R.dimen.message_bubble_corners_radius,
                    R.dimen.message_bubble_corners_radius,
                    R.dimen.message_bubble_corners_radius,
                    R.dimen.message_bubble_corners_radius);
        }
    }

    @Override
    public void onBind(SendMessageVo message) {
        super.onBind(message);

        // Requires getVideo() to be non-null for every message routed to this holder.
        tvDuration.setText(FormatUtils.getDurationString(message.getVideo().getDuration()));
        tvTime.setText(DateFormatter.format(new Date(message.getCreatedAt()), DateFormatter.Template.TIME));


        if (image != null) {
            ImageLoader imageLoader = this.imageLoader;
        }
    }



}
