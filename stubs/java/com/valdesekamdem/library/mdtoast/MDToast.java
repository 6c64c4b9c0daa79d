// Stand-in for the unserved MDToast library: only the members this app calls.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts a plain TextView tinted by type, without the icon and custom layout the library inflates.
 */
public class MDToast extends Toast {

    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private static final int[] COLORES = {
            Color.rgb(0x21, 0x96, 0xF3), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0xF4, 0x43, 0x36)};

    public MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        MDToast toast = new MDToast(context);
        TextView texto = new TextView(context);
        texto.setId(android.R.id.message);
        texto.setText(message);
        texto.setTextColor(Color.WHITE);
        texto.setBackgroundColor(COLORES[type]);
        toast.setDuration(duration);
        toast.setView(texto);
        toast.setText(message);
        return toast;
    }
}
