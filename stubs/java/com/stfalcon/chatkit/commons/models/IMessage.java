// Stand-in for the modified ChatKit fork's IMessage: a message the list shows, with its author,
// epoch-millisecond time and upload state. Not the real library.
package com.stfalcon.chatkit.commons.models;

public interface IMessage {

    String getId();

    String getText();

    IUser getChatUser();

    long getCreatedAt();

    boolean isUploading();

    boolean isUploadFail();
}
