/*
 * Stand-in for the VLC player view (org.videolan.vlc.VlcVideoView), which is not served and needs libVLC's native
 * libraries. Plain: no decoding. Told to play a path, it reports to its listener that playing starts, buffers
 * and plays; a missing local file is reported as an error and a stop.
 */
package org.videolan.vlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

import org.videolan.vlc.listener.MediaListenerEvent;

public class VlcVideoView extends View {
    /** libVLC's MediaPlayer.Event.Buffering and EncounteredError. */
    private static final int EVENT_BUFFERING = 0x103, EVENT_ERROR = 0x10a;
    private MediaListenerEvent mediaListenerEvent;
    private String path;

    public VlcVideoView(Context context) {
        super(context);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        this.mediaListenerEvent = mediaListenerEvent;
    }

    public void startPlay(final String path) {
        this.path = path;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MediaListenerEvent listener = mediaListenerEvent;
                if (listener == null || !TextUtils.equals(path, VlcVideoView.this.path)) return;
                listener.eventPlayInit(true);
                // Only an empty path or a missing local file counts as missing in this stub, so
                // any other path, such as a network URL, is reported as buffered and playing
                // without being opened, unlike libVLC, which reports an error when media cannot be
                // opened.
                boolean missing = TextUtils.isEmpty(path) || (path.startsWith("/") && !new File(path).isFile());
                if (missing) {
                    listener.eventError(EVENT_ERROR, true);
                    listener.eventStop(true);
                    return;
                }
                listener.eventBuffing(EVENT_BUFFERING, 100f);
                listener.eventPlay(true);
            }
        });
    }

    public void onDestory() {
        path = null;
        mediaListenerEvent = null;
    }
}
