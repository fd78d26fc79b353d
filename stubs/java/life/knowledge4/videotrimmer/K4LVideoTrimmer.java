// Stand-in for the K4LVideoTrimmer view (trimming needs a video codec, not available here): it
// shows the video's name and size with Cancel and Save buttons (tags "cancel" and "save"). Save
// reports the trim as started and hands the untrimmed source Uri to getResult; Cancel calls
// cancelAction. Not the real library.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {

    private final TextView videoInformation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri src;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    private final Runnable videoPrepared = new Runnable() {
        @Override
        public void run() {
            if (onK4LVideoListener != null) {
                onK4LVideoListener.onVideoPrepared();
            }
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoInformation = new TextView(context);
        addView(videoInformation);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "Cancel", "cancel", new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTrimVideoListener != null) {
                    onTrimVideoListener.cancelAction();
                }
            }
        }));
        buttons.addView(button(context, "Save", "save", new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTrimVideoListener != null) {
                    onTrimVideoListener.onTrimStarted();
                    onTrimVideoListener.getResult(src);
                }
            }
        }));
        addView(buttons);
    }

    private static Button button(Context context, String text, String tag, OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The longest trimmed video, in seconds: nothing is trimmed here.
     */
    public void setMaxDuration(int maxDuration) {
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setVideoURI(Uri videoURI) {
        src = videoURI;
        File file = new File(String.valueOf(videoURI.getPath()));
        videoInformation.setText(file.getName() + " (" + (file.length() / 1024) + " KB)");
        // In this stub the listener hears that the video is prepared as soon as this posted task
        // runs, though nothing has been loaded. The library instead calls onVideoPrepared once its
        // player has prepared the video.
        handler.post(videoPrepared);
    }

    public void setVideoInformationVisibility(boolean visible) {
        videoInformation.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        handler.removeCallbacks(videoPrepared);
    }
}
