/*
 * Shows the event's maps as swipeable tabs, one for each map stored in the local database.
 * onCreate colours the toolbar, shows a progress bar and calls cargarMapas. When online,
 * cargarMapas calls ObtenerMapas on the web service and ignores the payload; success, error and
 * offline all end in setView. setView reads the maps through DBProvider and builds one
 * MapTabFragment page per map with its image URL. It then reveals the pager and tabs and gives
 * each tab equal weight. Leaving through Back or Up plays a slide-down exit animation.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.MapTabFragment;
import com.valrovel.eventos.Json.jMapa;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MapTabActivity extends AppCompatActivity {

    Toolbar toolbar;
    private NetworkState networkState;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_maptab);

        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.tabs);

        networkState = new NetworkState(this);

        // The pager and tabs stay hidden until setView has built the pages.
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor( datosEvento.obtenerColorSecundarioEvento() ) );

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        // An optional module name from the intent replaces the title label; when it is absent the
        // layout's text stays.
        String sNModulo = getIntent().getStringExtra("NombreModulo");
        if (sNModulo != null){
            TextView textViewModulo = (TextView) findViewById(R.id.activity_maps_lblTitulo);
            textViewModulo.setText(sNModulo);
        }

        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception e){}



        cargarMapas();
    }

    private void cargarMapas(){

        // Offline, the tabs are built from whatever maps are already stored locally.
        if (!networkState.estaConectado()) {
            setView();
            return;
        }

        // Both callbacks ignore their payload. setView reads the database, so after an error the
        // stored maps are still shown.
        ConectWS conectWS = new ConectWS(this, new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(Object result) {
                setView();
            }

            @Override
            public void onTaskError(Object error) {
                setView();
            }
        });
        String[] aParams = {"ObtenerMapas", DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento()};
        conectWS.execute(aParams);
    }

    public void setView(){
        FragmentPagerItems pages = new FragmentPagerItems(this);

        ArrayList<jMapa> mapList = new DBProvider(this).obtenerMapas();

        // An empty list leaves no pages, but the pager and tab strip are still made visible.
        if (mapList.size() > 0) {
            for (int i = 0; i < mapList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("Url_Map", mapList.get(i).getImagen());
                // The tab title is the map's name, and the fragment receives the image URL under
                // the key Url_Map.
                pages.add(FragmentPagerItem.of(mapList.get(i).getNombre(), MapTabFragment.class, bundle));
            }
        }

        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Runs after the tabs exist, because it resizes the tab views that were just created.
        allotEachTabWithEqualWidth();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MapTabActivity.this.finish();
        // The exit animation is set after finish so that it applies to this activity's closing
        // transition.
        this.overridePendingTransition(0, R.anim.exit_slide_down);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart(){
        super.onStart();
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_maps), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen directly with the same slide-down exit; true is returned for every
        // item.
        if (item.getItemId() == android.R.id.home){
            MapTabActivity.this.finish();
            this.overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    private void allotEachTabWithEqualWidth(){
        // The TabLayout's first child is the strip that holds one view per tab; giving each view
        // weight 1 lets them share the strip equally, so three tabs each get an equal share.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for(int i = 0 ; i < tabLayout.getTabCount() ; i++){
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.weight = 1;
            tab.setLayoutParams(params);
        }
    }
}
