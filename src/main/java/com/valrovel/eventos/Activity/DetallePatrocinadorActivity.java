/*
 * Shows a sponsor's detail screen with two tabs, company information and sessions, each given the
 * company id from the launching intent, plus a button for sending the sponsor a comment. onCreate
 * reads the extras, colours the toolbar, tabs and status bar from the current event's colours, and
 * then calls setView to build the pager. The comment button checks connectivity and opens a
 * dialog; accepting a non-blank text calls wsEnviaComentario, which sends it through ConectWS.
 * While the request runs, estaCargando(true) hides the pager and tabs behind a progress bar, and
 * the callback restores them.
 */
package com.valrovel.eventos.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Fragment.InformacionFragment;
import com.valrovel.eventos.Fragment.ListSesionFragment;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetallePatrocinadorActivity extends AppCompatActivity {
    /**
     * sIdEmpresa and nombreEmpresa come from the "IdEmpresa" and "Empresa" intent extras;
     * sIdEmpresa is both the id sent with comments and the argument passed to each tab.
     */
    String sIdEmpresa, sIdDispositivo, sTipo, sIdInvD, nombreEmpresa;
    private DatosEvento datosEvento;
    ArrayList<jUsuario> lUsuario;
    ArrayList<jPatrocinador> lPatrocinador;
    ListView tList;
    Context context;
    RippleView imgComment;
    private ViewPager viewPager;
    Toolbar toolbar;
    MDToast mdToast;
    private TabLayout tabLayout;
    NetworkState oCnn;
    private ProgressBar progressBarDetallePatrocinador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default font before the layout is inflated; attachBaseContext wraps
        // the context so Calligraphy can apply it to inflated text views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_detallepatrocinador);
        setTitle("");
        Intent i = getIntent();
        sIdEmpresa = i.getStringExtra("IdEmpresa");
        nombreEmpresa = i.getStringExtra("Empresa");
        oCnn=new NetworkState(DetallePatrocinadorActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        progressBarDetallePatrocinador = (ProgressBar) findViewById(R.id.progressBarDetallePatrocinador);
        datosEvento=DatosEvento.obtenerInstancia(getApplicationContext());
        // The event colours are stored as strings and parsed with Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse, so a bad stored colour stops onCreate
        // here.
        Aplication.cambiaColorNotifyPorEvento(DetallePatrocinadorActivity.this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tabLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        context=this.context;
        // getSupportActionBar() can return null; the empty catch lets the screen open without the
        // back arrow rather than crash.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){}

        setView();

    }

    /**
     * True means a request is in progress: pager and tabs are hidden and the progress bar shown.
     * False reverses all three.
     */
    private void estaCargando(boolean cargado){
        if(cargado){
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            progressBarDetallePatrocinador.setVisibility(View.VISIBLE);
        }else {
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            progressBarDetallePatrocinador.setVisibility(View.GONE);
        }
    }



    /**
     * Must run after viewPager and tabLayout are looked up in onCreate; setupWithViewPager builds
     * one tab per adapter page using getPageTitle.
     */
    public void setView(){
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
                imgComment=(RippleView)findViewById(R.id.comment);
                imgComment.setOnClickListener(new View.OnClickListener() {//COMENTARIOS
            @Override
            public void onClick(View view) {
                // Offline, no dialog opens; a long warning toast is shown instead.
                if (oCnn.estaConectado()) {
                    alertDialog();
                }
                else {
                    mdToast = MDToast.makeText(getApplicationContext(), getResources().getString(R.string.comentario_conexion), MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    mdToast.show();
                }
            }
        });

    }

    public void alertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.alert_enviacomentario);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Looks up the platform's dialog title divider by name. If the id does not exist,
        // findViewById returns null and the NullPointerException from setBackgroundColor is
        // swallowed below.
        View dialogTitleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        try {
            dialogTitleDivider.setBackgroundColor(ContextCompat.getColor(DetallePatrocinadorActivity.this, android.R.color.transparent));
        }catch(Exception ex){}

        LinearLayout lyTituloComentarios=(LinearLayout)dialog.findViewById(R.id.lyTituloComentarios);
        lyTituloComentarios.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        final LinearLayout btnAceptar = (LinearLayout) dialog.findViewById(R.id.enviacomentario_lyButtonAceptar);
        final LinearLayout btnCancelar = (LinearLayout) dialog.findViewById(R.id.enviacomentario_lyButtonCancelar);
        TextView enviacomentario_title= (TextView) dialog.findViewById(R.id.enviacomentario_title);

        // A null or empty company name leaves the layout's default title in place.
        if (nombreEmpresa!=null && !nombreEmpresa.equals(""))
            enviacomentario_title.setText(String.format("Escribe un comentario a %s", nombreEmpresa));

        final EditText txtComentaro = (EditText) dialog.findViewById(R.id.enviacomentario_text);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and shows an inline error while the dialog
                // stays open. Valid text is sent untrimmed, after the dialog is closed.
                if (txtComentaro.getText().toString().trim().equals(""))
                    txtComentaro.setError(getResources().getString(R.string.comentario_title));
                else {
                    dialog.dismiss();
                    //GuardarComentario
                    wsEnviaComentario(txtComentaro.getText().toString());
                }
            }
        });


        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Sends the comment with the action "Comentarios", the company id, the current event id and
     * the text. The loading state is set before the request starts and cleared in both callbacks.
     */
    public void wsEnviaComentario(String Comentario) {
        estaCargando(true);
        ConectWS conectWS=new ConectWS(DetallePatrocinadorActivity.this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object dato) {
                estaCargando(false);
                // A null result hides the progress bar but shows no toast; a non-null result must
                // be a jResult, and getSuccess() chooses the success or error toast.
                if (dato!=null){
                    jResult objWS=new jResult();
                    objWS=(jResult)dato;
                    if (objWS.getSuccess()) {
                        mdToast = MDToast.makeText(DetallePatrocinadorActivity.this.getApplication(), getResources().getString(R.string.result_coment),MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS);
                        mdToast.show();
                    }
                    else {
                        System.out.println("");
                        mdToast = MDToast.makeText(getApplicationContext(), getResources().getString(R.string.comentario_error), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                        mdToast.show();
                    }
                }
            }

            @Override
            public void onTaskError(Object e) {
                estaCargando(false);
            }
        });
        DatosEvento datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        String IdEvento = datosEvento.obtenerIdEvento();
        conectWS.execute("Comentarios", sIdEmpresa, IdEvento , Comentario);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with a slide-down exit animation. true is returned for
        // every item, so the selection is always treated as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();  // Always call the superclass method first
        // Runs on every start, so the analytics screen name is sent each time the activity becomes
        // visible again.
        Aplication.sendAnalytics(getResources().getString(R.string.detalle_patrocinador_analytics), this);
    }

    /**
     * Tab order is fixed: position 0 is InformacionFragment and position 1 is ListSesionFragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new InformacionFragment(),getResources().getString(R.string.detalle_patrocinador_tab1),sIdEmpresa);
        adapter.addFragment(new ListSesionFragment(), getResources().getString(R.string.detalle_patrocinador_tab2), sIdEmpresa);


        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in parallel lists indexed by position; addFragment must be called
     * for every page before the adapter is set on the pager.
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
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already attached. Each page gets a bundle holding the activity's sIdEmpresa,
            // whatever was passed as args to addFragment.
            Fragment fragment = mFragmentList.get(position);
            Bundle bundle = new Bundle();
                bundle.putString("IdEmpresa", sIdEmpresa);
            fragment.setArguments(bundle);
            return fragment;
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
