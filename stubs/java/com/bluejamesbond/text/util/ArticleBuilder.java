// Stand-in for the unserved TextJustify library: only the members this app calls
// (the no-arg constructor and the inherited append(CharSequence)).
package com.bluejamesbond.text.util;

import android.text.SpannableStringBuilder;

public class ArticleBuilder extends SpannableStringBuilder {
}
