/*
 * Shows and edits the note for one session, keyed by the IdSesion extra from the launching intent.
 * onCreate colours the toolbar and status bar from the event colours. setView then wires the save
 * button and the share control and loads any stored note through obtenerNotas. Saving writes the
 * text with a timestamp through DBProvider and reads it back, so the editor and label show what
 * the database returned. Sharing hands the trimmed text to another app as plain text.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jNotas;
import com.valrovel.eventos.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotasActivity extends AppCompatActivity {

    EditText txtNota;
    RippleView imgsendemail;
    TextView lblUltimoCambio;
    String sIdSesion;
    NetworkState ocnn;
    FloatingActionButton fab;
    Toolbar toolbar;
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDefault runs before setContentView, so the font configuration is in place when the
        // layout inflates; attachBaseContext supplies the wrapping context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());
        setContentView(R.layout.activity_notas);
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(this.getApplicationContext());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both
        // event colour values must be valid colour strings.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws. A missing IdSesion key just leaves sIdSesion null.
        sIdSesion = getIntent().getExtras().getString("IdSesion");
        // Any exception from the action bar calls is swallowed, so onCreate still reaches setView.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
        }

        setView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all selections count as handled, though only home does
        // anything.
        return true;
    }

    public void setView() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(datosEvento.obtenerColorSecundarioEvento())));
        fab.setRippleColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        txtNota = (EditText) findViewById(R.id.txtNota);
        lblUltimoCambio = (TextView) findViewById(R.id.lblUltimoCambio);
        fab.setEnabled(true);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(txtNota.toString());
                // Only the exact empty string is rejected. Text made only of spaces passes and is
                // saved as typed.
                if (!txtNota.getText().toString().equals("")) {
                    guardarNota();
                } else {
                    MDToast mdToast;
                    mdToast = MDToast.makeText(getApplicationContext(), "Campo vacio", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    mdToast.show();
                }
            }
        });

        imgsendemail = (RippleView) findViewById(R.id.sendemail);
        imgsendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarCorreo();
            }
        });

        // Loading comes last because obtenerNotas writes into txtNota and lblUltimoCambio, which
        // must already be looked up.
        obtenerNotas();
    }

    /**
     * No chooser is built, so the system resolves ACTION_SEND for text/plain. The text is trimmed
     * first, and an empty note is still sent.
     */
    public void enviarCorreo() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtNota.getText().toString().trim()
        );
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void onResume() {
        super.onResume();


    }

    public void obtenerNotas() {
        DBProvider odb = new DBProvider(this);
        // A null result means no note is stored for this session, so the editor is cleared and the
        // label reads Sin Modificar.
        jNotas ojNota = odb.obtenerNota(sIdSesion);
        if (ojNota != null) {
            txtNota.setText(ojNota.getDescripcion());
            lblUltimoCambio.setText("");
            // The label is the localized prefix, a space, and the fecha string exactly as
            // guardarNota stored it.
            lblUltimoCambio.setText("" + getResources().getString(R.string.notas_ultimamodificacion) + " " + ojNota.getFecha());
        } else {
            txtNota.setText("");
            lblUltimoCambio.setText("Sin Modificar");
        }
    }

    public void guardarNota() {
        // The pattern gives year-month-day with 24-hour time to the second, in the device's
        // default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sFecha = df.format(new Date());
        String sDescripcion = txtNota.getText().toString();
        DBProvider odb = new DBProvider(this);
        odb.guardarNota(sIdSesion, sDescripcion, sFecha);
        // Reading back after the write shows the stored text and its new timestamp rather than the
        // in-memory values.
        obtenerNotas();
        Toast.makeText(this, getResources().getString(R.string.perfil_guardado), Toast.LENGTH_LONG).show();

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes, with the currently focused view, to TouchEvent before normal dispatch.
        // The normal dispatch result is what gets returned.
        TouchEvent.dispatchTouchEvent(this, ev, getCurrentFocus());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so an analytics hit is sent on
        // every return, not only on creation.
        Aplication.sendAnalytics(this.getResources().getString(R.string.analytics_notas), this);
    }
}
