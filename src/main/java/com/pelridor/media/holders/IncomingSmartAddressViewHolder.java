/*
 * Shows an incoming SendMessageVo in ChatKit's incoming text bubble. The constructor and onBind
 * only call the parent, so the bubble shows exactly what the base text holder binds.
 */
package com.pelridor.media.holders;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.pelridor.model.SendMessageVo;

public class IncomingSmartAddressViewHolder extends MessageHolders.IncomingTextMessageViewHolder<SendMessageVo> {

    private TextView tvTime;
    private TextView tvDuration;


    public IncomingSmartAddressViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void onBind(SendMessageVo message) {
        super.onBind(message);


    }


}
