// Stand-in for CameraView 1.x's SessionType. Not the real library.
package com.otaliastudios.cameraview;

public enum SessionType {
    PICTURE, VIDEO
}
