// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): groups. The stand-in keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    /** The real SDK reads the groups from its database; this store has none to read. */
    public void loadAllGroups() {
    }
}
