/*
 * Shows one tab per special session read from the local database, each backed by a TourFragment,
 * with the event's colours on the status bar, toolbar and tab strip. onCreate sets up fonts,
 * colours and the action bar, then calls setView to build the pager. When the query yields null or
 * no rows, an empty-state text replaces the pager and tabs. The nested adapter keeps four parallel
 * lists indexed by page position. reservaTour compares its argument with those positions, which
 * are also handed to each fragment as IdFragmentTour, and notifies every other attached page of a
 * booking.
 */
package com.valrovel.eventos.Activity;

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
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.TourFragment;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TourActivity extends AppCompatActivity {
    private DatosEvento datosEvento;
    Toolbar toolbar;

    TextView txtEmpty;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font is configured before setContentView, so views inflated through the
        // context wrapped in attachBaseContext pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_tours);

        setTitle("");

        toolbar = findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Event colours are stored as strings and go through Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);

        // The caller may pass a module name; when it is absent the title label keeps its layout
        // text.
        String nomModulo = getIntent().getStringExtra("NombreModulo");
        if (nomModulo != null)
            ((TextView) findViewById(R.id.activity_maps_lblTitulo)).setText(nomModulo);

        // getSupportActionBar can return null; the empty catch lets the screen open without the up
        // button instead of crashing.
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        } catch (Exception e) {
        }
        setView();
    }

    public void setView() {
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        ViewPager viewPager = findViewById(R.id.viewpager);
        txtEmpty = (TextView) findViewById(R.id.tours_empty);

        DBProvider db = new DBProvider(this);
        ArrayList<jAgenda> datos = new ArrayList<>();
        // The empty list created above is discarded; the query result may be null, which the
        // branch below handles.
        datos = db.obtenerSesionesEspeciales("1");

        if (datos != null) {
            // An empty list hides the pager but still falls through, building and attaching an
            // adapter with zero pages.
            if (datos.size() == 0) {
                txtEmpty.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < datos.size(); i++) {
                // The loop index serves both as the page position and as the fragment's
                // IdFragmentTour, so the third session gets position 2 and id 2.
                viewPagerAdapter.addFragment(new TourFragment(), datos.get(i).getNombre(), datos.get(i).IdSesion, i);
            }
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // The exit slides down; the 0 leaves the screen underneath without an enter animation.
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute while layouts
        // inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //Regresar con deslizamiento hacia abajo
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        // Returns true for every item, so no item falls through to the default handling.
        return true;
    }

    public void reservaTour(int idFrag) {

        // The adapter is only built when the query returned non-null rows, so there may be nothing
        // to notify.
        if (viewPagerAdapter == null)
            return;

        //Notifica la reserva a los demás fragmentos de tour
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            // The page whose position equals idFrag made the booking itself and is skipped.
            if (i != idFrag)
            {
                // The adapter keeps the instance that is actually attached for each page.
                Fragment frag = viewPagerAdapter.mFragmentList.get(i);
                // Pages whose fragment is not currently added to the activity are skipped.
                if(frag instanceof TourFragment && frag.isAdded())
                    ((TourFragment) frag).notificarReserva();
            }
        }
    }

    /**
     * addFragment appends to all four lists together, keeping them aligned by position; getCount
     * follows the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<Integer> mIdTourgFragmentIds = new ArrayList<>();
        private final List<String> mIdsAgenda = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // this position, so arguments are set just before the first add.
            Fragment fragment = mFragmentList.get(position);
            Bundle args = new Bundle();
            args.putString("IdAgenda", mIdsAgenda.get(position));
            args.putInt("IdFragmentTour", mIdTourgFragmentIds.get(position));
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // After recreation the FragmentManager can return a restored fragment instead of the
            // one created in setView; overwriting the slot keeps reservaTour pointed at it.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String idSesion, int idTourFragment) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mIdsAgenda.add(idSesion);
            mIdTourgFragmentIds.add(idTourFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so returning to this screen is counted again.
        Aplication.sendAnalytics(getResources().getString(R.string.analtics_tour), this);
    }
}
