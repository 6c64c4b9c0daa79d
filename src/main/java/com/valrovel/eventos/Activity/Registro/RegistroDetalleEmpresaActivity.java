/*
 * Second registration step. It takes the name, surnames, e-mail and photo received from the
 * previous screen and adds the phone and company typed here. All seven values are then forwarded
 * as extras to the password step. Neither input is validated, so empty fields are passed on as
 * empty strings.
 */
package com.valrovel.eventos.Activity.Registro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RegistroDetalleEmpresaActivity extends AppCompatActivity {

    Button btnSiguiente, btnAnterior;
    EditText et_empresa, et_telefonoC;

    /**
     * Hold the received values between onCreate and the Next click; phone and company are
     * overwritten from the inputs on every click.
     */
    public String sNombre, sApellidoP, sApellidoM, sFoto, sTelefono, sCorreo, sEmpresa ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_detalle_empresa);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        btnSiguiente = (Button) findViewById(R.id.btn_siguiente);
        btnAnterior = (Button) findViewById(R.id.btn_anterior_nombre);
        et_empresa = (EditText) findViewById(R.id.et_Empresa);
        et_telefonoC = (EditText) findViewById(R.id.et_telefono);

        // Extras are read once in onCreate; a missing extra stays null and is forwarded as null.
        Intent intent = getIntent();
        String nombre = intent.getStringExtra("Nombre");
        sNombre = nombre;
        String ap = intent.getStringExtra("ApellidoP");
        sApellidoP = ap;
        String am = intent.getStringExtra("ApellidoM");
        sApellidoM = am;
        String email = intent.getStringExtra("Correo");
        sCorreo = email;
        String foto = intent.getStringExtra("Foto");
        sFoto = foto;



        TextView textView = findViewById(R.id.tv_aviso);

        String text = "<html><a href=\"https://privacidad.example/aviso_privacidad.pdf\">Aviso de privacidad</a></html>";
        textView.setText(Html.fromHtml(text));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sTelefono = "";
                sEmpresa = "";

                String telefono = et_telefonoC.getText().toString();
                sTelefono = telefono;
                String empresa = et_empresa.getText().toString();
                sEmpresa = empresa;

                // These keys must match the ones RegistroDetalleContrasenaActivity reads: Correo,
                // Nombre, ApellidoP, ApellidoM, Foto, Telefono and Empresa.
                Intent intent_siguiente = new Intent(RegistroDetalleEmpresaActivity.this,RegistroDetalleContrasenaActivity.class);
                intent_siguiente.putExtra("Correo",sCorreo);
                intent_siguiente.putExtra("Nombre", sNombre);
                intent_siguiente.putExtra("ApellidoP",sApellidoP);
                intent_siguiente.putExtra("ApellidoM",sApellidoM);
                intent_siguiente.putExtra("Foto", sFoto);
                intent_siguiente.putExtra("Telefono", sTelefono);
                intent_siguiente.putExtra("Empresa", sEmpresa);
                System.out.println(sApellidoM+sApellidoM+sCorreo+sEmpresa+sFoto+sNombre+sApellidoP+sTelefono);
                // This screen is not finished, so pressing back on the password step returns here
                // with the typed phone and company still in place.
                startActivity(intent_siguiente);
            }
        });

        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Forwards each touch and the focused view to TouchEvent before the normal dispatch, whose
        // result is returned as is.
        TouchEvent.dispatchTouchEvent(this,event,getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }
}
