/*
 * Shows the detail of one meeting, identified by the "IdSesion" intent extra, in tabs for details
 * and invited guests, plus a voting tab when the agenda entry allows it. onCreate and onNewIntent
 * call cargarDetalleReunionOnline, which hides the tabs behind a progress bar and requests the
 * meeting from the server. On success it reads the meeting from the local database into fields,
 * then setView builds a fresh pager whose fragments receive those fields as arguments. The guest
 * tab shows an add-guest button for hosts and is refreshed in onResume while selected. Back
 * navigation goes to the main screen, the meetings list, or simply closes, depending on the task
 * and on seConfirmo.
 */
package com.valrovel.eventos.Activity;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.DetalleReunionFragment;
import com.valrovel.eventos.Fragment.DetalleReunionInvitadosFragment;
import com.valrovel.eventos.Fragment.VotacionFragment;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jReunionDetalle;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetalleReunionActivity extends AppCompatActivity {
    //INTERFAZ
    private ViewPager viewPager;
    Toolbar toolbar;
    Fragment mfragment;
    /**
     * Set from the local database for the loaded session; it decides whether the add-guest button
     * appears on the guest tab and is passed to every fragment.
     */
    public boolean esAnfitrion=false;
    public boolean seConfirmo =false;
    private TabLayout tabLayout;
    ArrayList<jUsuario> lUsuario;
    /**
     * Index of the selected tab as tracked by the page listener, reset to 0 by setView; onResume
     * refreshes the guest list only when it is 1.
     */
    int iCurrentPage;
    ImageView imgAddInv;
    ViewPagerAdapter adapter;
    RippleView imgaddInvRP;
    private ProgressBar progressBar;

    //SESSION
    String IdSesion, sIdTipoRegistro, sTitulo, sEsquema, sEstatus,
            sDuracion, sDescripcion, sTipoRegistro;
    int IdEstatus, IdSesionEmpalme, Cupo;
    /**
     * Counts adapters created by this activity; each new ViewPagerAdapter increments it to get a
     * distinct id range.
     */
    long generacionAdapter;
    NetworkState oCnn;
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_reunionesdetalles);
        Aplication.cambiaColorNotify(DetalleReunionActivity.this, R.color.lightblue_conv_nav);
        setTitle("");
        Intent i = getIntent();
        IdSesion = i.getStringExtra("IdSesion");
        oCnn=new NetworkState(DetalleReunionActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        datosEvento=DatosEvento.obtenerInstancia(getApplicationContext());

        Aplication.cambiaColorNotifyPorEvento(DetalleReunionActivity.this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){}

        // The tabs are not built here; they are only built in the success callback of this
        // request.
        cargarDetalleReunionOnline(IdSesion);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String nuevoIdSesion = intent.getStringExtra("IdSesion");
        // A null or empty id is ignored and the current meeting stays on screen. Otherwise the
        // meeting is reloaded and setIntent makes getIntent() return the new intent.
        if (nuevoIdSesion != null && !nuevoIdSesion.equals("")) {
            IdSesion = nuevoIdSesion;
            cargarDetalleReunionOnline(IdSesion);
            setIntent(intent);
        }
    }


    /**
     * Requests "ReunionesDetalle" with the meeting and event ids. The progress bar is shown and
     * the pager and tabs hidden right after the request is started.
     */
    public void cargarDetalleReunionOnline(final String IdReunion) {
        ConectWS conectWS = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object dato) {

                // The result object is ignored and the meeting is read from the local database by
                // id. This must run before setView, because the fragments copy the field values
                // when they are created.
                mostrarDetallesEnVista(IdReunion);
                progressBar.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                setView();

            }

            // On error the progress bar is hidden and a message is shown; the tabs stay
            // hidden.
            @Override
            public void onTaskError(Object e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetalleReunionActivity.this, getResources().getString(R.string.comentario_conexion), Toast.LENGTH_LONG).show();
            }
        });
        DatosEvento datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        String IdEvento = datosEvento.obtenerIdEvento();
        conectWS.execute("ReunionesDetalle", String.valueOf(IdReunion), IdEvento);
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the session fields from the locally stored meeting; if none is found, the fields keep
     * their previous values and the tabs are still built from them.
     */
    private void mostrarDetallesEnVista(String sIdSesion){
        DBProvider dbProvider=new DBProvider(DetalleReunionActivity.this);
        jReunionDetalle jReunionDetalle=dbProvider.obtenerReunionDetalle(sIdSesion);
        if (jReunionDetalle==null) {
            return;
        }
        esAnfitrion = dbProvider.esAnfitrion(sIdSesion);
        sTitulo = jReunionDetalle.getNombre();
        sDuracion = jReunionDetalle.getFechaFin();
        // getFechaAgendaD returns an array for each date. sDuracion is built from parts 0 and 2 of
        // the start and part 2 of the end as "p0 p2 - e2", replacing the end date read on the line
        // above.
        String fechaAgenda[]=Aplication.getFechaAgendaD(jReunionDetalle.getFechaInicio());
        String fechaFin[]=Aplication.getFechaAgendaD(jReunionDetalle.getFechaFin());
        sDuracion=String.format("%s %s - %s",fechaAgenda[0],fechaAgenda[2], fechaFin[2]);
        sEsquema = jReunionDetalle.getEsquema();
        sDescripcion = jReunionDetalle.getDescripcion();
        sEstatus = jReunionDetalle.getEstatus().getEstatus();
        // A null status is stored as an empty string, so fragments always receive a non-null
        // "Estatus".
        sEstatus = (null == sEstatus) ? "" : sEstatus;
        IdEstatus=  jReunionDetalle.getEstatus().getIdEstatus();
        sTipoRegistro=  jReunionDetalle.getEstatus().getTipoRegistro();
        sIdTipoRegistro=  String.valueOf(jReunionDetalle.getEstatus().getId());
        IdSesionEmpalme=jReunionDetalle.getIdSesionEmpalme();
        Cupo=jReunionDetalle.getCupo();


    }
    /**
     * Called after each successful load, so a reload replaces the adapter and listener with new
     * ones and returns the tracked page to 0.
     */
    public void setView(){
        iCurrentPage=0;
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        imgAddInv=(ImageView)findViewById(R.id.imgaddInv);
        imgaddInvRP=(RippleView)findViewById(R.id.imgaddInvRP);

        imgaddInvRP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oCnn.estaConectado())
                    abrirActivityInvitados();
                else
                    Toast.makeText(DetalleReunionActivity.this.getApplication(), getResources().getString(R.string.comentario_conexion), Toast.LENGTH_LONG).show();
            }
        });

        // Passing null to putString removes the "Maximo" key from the "Reunion" preferences;
        // commit writes it synchronously.
        SharedPreferences imgname= this.getSharedPreferences("Reunion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = imgname.edit();
        editor.putString("Maximo", null);
        editor.commit();
    }

    public void abrirActivityInvitados(){
        Bundle b = new Bundle();
        b.putString("IdSesion", IdSesion);
        // The guest screen receives the session id and the Cupo value loaded from the database.
        b.putInt("Cupo", Cupo);
        Intent activity = new Intent(DetalleReunionActivity.this , InvitadoActivity.class);
        activity.putExtras(b);
        startActivity(activity);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // After coming back from another screen, such as the guest screen, the guest list is
        // reloaded only if its tab was the last selected. mfragment is only cast here when
        // iCurrentPage is 1, which requires setView to have run.
        if(iCurrentPage==1){
            ((DetalleReunionInvitadosFragment) mfragment).refresh();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed so it follows the same three-way navigation as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, the main screen is opened before closing so
        // the user does not leave the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else if (seConfirmo){
            // CLEAR_TOP with NEW_TASK brings an existing meetings list to the front and clears the
            // activities above it, including this one, instead of stacking a second copy.
            Intent intent = new Intent(this, ReunionesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else
            finish();
    }

    @Override
    public void onStart() {
        super.onStart();  // Always call the superclass method first
        Aplication.sendAnalytics("Detalle Reunion", this);
    }

    private void setupViewPager(ViewPager viewPager) {
        DBProvider dbProvider=new DBProvider(this);
        // The agenda entry for this session decides whether the voting tab exists.
        jAgenda jAgenda=dbProvider.obtenerDetalleAgenda(IdSesion);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new DetalleReunionFragment(),getResources().getString(R.string.reuniones_tab1),IdSesion);
        adapter.addFragment(new DetalleReunionInvitadosFragment(),getResources().getString(R.string.reuniones_tab2),IdSesion);

        // The voting tab is added only when getVotacion() is 1 and validarActivacionVotacion
        // accepts the agenda start date, so the adapter has two or three pages.
        if(jAgenda.getVotacion()==1)
        {
            if( Aplication.validarActivacionVotacion(jAgenda.getFechaInicio()))
            adapter.addFragment(new VotacionFragment(), "Votacion",IdSesion);
        }
        viewPager.setAdapter(adapter);

        // Only more than three tabs would switch to scrolling; with the two or three pages built
        // here the tabs use fixed mode.
        if(adapter.getCount()>3){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Takes the guest fragment instance from the adapter's list for later refreshes; getItem
        // also sets its arguments as a side effect.
        mfragment = adapter.getItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the voting tab (position 2) matches no case, so the button visibility
                // and iCurrentPage keep their previous values.
                switch (position) {

                    case 0: {
                        imgAddInv.setVisibility(View.GONE);
                        iCurrentPage=0;
                        break;
                    }
                    case 1: {
                        // Only hosts see the add-guest button on the guest tab; every other tab
                        // hides it.
                        if (esAnfitrion)
                            imgAddInv.setVisibility(View.VISIBLE);
                        else
                            imgAddInv.setVisibility(View.GONE);
                        iCurrentPage=1;
                        break;

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * A new adapter is created on each load; its fragments, titles and args are parallel lists
     * indexed by position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<String> mFragmentArgs = new ArrayList<>();
        /**
         * Shifting by 8 leaves 256 ids per generation: the first adapter uses 256 plus the
         * position, the second 512 plus the position. FragmentPagerAdapter tags fragments by item
         * id, so a reloaded adapter does not pick up fragments left from the previous one.
         */
        private final long mBaseId = (++generacionAdapter) << 8;


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            // Each call rewrites the arguments of the stored fragment from the activity's current
            // fields, so the values are those loaded by mostrarDetallesEnVista.
            Fragment fragment = mFragmentList.get(position);
            Bundle bundle = new Bundle();
                bundle.putString("IdSesion", IdSesion);
                bundle.putString("Duracion", sDuracion);
                bundle.putString("Esquema", sEsquema);
                bundle.putString("Descripcion", sDescripcion);
                bundle.putString("Estatus", sEstatus);
                bundle.putString("Titulo", sTitulo);
                bundle.putString("IdTipoRegistro", sIdTipoRegistro);
                bundle.putString("TipoRegistro", sTipoRegistro);
                bundle.putBoolean("esAnfitrion", esAnfitrion);
                bundle.putInt("IdSesionEmpalme", IdSesionEmpalme);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // For example, the second adapter gives the guest tab (position 1) id 513.
            return mBaseId + position;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String args) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentArgs.add(args);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }
}
