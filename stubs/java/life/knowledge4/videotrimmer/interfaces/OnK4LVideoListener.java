// Stand-in for K4LVideoTrimmer's OnK4LVideoListener. Not the real library.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
