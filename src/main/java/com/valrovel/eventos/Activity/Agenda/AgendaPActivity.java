/*
 * Shows the personal agenda for the current event, with one swipeable tab per event day read from
 * the local database. Each tab holds a ListAgendaPFragment that receives its day string as the
 * "Dia" argument. onCreate applies the font and event colours, sets the title and toolbar, then
 * calls setView, which builds the pager and links the tabs to it. When a connection exists, a
 * web-service request runs and a progress bar replaces the tabs until sResp hides it again.
 */
package com.valrovel.eventos.Activity.Agenda;

import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.ListAgendaPFragment;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AgendaPActivity extends AppCompatActivity {

    //Network
    NetworkState ocnn;

    //Toolbar
    Toolbar toolbar;

    //IU
    RippleView imgIndicator;
    private ViewPager viewPager;

    //TAB
    private TabLayout tabLayout;

    /**
     * Shown instead of the tabs and pager while the web-service request runs; cargandoInfo
     * switches between them.
     */
    ProgressBar progressBarAgendaPersonal;

    /**
     * Day strings loaded in setView before setupViewPager reads them; the tabs follow the same
     * order.
     */
    ArrayList<String> lDiasEvento;

    //Info del evento desde la DB
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Esto es para cambiar la fuente en toda la app
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The default font must be set before this inflation, because views are created through
        // the context that attachBaseContext wraps.
        setContentView(R.layout.activity_agendap);
        setTitle("");

        //region Componentes de mi layout
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.tabs);
        progressBarAgendaPersonal = (ProgressBar)findViewById(R.id.progressBarAgendaPersonal);
        //endregion

        //region Recupero infor del evento desde la BD
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        // Color.parseColor throws IllegalArgumentException if a stored colour string cannot be
        // parsed. The main colour paints both the toolbar and the tab strip.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        //endregion

        String nombreModulo = getIntent().getStringExtra("NombreModulo");

        // Without this extra, lblTitulo keeps its layout text; setTitle("") above blanks the
        // action-bar title, so only this label shows a title.
        if(nombreModulo!=null){
            TextView lblTitulo=(TextView)findViewById(R.id.lblTitulo);
            lblTitulo.setText(nombreModulo);
        }

        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null; the catch lets the screen open without the up
        // arrow. Elevation 0 removes the shadow between the toolbar and the tabs.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception e){}

        setView();
    }

    /**
     * Every item returns true and is consumed; only the home (up) arrow acts, closing the screen
     * with the slide-down exit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Se verifica si se esta pulsando en el boton de retroceder.
        if(item.getItemId()==android.R.id.home){
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The finish and transition after super give the back key the same slide-down exit as the
        // up arrow.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    /**
     * The order matters: the days must be loaded before setupViewPager reads them, the adapter
     * must be set before setupWithViewPager creates tabs from the page titles, and equal widths
     * are applied last because that step walks the tabs just created.
     */
    public void setView() {

        ocnn = new NetworkState(this);
        lDiasEvento = new DBProvider(this).obtenerDiasEvento();

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        if(ocnn.estaConectado()){
            obtenerAgendaPersonalON();
        }

        allotEachTabWithEqualWidth();

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if(lDiasEvento.size()>0){
            for(int i=0;i<lDiasEvento.size();i++){
                // The helper returns an array: element 0 is the tab title and element 1 becomes
                // the fragment's "Dia" argument. An empty day list gives zero pages and an empty
                // tab strip.
                String[] sTituloAgenda=Aplication.getTituloAgenda(lDiasEvento.get(i));
                adapter.addFragment(new ListAgendaPFragment(), sTituloAgenda[0], sTituloAgenda[1]);
            }
        }


        // Keeps three pages on each side of the current one, so up to 7 days (3+1+3) stay alive
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    /**
     * Three parallel lists indexed by page position; addFragment keeps them aligned, and all pages
     * must be added before setAdapter because getCount is read then.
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
            // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment
            // for that position; the stored instance then gets its day argument.
            Fragment object=mFragmentList.get(position);

            Bundle args = new Bundle();
            args.putString("Dia", mFragmentArgs.get(position));

            object.setArguments(args);

            return object;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title,String nombre) {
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
        // Wrapping the context lets Calligraphy inject the default font into each inflated view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again each time the screen becomes visible, so every return to it is
        // logged.
        Aplication.sendAnalytics("Agenda personal",this);
    }

    /**
     * Success maps to sResp(1, resp) and error to sResp(0, resp). The connection is checked again,
     * and the progress bar appears only when the request is sent.
     */
    public void obtenerAgendaPersonalON() {
        ConectWS wsServicio = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object resp) {

                sResp(1,resp);
            }

            @Override
            public void onTaskError(Object resp) {

                sResp(0,resp);
            }
        });

        if(ocnn.estaConectado()) {
            cargandoInfo(true);

            DatosEvento datosEvento=DatosEvento.obtenerInstancia(getApplicationContext());

            wsServicio.execute("CargarAgendaPersonalON",datosEvento.obtenerIdEvento());
        }
    }

    /**
     * The progress bar is hidden whatever the outcome. On success (1), oResp must be an Integer
     * for the cast.
     */
    public void sResp(int iRespuesta, Object oResp) {

        cargandoInfo(false);

        if(iRespuesta==1){
            int iLineas=(int)oResp;
        }
    }

    /**
     * true hides the tabs and pager and shows the progress bar; false restores them.
     */
    private void cargandoInfo(boolean loading) {
        if (loading) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            progressBarAgendaPersonal.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            progressBarAgendaPersonal.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the "AgendaPersonal" request with the event id and registers no callback, so the UI is
     * not updated from here.
     */
    public void obtenerAgendaPersonalBG() {
        ConectWSBackground BG = new ConectWSBackground(this);

        DatosEvento datosEvento=DatosEvento.obtenerInstancia(getApplicationContext());

        BG.execute("AgendaPersonal",datosEvento.obtenerIdEvento());
    }

    /**
     * The TabLayout's first child is the strip that holds one view per tab. Setting weight 1 on
     * each view gives it an equal share of the width, for example four tabs of a quarter each. The
     * cast needs that strip to use LinearLayout params.
     */
    private void allotEachTabWithEqualWidth() {

        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View view = viewGroup.getChildAt(i);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

            layoutParams.weight = 1;

            view.setLayoutParams(layoutParams);
        }
    }
}
