/*
 * Settings screen with a notifications on/off switch and, from API 23 on, one switch per runtime
 * permission. The notifications switch takes its starting state from DBProvider and writes 1 or 0
 * back on each change. Turning a permission switch on requests that permission under code 102.
 * onRequestPermissionsResult then calls revisarPermisos, which reads every grant state again. Each
 * granted permission's switch becomes checked and disabled, and each other one unchecked and
 * enabled. switchColor tints a switch whenever its checked state changes, and the indicator
 * control closes the screen with a slide-down exit.
 */
package com.valrovel.eventos.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificacionActivity extends AppCompatActivity {

    Switch mySwitch;

    RippleView imgIndicator;
    DBProvider odb;
    TextView txtVersion;
    Toolbar toolbar;
    /**
     * act holds this activity so switchColor can get a Context from inside the anonymous
     * listeners.
     */
    Activity act;

    //SWITCHES for Android 6
    Switch switchCamera, switchWriteStorage, switchReadStorage, switchCallPhone, switchAccessCoarseLocation, switchGetAccounts;
    private DatosEvento datosEvento;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDefault precedes setContentView so the font configuration is set before the layout
        // inflates.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());
        setContentView(R.layout.activity_notificationconfig);
        act = this;
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(this.getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);
        try {
            // Up navigation is off here, leaving the indicator control as the on-screen way out.
            // Exceptions from these calls are ignored.
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setElevation(0);
        } catch (Exception e) {
        }
        setView();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    public void setView() {
        imgIndicator = (RippleView) findViewById(R.id.indicator);
        imgIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Zero gives no enter animation to the screen underneath, while this one leaves
                // with the slide-down exit.
                overridePendingTransition(0, R.anim.exit_slide_down);
            }
        });

        mySwitch = (Switch) findViewById(R.id.notficaciones_switch);


        switchCamera = (Switch) findViewById(R.id.switchCamera);
        switchWriteStorage = (Switch) findViewById(R.id.switchWriteStorage);
        switchReadStorage = (Switch) findViewById(R.id.switchReadStorage);
        switchCallPhone = (Switch) findViewById(R.id.switchCallPhone);
        switchAccessCoarseLocation = (Switch) findViewById(R.id.switchAccessCoarseLocation);
        switchGetAccounts = (Switch) findViewById(R.id.switchGetAccounts);

        txtVersion = (TextView) findViewById(R.id.txtVersion);

        // The version text is a fixed literal formatted into the label and is not read from the
        // installed package.
        String sst = String.format("Versión: %s", "0.0.2");


        txtVersion.setText(sst);

        // All six permission listeners follow one pattern. Turning a switch on requests its
        // permission, and turning it off revokes nothing. Either change recolours the switch.
        switchCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    requestPermision(Manifest.permission.CAMERA);
                }
                switchColor(on, switchCamera);

            }
        });

        switchWriteStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    requestPermision(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                switchColor(on, switchWriteStorage);

            }
        });
        switchReadStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    requestPermision(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                switchColor(on, switchReadStorage);

            }
        });
        switchCallPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    requestPermision(Manifest.permission.CALL_PHONE);
                }
                switchColor(on, switchCallPhone);

            }
        });
        switchAccessCoarseLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    requestPermision(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                switchColor(on, switchAccessCoarseLocation);

            }
        });
        switchGetAccounts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {
                if (on) {
                    requestPermision(Manifest.permission.GET_ACCOUNTS);
                }
                switchColor(on, switchGetAccounts);


            }
        });

        // This listener writes through odb. That is safe because odb is assigned below, before any
        // setChecked call can fire it.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean on) {

                if (on) {
                    odb.insertarNotif(1);

                } else {
                    odb.insertarNotif(0);

                }
            }
        });

        // odb has to exist before setChecked, because a change of checked state runs the listener
        // above. So if the stored value differs from the switch's current state, that same value
        // is written straight back.
        odb = new DBProvider(this);
        Boolean bnoti = odb.obtenerNofit();
        if (bnoti) {
            mySwitch.setChecked(true);

        } else {
            mySwitch.setChecked(false);
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.lyPermisos);
        // Runtime permissions exist from API 23, so the permission panel is shown and synced only
        // above API 22. Older devices hide it.
        if (Build.VERSION.SDK_INT > 22) {
            ll.setVisibility(View.VISIBLE);
            revisarPermisos();
        } else {
            ll.setVisibility(View.GONE);
        }

    }

    /**
     * Checked and disabled marks a granted permission, which cannot be changed from here.
     * Unchecked and enabled lets the user request it. The listeners are already attached, so any
     * switch whose checked state changes here runs its listener, which recolours it and, when it
     * becomes checked, calls requestPermision for that permission.
     */
    public void revisarPermisos() {
        // readContact holds the CAMERA check and read_phone_state holds the CALL_PHONE check.
        int readContact = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int read_phone_state = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int AccessCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int getAccounts = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        if (readContact != PackageManager.PERMISSION_GRANTED) {
            switchCamera.setChecked(false);
            switchCamera.setEnabled(true);
        } else {
            switchCamera.setChecked(true);
            switchCamera.setEnabled(false);

        }

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            switchWriteStorage.setChecked(false);
            switchWriteStorage.setEnabled(true);

        } else {
            switchWriteStorage.setChecked(true);
            switchWriteStorage.setEnabled(false);

        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            switchReadStorage.setChecked(false);
            switchReadStorage.setEnabled(true);
        } else {
            switchReadStorage.setChecked(true);
            switchReadStorage.setEnabled(false);

        }
        if (AccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            switchAccessCoarseLocation.setChecked(false);
            switchAccessCoarseLocation.setEnabled(true);
        } else {
            switchAccessCoarseLocation.setChecked(true);
            switchAccessCoarseLocation.setEnabled(false);

        }



        if (read_phone_state != PackageManager.PERMISSION_GRANTED) {
            switchCallPhone.setChecked(false);
            switchCallPhone.setEnabled(true);
        } else {
            switchCallPhone.setChecked(true);
            switchCallPhone.setEnabled(false);
        }

        if (getAccounts != PackageManager.PERMISSION_GRANTED) {
            switchGetAccounts.setChecked(false);
            switchGetAccounts.setEnabled(true);
        } else {
            switchGetAccounts.setChecked(true);
            switchGetAccounts.setEnabled(false);
        }
    }

    /**
     * Requests one permission at a time under code 102, the only code onRequestPermissionsResult
     * acts on. The answer arrives asynchronously in that callback.
     */
    public void requestPermision(String permision) {
        String permissions[] = {permision};
        ActivityCompat.requestPermissions(this, permissions, 102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 102) {
            // Both outcomes resync every switch from the actual grant state, so a denial puts the
            // switch back to unchecked and enabled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                revisarPermisos();
            } else {
                revisarPermisos();
            }
            return;
        }
    }

    /**
     * MULTIPLY scales each drawable pixel by the filter colour. The thumb takes the blueCS colour
     * when on and grey when off. White leaves the track unchanged when on, and grey darkens it
     * when off.
     */
    private void switchColor(boolean on, Switch s) {
        int colorAccent = ContextCompat.getColor(act, R.color.blueCS);
        // getThumbDrawable and getTrackDrawable exist from API 16; below that the switches keep
        // their default colours.
        if (Build.VERSION.SDK_INT >= 16) {
            s.getThumbDrawable().setColorFilter(on ? colorAccent : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            s.getTrackDrawable().setColorFilter(on ? Color.WHITE : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so returning to this screen sends another analytics hit.
        Aplication.sendAnalytics("Configuracion notificaciones", this);
    }
}
