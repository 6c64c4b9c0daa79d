package com.valrovel.eventos.Aplicacion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TouchEvent {

    public static void dispatchTouchEvent(Activity a, MotionEvent ev, View currentFocus) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && currentFocus instanceof EditText) {
            int[] posicion = new int[2];
            currentFocus.getLocationOnScreen(posicion);
            Rect rect = new Rect(posicion[0], posicion[1], posicion[0] + currentFocus.getWidth(), posicion[1] + currentFocus.getHeight());
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                currentFocus.clearFocus();
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}
