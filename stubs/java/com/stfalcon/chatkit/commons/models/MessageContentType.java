// Stand-in for ChatKit's MessageContentType: marks messages with content other than text; Image
// messages with an image URL get the image layout. Not the real library.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
