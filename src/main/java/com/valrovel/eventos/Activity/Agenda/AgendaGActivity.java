/*
 * Shows the general agenda as tabs, one per event day read from the local database. Each tab is a
 * ListAgendaFragment that receives its day as the "Dia" argument. On creation the screen applies
 * the event colors, starts an exhibitor request whose result it ignores, and, when online, loads
 * the agenda in one of two ways. If validarAgenda returns null, it loads through the web service
 * while tabs are hidden behind a spinner; otherwise it starts a background refresh. estaCargando
 * is true only during the foreground load, and while it is set the search screen cannot be opened.
 * Tabs are built from whatever days the database holds when setView runs.
 */
package com.valrovel.eventos.Activity.Agenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.ListAgendaFragment;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AgendaGActivity extends AppCompatActivity {

    Toolbar toolbar;
    private DatosEvento datosEvento;
    RippleView imgIndicator, imgSearch;
    private ViewPager viewPager;
    ArrayList<jUsuario> lUsuario;
    ArrayList<String> lDiasEvento;
    NetworkState ocnn;
    private boolean estaCargando = false;
    ProgressBar progressBarAgendaGeneral;
    private TabLayout tabLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());

        setContentView(R.layout.activity_agendag);
        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBarAgendaGeneral = (ProgressBar)findViewById(R.id.progressBarAgendaGeneral);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // The "NombreModulo" extra is optional; without it the label keeps the text from the
        // layout.
        String sTitulo = getIntent().getStringExtra("NombreModulo");
        if(sTitulo!=null){
            TextView lblTitulo = (TextView)findViewById(R.id.activity_agendag_lblTitulo);
            lblTitulo.setText(sTitulo);
        }

        ocnn = new NetworkState(this);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this,Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        // Both callbacks are empty, so this screen does nothing with the exhibitor result or its
        // failure.
        ActuallizarExpositores();

        try{
            ActionBar ab = getSupportActionBar();
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);//show back button
            ab.setElevation(0);
        }catch (Exception ex){}

        DBProvider dbProvider = new DBProvider(this);
        // When offline, no load is started and the tabs come only from data already stored.
        if (ocnn.estaConectado()) {
            // A null from validarAgenda leads to the blocking load with a spinner; any other value
            // leads to a silent background refresh.
            if(dbProvider.validarAgenda() == null) {
                CargarListaON();
            }else{
                CargarListaBG();
            }
        }

        // setupViewPager reads the event days from the database at this point, so the tabs reflect
        // what is stored when this line runs.
        setView();
    }


    public void ActuallizarExpositores() {
        ConectWS job = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object vObject) {
            }


            @Override
            public void onTaskError(Object vObject) {

            }
        });
        job.execute(new String[]{"Expositores",
                DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento()});
    }


    /**
     * Hides the tabs and pager and shows the progress bar while loading, then the reverse; the
     * same flag gates abrirBusqueda.
     */
    private void cargandoInfo(boolean status){
        estaCargando = status;
        if(status){
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            progressBarAgendaGeneral.setVisibility(View.VISIBLE);
        }else{
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            progressBarAgendaGeneral.setVisibility(View.GONE);
        }
    }

    public void setView() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to 5 pages on each side of the current one alive, so with 11 days or fewer
        // every day's fragment stays created.
        viewPager.setOffscreenPageLimit(5);
        // Must follow setupWithViewPager, because only then do the tab views to resize exist.
        allotEachTabWithEqualWidth();
    }

    public void abrirBusqueda() {
        if (!estaCargando){
            Intent i = new Intent(this, AgendaBusquedaActivity.class);
            startActivity(i);
        }
    }

    /**
     * Arreglo de la agenda dependiendo de los dias activos del evento
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        //Validamos si hay mas dia activo
        //Obtenemos los dias
        DBProvider dbProvider = new DBProvider(this);
        lDiasEvento = dbProvider.obtenerDiasEvento();
        // A null or empty day list leaves the adapter with zero pages, so the pager and tab strip
        // stay empty.
        if(lDiasEvento != null && lDiasEvento.size() > 0){
            for(int i = 0; i < lDiasEvento.size(); i ++){
                ListAgendaFragment fragment = new ListAgendaFragment();
                // getTituloAgenda yields a pair: index 0 becomes the tab title, and index 1 is
                // stored as the fragment's "Dia" argument.
                String[] sFecha = Aplication.getTituloAgenda(lDiasEvento.get(i));
                adapter.addFragment(fragment, sFecha[0], sFecha[1]);
            }
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds three parallel lists that addFragment always grows together, so one position indexes
     * the fragment, its title and its day.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter{

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<String> mFragmentArgs = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are set each time getItem runs. FragmentPagerAdapter calls it only for a
            // position whose fragment is not already in the manager.
            Fragment f = mFragmentList.get(position);
            Bundle b = new Bundle();
            b.putString("Dia", mFragmentArgs.get(position));
            f.setArguments(b);
            return f;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String dia) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentArgs.add(dia);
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
        Aplication.sendAnalytics("Agenda general",this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busqueda_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_busqueda:
                abrirBusqueda();
                break;
            case android.R.id.home:
                // Runs the back handling, then calls finish() to make sure the activity closes.
                onBackPressed();
                finish();
                break;
        }
        return true;
    }

    public void CargarListaON() {
        ConectWS job = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object vObject) {
                // Code 1 marks success and 0 marks an error, and sResp branches on it.
                sResp(1, vObject);
            }


            @Override
            public void onTaskError(Object vObject) {
                sResp(0, vObject);
            }
        });
        cargandoInfo(true);
        job.execute(new String[]{"CargarAgendaGeneralON",
                DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento()});
    }

    public void sResp(int Res, Object vObject) {
        // The loading state is cleared for both outcomes, so the tabs reappear even after a failed
        // load.
        cargandoInfo(false);
        if (Res == 1) {
            int iRs = (int) vObject;
        }
    }

    public void CargarListaBG() {
        // This background job takes no callback, so the screen never shows a spinner or blocks
        // search for it.
        ConectWSBackground job = new ConectWSBackground(this);
        job.execute(new String[]{"AgendaGeneral",
                DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento()});
    }

    /**
     * metodo que ajusta los tabs para que mantengan el mismo ancho
     */
    private void allotEachTabWithEqualWidth(){
        // Child 0 of the TabLayout is the strip that holds one view per tab. Giving each view
        // weight 1 in that LinearLayout divides the width equally, for example four tabs get a
        // quarter each.
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);

        int nbrOfTabs = tabLayout.getTabCount();

        for(int i = 0; i < nbrOfTabs; i++){
            View view = viewGroup.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = 1;
            view.setLayoutParams(params);
        }
    }
}
