/*
 * Shows one inbox message from the title, date and message extras sent by BuzonActivity, and
 * offers a delete action in the menu. Delete sends the same "NotificacionVista" request with a
 * last argument of "0" that the inbox uses for its long-press delete. Up and delete both finish
 * this screen and start a new BuzonActivity, because the inbox finished itself when it opened this
 * screen; the new one reloads in its onStart.
 */
package com.valrovel.eventos.Activity.Buzon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DetalleBuzonActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txTitulo;
    private TextView txFecha;
    private TextView txMensaje;

    private DatosEvento datosEvento;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_eliminar_buzon,menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the default font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_detalle_buzon);
        setTitle("");
        bindUI();

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        //Para recuperar el nombre del modulo
        Intent intent = getIntent();
        String moduleName = intent.getStringExtra("NombreModulo");
        // Missing extras set null text, which leaves the views empty.
        txTitulo.setText(getIntent().getStringExtra("Titulo"));
        txFecha.setText(getIntent().getStringExtra("Fecha"));
        txMensaje.setText(getIntent().getStringExtra("Mensaje"));
        // Without a module name the layout's own title text stays.
        if (moduleName != null) {
            TextView lblTtitulo = (TextView)findViewById(R.id.lblTitulo);
            lblTtitulo.setText(moduleName);
        }
        // Any exception, such as a null action bar, is swallowed so the screen still opens without
        // an up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){

        }
    }
    private void bindUI(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txTitulo = (TextView) findViewById(R.id.textTitulo);
        txFecha = (TextView) findViewById(R.id.textFecha);
        txMensaje = (TextView) findViewById(R.id.textMensaje);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
           // The inbox is restarted, not returned to, since it is no longer on the back stack
           // after opening this screen.
           Intent i = new Intent(DetalleBuzonActivity.this, BuzonActivity.class);
            overridePendingTransition(0, R.anim.exit_slide_down);
            finish();
            startActivity(i);
        } else if (id == R.id.menu_delete) {
            // The id comes from the "IdNotificacion" extra, which BuzonActivity fills with the
            // row's getIdNotificacionXDispositivo value.
            String IdNotificacionXDispositivo = getIntent().getStringExtra("IdNotificacion");
            notificacionEliminar(IdNotificacionXDispositivo);
            Intent i = new Intent(DetalleBuzonActivity.this, BuzonActivity.class);
            overridePendingTransition(0, R.anim.exit_slide_down);
            finish();
            // The inbox is started without waiting for the delete response, so its first load can
            // run before the server answers.
            startActivity(i);
        }

        return true;
    }

    private void notificacionEliminar(String IdNotificacionXDispositivo){
        OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
            }
            @Override
            public void onTaskError(Object message) {
                // The application context is used because this activity may already be finished
                // when the callback runs.
                Toast.makeText(getApplicationContext(), "No se pudo eliminar el mensaje", Toast.LENGTH_SHORT).show();
            }
        };
        final DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        ConectWS dCon = new ConectWS(this, onTaskCompleted);
        String idEvento = de.obtenerIdEvento();
        String idUsuario = preferences.getString("IdUsuario", null);
        preferences.getString("IdNotificacion", null);
        dCon.execute("NotificacionVista",idUsuario,IdNotificacionXDispositivo,idEvento,"1","0");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when this screen is alone in its task is the inbox started; otherwise back returns
        // to whatever screen lies below.
        if (isTaskRoot()) { // if activity is the initial one in activitystack
            Intent i = new Intent(DetalleBuzonActivity.this, BuzonActivity.class);
            startActivity(i);
            finish();
        }
    }
}
