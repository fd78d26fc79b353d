/*
 * Shows an outgoing SendMessageVo in ChatKit's outgoing text bubble. The constructor and onBind
 * only call the parent, so the bubble shows exactly what the base text holder binds.
 */
package com.pelridor.media.holders;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.pelridor.model.SendMessageVo;

public class OutcomingSmartAddressViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<SendMessageVo> {

    private TextView tvTime;
    private TextView tvDuration;



    public OutcomingSmartAddressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(SendMessageVo message) {
        super.onBind(message);


    }
}
