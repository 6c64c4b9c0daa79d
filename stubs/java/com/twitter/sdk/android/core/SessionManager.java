// Stand-in for the unserved Twitter Kit: only the members this app calls.
// Twitter sign-in is not available here, so there is never an active session.
package com.twitter.sdk.android.core;

public class SessionManager {

    public TwitterSession getActiveSession() {
        return null;
    }
}
