/*
 * Shows meeting screens for one scheme and date in three tabs: a search page, an invitations page
 * and a requests page. onCreate reads Fecha, IdEsquema and NombreEsquema from the intent extras,
 * builds a title of day-month-year followed by the scheme name, and links the tab strip and pager
 * so each follows the other. A third tab listener stores the selected position and rebuilds the
 * options menu, so the search action only appears on the first tab. Text typed in that search view
 * is passed live to the search fragment through busqueda.
 */
package com.valrovel.eventos.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Fragment.Reuniones.BusquedasReunionesInvitadoFragment;
import com.valrovel.eventos.Fragment.Reuniones.InvitacionesReunionesInvitadoFragment;
import com.valrovel.eventos.Fragment.Reuniones.SolicitudesReunionesInvitadoFragment;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReunionInvitadoActivity extends AppCompatActivity{
    private DatosEvento datosEvento;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Set from the intent extras in onCreate; IdEsquema is 0 when the extra is missing, as
     * Bundle.getInt returns by default.
     */
    public int IdEsquema;
    public String NombreEsquema;
    public  String Fecha;
    private BusquedasReunionesInvitadoFragment busquedasReunionesInvitadoFragment;
    private SolicitudesReunionesInvitadoFragment solicitudesReunionesInvitadoFragment;
    private InvitacionesReunionesInvitadoFragment invitacionesReunionesInvitadoFragment;
    private TextView txtEsquemaReunion;
    /**
     * Position of the last selected tab; onCreateOptionsMenu reads it to decide whether the search
     * action is visible.
     */
    private int selectedTab = 0;
    private String titulo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reunion_invitado);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(ReunionInvitadoActivity.this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Replaces Calligraphy's process-wide default font configuration with News Gothic,
        // overriding whatever another screen set.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // getExtras is used without a null check, so the activity must be started with extras that
        // include a Fecha string.
        Bundle bundle = getIntent().getExtras();
        Fecha = bundle.getString("Fecha");
        IdEsquema = bundle.getInt("IdEsquema");
        NombreEsquema = bundle.getString("NombreEsquema");

        // Fecha is expected as year-month-day separated by dashes; fewer than three parts makes
        // the indexing below throw.
        String[] fechaSplit = this.Fecha.split("-");


        // Reorders the parts to day, Spanish month abbreviation, year, then appends the scheme
        // name. For example, a month part of 03 becomes mar, giving dd-mar-yyyy followed by the
        // name.
        titulo = String.format("%s %s",String.format("%s-%s-%s",fechaSplit[2], obtenerMesFormatoEsp(fechaSplit[1]),  fechaSplit[0]) ,NombreEsquema);

        setTitle("");

        txtEsquemaReunion = (TextView)findViewById(R.id.txtEsquemaReunion);
        txtEsquemaReunion.setText(titulo);

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        // These two built-in listeners keep tabs and pages in step both ways: swiping moves the
        // selected tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // This is registered after the pager listener. A tab selection therefore first moves the
        // pager, then records the position, refreshes the menu and closes the soft keyboard.
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        cambioTab(tab.getPosition());
                        View view = getCurrentFocus();
                        if (view != null) {
                            hideKeyboard(view);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            hideKeyboard(view);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            hideKeyboard(view);
                        }
                    }
                }
        );
        // Pendientes opens on the second tab. Since the listeners are already attached, this also
        // runs cambioTab(1) and moves the pager.
        if(bundle.getBoolean("Pendientes", false)){
            tabLayout.getTabAt(1).select();
        }
    }


    private void mostrarUOcultarTitulo(boolean esVisible){
        if(esVisible){
            txtEsquemaReunion.setVisibility(View.VISIBLE);
        }else{
            txtEsquemaReunion.setVisibility(View.GONE);
        }
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, which shows or
     * hides the search action for the new position.
     */
    private void cambioTab(int position){
        this.selectedTab = position;
        invalidateOptionsMenu();
    }

    /**
     * Hides the soft keyboard for the given view's window; callers pass the focused view or the
     * search view.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the up arrow is acted on, but true is returned for every item, marking all of them
        // handled.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reunion_invitado, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view must be a support SearchView in menu_reunion_invitado, or
        // this cast fails.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_busqueda_reuniones).getActionView();
        // Opening the search hides the scheme title to leave room for the field; closing it shows
        // the title again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarUOcultarTitulo(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mostrarUOcultarTitulo(true);
                // Returning false keeps SearchView's default close behaviour of clearing and
                // collapsing the field.
                return false;
            }
        });

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true marks the submit as handled, so SearchView does not launch a
                // search intent; filtering has already happened on each change.
                searchView.clearFocus();
                hideKeyboard(searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change, including clearing to an empty string, is forwarded to the search
                // fragment.
                busqueda(s);
                return false;
            }
        });

        // Runs on every menu rebuild triggered by cambioTab; search is visible only on the first
        // tab.
        if(selectedTab == 0){
            MenuItem item = menu.findItem(R.id.menu_busqueda_reuniones);
            item.setVisible(true);
        }else{
            MenuItem item = menu.findItem(R.id.menu_busqueda_reuniones);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem only
     * for pages it does not already hold.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch(position){
                case 0:
                    // The field is also filled in instantiateItem, which covers pages restored
                    // by the fragment manager.
                    if(busquedasReunionesInvitadoFragment==null){
                        busquedasReunionesInvitadoFragment = new BusquedasReunionesInvitadoFragment();
                    }
                    return busquedasReunionesInvitadoFragment;
                case 1:
                    if(invitacionesReunionesInvitadoFragment==null){
                        invitacionesReunionesInvitadoFragment = new InvitacionesReunionesInvitadoFragment();
                    }
                    return invitacionesReunionesInvitadoFragment;
                case 2:
                    if(solicitudesReunionesInvitadoFragment==null){
                        solicitudesReunionesInvitadoFragment = new SolicitudesReunionesInvitadoFragment();
                    }
                    return solicitudesReunionesInvitadoFragment;
                default:
                    // Not reached while getCount returns 3.
                    return null;
            }




        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the manager's existing fragment when one was restored, so
            // capturing it here keeps busqueda talking to the fragment actually shown. Only
            // position 0 is captured, because only the search fragment is called from this
            // activity.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                busquedasReunionesInvitadoFragment = (BusquedasReunionesInvitadoFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at three to match the cases in getItem: 0 is search, 1 is invitations and 2 is
            // requests.
            return 3;
        }
    }

    /**
     * Maps a two-digit month string to a Spanish abbreviation; anything else, such as a month
     * without a leading zero, gives an empty string.
     */
    private String obtenerMesFormatoEsp(String mes){
        switch (mes){
            case "01":
                return "ene";
            case "02":
                return "feb";
            case "03":
                return "mar";
            case "04":
                return "abr";
            case "05":
                return "may";
            case "06":
                return "jun";
            case "07":
                return "jul";
            case "08":
                return "ago";
            case "09":
                return "sept";
            case "10":
                return "oct";
            case "11":
                return "nov";
            case "12":
                return "dic";
            default:
                return "";
        }
    }


    private void busqueda(String query){
        // Does nothing until the pager has instantiated the search fragment in this activity
        // instance.
        if (busquedasReunionesInvitadoFragment != null) {
            busquedasReunionesInvitadoFragment.buscar(query);
        }
    }
}
