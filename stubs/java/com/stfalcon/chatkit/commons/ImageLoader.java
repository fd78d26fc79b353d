// Stand-in for ChatKit's ImageLoader: the app loads avatars and images into the holders' views.
// The payload is the message being bound. Not the real library.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url, Object payload);
}
