// Stand-in for ExoPlayer 2.x's DefaultExtractorsFactory (type only: the stand-in player does not parse media). Not the real library.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
