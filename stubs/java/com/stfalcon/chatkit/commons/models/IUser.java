// Stand-in for ChatKit's IUser (the app uses a modified ChatKit fork, not served): the author of a message. Not the real library.
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
