/*
 * An empty public class that declares no fields or methods.
 */
package com.otaliastudios.cameraview;

public class VideoStartListener {
}
