// Stand-in for the unserved Twitter Kit: only the members this app calls (the type alone).
package com.twitter.sdk.android.core;

public class TwitterSession {
}
