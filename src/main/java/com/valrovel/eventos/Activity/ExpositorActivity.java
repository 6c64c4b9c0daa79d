/*
 * Shows one exhibitor's detail screen, with the full name, a curriculum rendered from HTML and a
 * round photo, read from the local database by the "IdUsuario" intent extra. onCreate colours the
 * toolbar and status bar with the current event's colours from DatosEvento, then setView fills the
 * views. Tapping the photo opens a transparent dialog with a zoomable copy of it. Up navigation
 * finishes the screen with a slide-down exit animation, and each onStart sends an analytics hit.
 */
package com.valrovel.eventos.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.util.ArticleBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.TouchImageView;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExpositorActivity extends AppCompatActivity {

    Toolbar toolbar;
    ScrollView mScrollView;
    CircleImageView imgFoto;
    RippleView imgIndicator;
    private DatosEvento datosEvento;
    String  sIdUsuario;
    /**
     * Result of the database lookup; only the first element is ever used, and null or empty means
     * no exhibitor was found.
     */
    ArrayList<jExpositores> lExpositor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_expositor);
        // Requires the launching intent to carry extras; the id is passed as-is to
        // DBProvider.obtenerExpositor.
        sIdUsuario = getIntent().getExtras().getString("IdUsuario");

        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so both
        // event colours must be valid colour strings such as "#RRGGBB".
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        // Any exception while configuring the action bar is swallowed, and the screen continues
        // without the home button setup.
        try{
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0f);
        } catch (Exception ex) { }

        setView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        // Returns true for every item, so all menu selections are treated as handled.
        return true;
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String args) {
        // API 24 and later use the mode-flag overload; older versions fall back to the deprecated
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(args, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(args);
        }
    }

    public void setView(){
        mScrollView = (ScrollView) findViewById(R.id.mScrollview);

        DBProvider db = new DBProvider(this);
        lExpositor = db.obtenerExpositor(sIdUsuario);

        imgFoto = (CircleImageView)findViewById(R.id.expositor_imgFoto);
        TextView txtNombre = (TextView)findViewById(R.id.expositor_lblNombre);
        DocumentView txtCurriculum = (DocumentView)findViewById(R.id.textDescription);

        if(lExpositor != null) {
            if(lExpositor.size() > 0) {
                txtNombre.setText(lExpositor.get(0).getNombre()+" "+lExpositor.get(0).getApellidoPaterno()+" "+lExpositor.get(0).getApellidoMaterno());

                // A null curriculum leaves the view untouched, while an empty one shows a fixed
                // placeholder message.
                if(lExpositor.get(0).getCurriculum() != null){
                    if (lExpositor.get(0).getCurriculum().length() > 0){
                        new ArticleBuilder().append(fromHtml(lExpositor.get(0).getCurriculum()));
                        txtCurriculum.setText(fromHtml(lExpositor.get(0).getCurriculum()));
                    }else{
                        txtCurriculum.setText("No hay información que mostrar");
                    }
                }

                String url = lExpositor.get(0).getFoto();

                // The photo is loaded only for a non-empty URL, otherwise the layout's default
                // image stays; Glide caches on disk and shows ic_nuser if loading fails.
                if (url != null && !url.equals("")) {
                    Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(ContextCompat.getDrawable(ExpositorActivity.this, R.drawable.ic_nuser)).into(imgFoto);
                }
            }
        }

        // Set even when no exhibitor was found; showImage guards that case itself.
        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
        // Resets the scroll to the top after the content has been filled in.
        mScrollView.smoothScrollTo(0, 0);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public void showImage() {
        // Nothing to preview when the exhibitor was not found
        if (lExpositor == null || lExpositor.isEmpty()) {
            return;
        }
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_previewphoto);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        TouchImageView img = (TouchImageView) dialog.findViewById(R.id.imgFoto);
        // Uses the drawable already in the round view as placeholder, so the dialog shows that
        // image until Glide finishes loading the full one.
        Glide.with(this).load(lExpositor.get(0).getFoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(imgFoto.getDrawable()).centerCrop().crossFade().into(img);


        dialog.show();
    }
    public void onStart(){
        super.onStart();
        // Sent on every onStart, so returning to this screen counts again.
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics), ExpositorActivity.this);
    }
}
