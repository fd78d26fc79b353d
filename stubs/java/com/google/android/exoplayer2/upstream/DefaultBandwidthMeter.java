// Stand-in for ExoPlayer 2.x's DefaultBandwidthMeter (type only). Not the real library.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
