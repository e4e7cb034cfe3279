/*
 * Stand-in for the VLC player view's listener (org.videolan.vlc.listener, not served): the events VlcVideoView
 * reports.
 */
package org.videolan.vlc.listener;

public interface MediaListenerEvent {
    void eventBuffing(int event, float buffing);

    void eventStop(boolean isPlayError);

    void eventError(int event, boolean show);

    void eventPlay(boolean isPlaying);

    void eventPlayInit(boolean openClose);
}
