/*
 * Shows a profile screen as swipeable tabs under a toolbar tinted with the event's colours.
 * onCreate reads a flag from the "Aux" preferences before it builds the pager adapter. The
 * adapter's constructor uses that flag to choose the pages: only the card page when the flag
 * equals "1", otherwise the card page and the data page. The tab strip is linked to the pager, so
 * its tabs follow the adapter's count and titles.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Fragment.PerfilDatosFragmen;
import com.valrovel.eventos.Fragment.PerfilTarjetaFragment;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PerfilActivity extends AppCompatActivity {
    TabLayout tabLayoutperfil;
    ViewPager viewPagerperfil;
    private DatosEvento datosEvento;
    Toolbar toolbar;
    NetworkState ons;
    SharedPreferences shP;
    /**
     * Value of "variableAux" from the "Aux" preferences, or null when it is absent;
     * ViewPagerAdapter's constructor reads it.
     */
    String vacio;
    int posicion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers Montserrat Regular as Calligraphy's process-wide default font configuration,
        // replacing any default set elsewhere.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_perfil);
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shP = getSharedPreferences("Aux", Context.MODE_PRIVATE);
        // This must be read before the adapter is built on the next lines, because the adapter's
        // constructor decides its page list from it.
        vacio = shP.getString("variableAux", null);
        viewPagerperfil = (ViewPager) findViewById(R.id.viewpager_perfil);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerperfil.setAdapter(adapter);
        tabLayoutperfil = (TabLayout) findViewById(R.id.tablayout_perfil);
        tabLayoutperfil.setupWithViewPager(viewPagerperfil); //el metodo setup with viewpager se encarga de linkear tabs con viewpages
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // The colour strings must be in a form Color.parseColor accepts, such as #RRGGBB. The
        // secondary colour goes to Aplication.cambiaColorNotifyPorEvento, and the main colour goes
        // to the toolbar and the tabs.
        Aplication.cambiaColorNotifyPorEvento(PerfilActivity.this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tabLayoutperfil.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        ons = new NetworkState(this);
        String nombreModulo = (String)getIntent().getStringExtra("NombreModulo");

        // The title label is only overwritten when the launching intent carries a NombreModulo
        // extra.
        if (nombreModulo != null) {
            ((TextView)findViewById(R.id.activity_detalle_lblTitulo)).setText(nombreModulo);
        }


        // Any exception while configuring the action bar is ignored, so the screen still opens
        // without the up button.
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){

        }
    }

    /**
     * The pages are fixed at construction and getCount follows the list. With the flag "1" only
     * one tab, titled "Tarjeta", is shown, and the second header is never asked for.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        String encabezado [] = {"Tarjeta","Datos"};

        public ViewPagerAdapter(FragmentManager fm) {

            super(fm);
            if ("1".equals(vacio)) {
                fragments.add(new PerfilTarjetaFragment());

            }
            else {
                fragments.add(new PerfilTarjetaFragment());
                fragments.add(new PerfilDatosFragmen());
            }


        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return encabezado[position];
        }


    }


}
