/*
 * Binds an incoming voice message. After ChatKit's base text binding, onBind shows the voice
 * clip's duration through FormatUtils and the message's creation time using the time-only
 * template.
 */
package com.pelridor.media.holders;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.pelridor.R;
import com.pelridor.model.SendMessageVo;
import com.pelridor.utils.FormatUtils;

import java.util.Date;

public class IncomingVoiceMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<SendMessageVo> {

    private TextView tvTime;
    private TextView tvDuration;


    public IncomingVoiceMessageViewHolder(View itemView) {
        super(itemView);

        tvDuration = itemView.findViewById(R.id.duration);
        tvTime = itemView.findViewById(R.id.time);

    }

    @Override
    public void onBind(SendMessageVo message) {
        super.onBind(message);

        // Needs getVoice() to be non-null and needs both views to have been found in the
        // constructor; otherwise this throws.
        tvDuration.setText(FormatUtils.getDurationString(message.getVoice().getDuration()));
        tvTime.setText(DateFormatter.format(new Date(message.getCreatedAt()), DateFormatter.Template.TIME));

    }




}
