// Stand-in for the unserved Twitter Kit: only the members this app calls.
package com.twitter.sdk.android.core;

public interface Logger {
}
