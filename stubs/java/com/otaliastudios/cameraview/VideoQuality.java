// Stand-in for CameraView 1.x's VideoQuality. Not the real library.
package com.otaliastudios.cameraview;

public enum VideoQuality {
    MAX_720P
}
