// Stand-in for the unserved TextJustify library: only the members this app calls.
// A TextView, so setText(CharSequence) stores and draws the text (without justification).
package com.bluejamesbond.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {

    public DocumentView(Context context) {
        super(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
