package com.valrovel.eventos.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.SesionExpositorFragment;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One exhibitor, read from the local DB by the "IdUsuario" extra: photo, name, company and
 * curriculum, with the exhibitor's sessions below in a SesionExpositorFragment.
 */
public class DetalleExpositorActivity extends AppCompatActivity {

    Toolbar toolbar;
    CircleImageView imgFoto;
    private DatosEvento datosEvento;
    String sIdUsuario;
    ArrayList<jExpositores> lExpositor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_detalle_expositor);
        sIdUsuario = getIntent().getExtras().getString("IdUsuario");

        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        try{
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0f);
        } catch (Exception ex) { }

        setView();

        if (savedInstanceState == null) {
            SesionExpositorFragment sesionExpositorFragment = new SesionExpositorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("IdUsuario", sIdUsuario);
            sesionExpositorFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detalle_expositor_container, sesionExpositorFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    public void setView(){
        DBProvider db = new DBProvider(this);
        lExpositor = db.obtenerExpositor(sIdUsuario);

        imgFoto = (CircleImageView) findViewById(R.id.detalle_expositor_imgFoto);
        TextView txtNombre = (TextView) findViewById(R.id.detalle_expositor_lblNombre);
        TextView txtEmpresa = (TextView) findViewById(R.id.detalle_expositor_lblEmpresa);
        TextView txtCurriculum = (TextView) findViewById(R.id.detalle_expositor_lblCurriculum);

        if(lExpositor.size() > 0) {
            jExpositores expositor = lExpositor.get(0);
            txtNombre.setText(expositor.getNombre()+" "+expositor.getApellidoPaterno()+" "+expositor.getApellidoMaterno());
            txtEmpresa.setText(expositor.getEmpresa());

            if(expositor.getCurriculum() != null && expositor.getCurriculum().length() > 0){
                txtCurriculum.setText(expositor.getCurriculum());
            }else{
                txtCurriculum.setText("No hay información que mostrar");
            }

            String url = expositor.getFoto();
            if (url != null && !url.equals("")) {
                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(ContextCompat.getDrawable(DetalleExpositorActivity.this, R.drawable.ic_nuser)).into(imgFoto);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart(){
        super.onStart();
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics), DetalleExpositorActivity.this);
    }
}
