// Stand-in for the CameraView 1.x fork's CameraListener: camera events, each a no-op unless
// overridden. Not the real library.
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }

    public void onVideoStart() {
    }
}
