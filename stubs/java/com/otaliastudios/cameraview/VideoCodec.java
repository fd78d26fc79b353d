// Stand-in for CameraView 1.x's VideoCodec. Not the real library.
package com.otaliastudios.cameraview;

public enum VideoCodec {
    DEVICE_DEFAULT
}
