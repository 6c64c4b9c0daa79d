/*
 * Shows a full-screen preview of an image whose location arrives as the "Uri" string extra, in a
 * zoomable main view and a small secondary view. onCreate first tries to decode the image locally
 * from the URI's path. When that yields no bitmap, it falls back to loading the raw string with
 * Glide. The back icon closes the screen, and each start sends an analytics event.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.PictureTools;
import com.valrovel.eventos.Aplicacion.TouchImageView;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PreViewActivity extends AppCompatActivity {
    TouchImageView imgFoto;
    ImageView imgClose;
    ImageView imgMin;
    Uri uUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent obj   = this.getIntent();


        imgFoto  = (TouchImageView) findViewById(R.id.preview_img);
        imgClose = (ImageView) findViewById(R.id.preview_back);
        imgFoto = (TouchImageView)findViewById(R.id.preview_img);
        imgMin = (ImageView)findViewById(R.id.preview_min);
        TextView txtEncabezado = (TextView)findViewById(R.id.preview_footer);
        imgClose = (ImageView) findViewById(R.id.preview_back);
        imgClose.setClickable(true);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try
        {

            // A missing extra makes Uri.parse throw. That, and any decoding failure, lands in the
            // empty catch below and leaves both image views unset.
            uUri = Uri.parse(obj.getStringExtra("Uri"));




            // The image is decoded from the URI's path with a requested size of 200 by 200; a null
            // result selects the Glide branch.
            Bitmap bm = PictureTools.decodeSampledBitmapFromUri(uUri.getPath(), 200, 200);
            if (bm != null) {
                imgFoto.setImageBitmap(bm);
                imgMin.setImageBitmap(bm);

            } else {
                // Glide targets the small view. On failure it shows the ic_close drawable there,
                // because onException returns false.
                Glide.with(this).load(obj.getStringExtra("Uri"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(ContextCompat.getDrawable(this, R.drawable.ic_close))
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            // Copies the loaded drawable into the zoomable view as well; returning
                            // false lets Glide still place it into the small view.
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                imgFoto.setImageDrawable(resource);
                                return false;
                            }
                        }).into(imgMin);
            }
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including each return after the activity was stopped, so one visit
        // can send several events.
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_preview),this);
    }


}
