/*
 * Shows the detail of one agenda session, identified by the "IdSesion" intent extra, as swipeable
 * tabs. The tabs are detail and attendees, plus questions or voting when the session's database
 * record allows them. While building the tabs, the session's "Obligatoria" value is stored in the
 * "Login" preferences. A notes button opens NotasActivity for the same session.
 */
package com.valrovel.eventos.Activity.Agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Activity.NotasActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.DetalleFragment;
import com.valrovel.eventos.Fragment.ListAsistenteFragment;
import com.valrovel.eventos.Fragment.PreguntaFragment;
import com.valrovel.eventos.Fragment.VotacionFragment;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetalleGActivity extends AppCompatActivity {
    /**
     * Holds this activity so the click listener can build its Intent.
     */
    Activity act;

    //Info del evento desde la DB
    private DatosEvento datosEvento;

    //Variables
    String sIdSesion;

    //lista de los lUsuario
    ArrayList<jUsuario> lUsuario;

    //Toolbar
    Toolbar toolbar;

    //Controles
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Esto es para cambiar la fuente en toda la app
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The font default above must be set before this inflation takes effect through the
        // wrapped context.
        setContentView(R.layout.activity_detalleg);

        act=this;

        setTitle("");

        //region Componentes de mi layout
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        //endregion

        //region Recupero infor del evento desde la BD
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        // Color.parseColor throws if a stored colour string is unparsable.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        //endregion

        //Configuro el toolbar
        setSupportActionBar(toolbar);

        //region Recuperando datos del activity
        sIdSesion = getIntent().getExtras().getString("IdSesion");
        //endregion

        //Para mostrar la flecha de regreso en el toolbar
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception e){}

        // Must run after sIdSesion is read, since setupViewPager queries the database with it and
        // every tab receives it.
        setView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Se verifica si se esta pulsando en el boton de retroceder.
        if(item.getItemId()==android.R.id.home){
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }

        return true;
    }

    /**
     * tabLayout must be found before setupViewPager, which sets its tab mode.
     */
    public void setView() {

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        viewPager = (ViewPager)findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        RippleView note = (RippleView) findViewById(R.id.note);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirNotas();
            }
        });
    }

    /**
     * Passes the same session id to the notes screen under the same key.
     */
    public void abrirNotas() {
        Bundle bundle = new Bundle();
        bundle.putString("IdSesion", sIdSesion);

        Intent intent = new Intent(act, NotasActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setupViewPager(ViewPager viewPager) {

        DBProvider dbPrata = new DBProvider(this);
        // The record is used without a null check, so the session must exist in the local
        // database.
        jAgenda agenda = dbPrata.obtenerDetalleAgenda(sIdSesion);

        //Guardamos en sharedpreference la obligatoria, del modulo
        String sObligatoria = agenda.getObligatoria();
        System.out.println(sObligatoria+"----> Obligatoria");

        // "0" is stored as is; any other value is replaced by the event id, so "1" with event id
        // "12" stores "12".
        if(!sObligatoria.equals("0")){
            sObligatoria=DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento();
            System.out.println(sObligatoria+"---->idevento");
            System.out.println(sObligatoria+"----> obligatoria");
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // fragments created afterwards can read the value.
        SharedPreferences.Editor sPreferences= getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        sPreferences.putString("Obligatoria", sObligatoria);
        sPreferences.apply();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // These two tabs are always added; every tab receives the same session id.
        adapter.addFragment(new DetalleFragment(), getResources().getString(R.string.detalle_tab1),sIdSesion );
        adapter.addFragment(new ListAsistenteFragment(), getResources().getString(R.string.detalle_tab2),sIdSesion );

        // The questions tab is added only when the flag is exactly "1".
        if (agenda.getPreguntas().equals("1")) {
            adapter.addFragment(new PreguntaFragment(), getResources().getString(R.string.detalle_tab3),sIdSesion );
        }

        // Voting needs the integer flag 1 and a true result from the date check on the session's
        // start.
        if ((agenda.getVotacion() == 1) && Aplication.validarActivacionVotacion(agenda.getFechaInicio())) {
            adapter.addFragment(new VotacionFragment(), "Votación",sIdSesion );
        }


        // More than three tabs, which happens only when both optional tabs are added, scroll;
        // three or fewer share a fixed width.
        if (adapter.getCount() > 3){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        viewPager.setAdapter(adapter);

    }

    /**
     * Same parallel-list design as the personal agenda adapter, but each page's argument key is
     * "IdSesion".
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<String> mFragmentArgs = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment object=mFragmentList.get(position);
            Bundle args = new Bundle();
            args.putString("IdSesion", mFragmentArgs.get(position));

            object.setArguments(args);

            return object;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String nombre) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentArgs.add(nombre);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logged each time the screen becomes visible, under a label taken from the string
        // resources.
        Aplication.sendAnalytics(getResources().getString(R.string.detalle_analytics),this);
    }
}
