/*
 * A ListView that measures itself to the full height of all its rows rather than a scrollable
 * height, so its whole content is laid out at once.
 */
package com.valrovel.eventos.Aplicacion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    /**
     * General Constructor
     * @param context
     */
    public NonScrollListView(Context context) {
        super(context);
    }
    public NonScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override onMeasure to create a non-scroll list view
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold because its top two
        // bits store the mode; AT_MOST with it lets the list grow to fit every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Copying the measured height into the layout params makes the parent keep that full
        // height; it needs layout params already set on the view.
        params.height = getMeasuredHeight();
    }
}
