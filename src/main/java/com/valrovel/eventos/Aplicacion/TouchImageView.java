package com.valrovel.eventos.Aplicacion;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private static final float ZOOM_MAXIMO = 4f;

    private Matrix matrix = new Matrix();
    private PointF ultimo = new PointF();
    private ScaleGestureDetector scaleDetector;
    private ScaleType tipoOriginal;
    private boolean zoom;
    private float escala = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipoOriginal = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (zoom) {
            reiniciar();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoom) {
            reiniciar();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimo.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int restante = ev.getActionIndex() == 0 ? 1 : 0;
                ultimo.set(ev.getX(restante), ev.getY(restante));
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom && !scaleDetector.isInProgress()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    matrix.postTranslate(ev.getX() - ultimo.x, ev.getY() - ultimo.y);
                    ajustar();
                }
                ultimo.set(ev.getX(), ev.getY());
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    private void reiniciar() {
        zoom = false;
        escala = 1f;
        setScaleType(tipoOriginal);
    }

    private void ajustar() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(desplazamiento(r.left, r.right, getWidth()), desplazamiento(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private float desplazamiento(float inicio, float fin, int tamano) {
        if (fin - inicio <= tamano) {
            return (tamano - (fin - inicio)) / 2 - inicio;
        } else if (inicio > 0) {
            return -inicio;
        } else if (fin < tamano) {
            return tamano - fin;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Drawable d = getDrawable();
            if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return false;
            }
            if (!zoom) {
                matrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                zoom = true;
                escala = 1f;
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float nueva = Math.max(1f, Math.min(ZOOM_MAXIMO, escala * detector.getScaleFactor()));
            float factor = nueva / escala;
            escala = nueva;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            ajustar();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (escala <= 1f) {
                reiniciar();
            }
        }
    }
}
