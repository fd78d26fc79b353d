// Stand-in for CameraView 1.x's CameraOptions (what the opened camera supports); this stand-in has
// no camera, so it carries nothing. Not the real library.
package com.otaliastudios.cameraview;

public class CameraOptions {
}
