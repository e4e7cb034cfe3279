// Stand-in for the Hyphenate chat SDK (com.hyphenate): hears the chat connection come and go.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
