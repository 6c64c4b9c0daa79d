/*
 * Shows a help document for the current event inside a WebView. On each start it either asks the
 * web service for the document URL, when urlAyuda is still empty, or loads the document straight
 * away. The service answer comes back to onTaskCompleted or onTaskError on this activity, and
 * resultObtenerURL stores UrlPdf and then calls cargarPDF. The WebView client and the service
 * callbacks switch the screen between a loader, the page and a reload button. The reload image
 * repeats whichever step is still missing, and it only responds between onStart and onStop.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AyudaActivity extends AppCompatActivity implements OnTaskCompleted{

    LinearLayout linearSinMapas;
    private DatosEvento datosEvento;
    private Toolbar toolbar;
    private ImageView imgViewRecarga;
    private ProgressBar progressBarAyuda;
    private WebView webViewAyuda;
    private NetworkState networkState;
    private LinearLayout lyRecargaAyuda;

    /**
     * An empty string means the URL has not been fetched yet, and both onStart and the reload
     * button test for it. Once resultObtenerURL sets it, later starts of the same activity
     * instance skip the service call and reload only the document.
     */
    private String urlAyuda = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);

        // Sets the default font path used by views inflated through the Calligraphy-wrapped
        // context from attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        //Configurar el toolbar
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //obtenerColorEvento
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // The status bar takes the event's secondary colour and the toolbar takes its main colour.
        // Color.parseColor throws IllegalArgumentException if either stored string is not a valid
        // colour.
        Aplication.cambiaColorNotifyPorEvento(this,Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);
        //Boton back
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webViewAyuda = (WebView) findViewById(R.id.webViewAyuda);
        progressBarAyuda = (ProgressBar) findViewById(R.id.progressBarAyuda);
        lyRecargaAyuda = (LinearLayout) findViewById(R.id.lyRecargaAyuda);
        imgViewRecarga = (ImageView) findViewById(R.id.imgViewRecarga);

        networkState = new NetworkState(this);

        String NombreModulo = getIntent().getStringExtra("NombreModulo");
        // The title is replaced only when the caller passes the NombreModulo extra; otherwise the
        // layout's own text stays.
        if(NombreModulo != null) {
            TextView txtTitulo = ((TextView) findViewById(R.id.txtTitulo));
            txtTitulo.setText(NombreModulo);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        Aplication.sendAnalytics("Ayuda",this);

        // The listener is registered here and cleared in onStop, so taps are handled only while
        // the activity is visible.
        imgViewRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(AyudaActivity.this,R.anim.image_click));
                if(urlAyuda.equals("")) cargarURLYPDF();
                else cargarPDF();
            }
        });

        if(urlAyuda.equals("")) cargarURLYPDF();
        else cargarPDF();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imgViewRecarga.setOnClickListener(null);
    }

    private void cargarURLYPDF(){
        // When there is no connection, a toast is shown and the current loader, page or reload
        // state is left unchanged.
        if(networkState.estaConectado()) {
            DatosEvento evento = DatosEvento.obtenerInstancia(getApplicationContext());
            ConectWS conectWS = new ConectWS(this, this);
            // The call is asynchronous, and this activity is passed as the listener for its
            // result.
            conectWS.execute("Ayuda", evento.obtenerIdEvento());

            mostrarLoader();
        }else Toast.makeText(this,getString(R.string.conexion_required),Toast.LENGTH_SHORT).show();
    }

    private void cargarPDF(){
        if(networkState.estaConectado()){
            final WebSettings webSettings = webViewAyuda.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webViewAyuda.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webViewAyuda.setWebViewClient(new WebViewClient() {
                // Each new client starts with this flag cleared, and onPageStarted clears it again
                // so an error from an earlier load does not hide a new page. onPageFinished still
                // fires after an error, so the flag keeps the reload button visible instead of
                // switching to the page.
                private boolean errorCarga = false;

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(!errorCarga) mostrarWebView();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    errorCarga = false;
                    mostrarLoader();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request,
                                            WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    errorCarga = true;
                    mostrarBotonRecarga();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                                WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    errorCarga = true;
                    mostrarBotonRecarga();
                }

            });
            // The document is shown through an embedded online viewer, with urlAyuda appended as
            // is as the viewer's url parameter.
            webViewAyuda.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" +urlAyuda);
        }else Toast.makeText(this,getString(R.string.conexion_required),Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu selection counts as handled, not only home.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        //Agregar efecto de transición
        overridePendingTransition(0,R.anim.exit_slide_down);
        linearSinMapas = (LinearLayout) findViewById(R.id.layoutNoMapas);
        linearSinMapas.setVisibility(View.GONE);
    }

    @Override
    public void onTaskCompleted(Object result) {
        // Any result that is not a jResult is treated as a failure and shows the reload button.
        if(result instanceof jResult) resultObtenerURL((jResult)result);
        else errorCargando();
    }

    @Override
    public void onTaskError(Object result) {
        errorCargando();
    }

    private void resultObtenerURL(jResult result){
        if(result.getSuccess()) {
            String data = result.getData().toString();
            try {
                // The data is turned into text and its square brackets are removed, so a
                // one-element array such as [{"UrlPdf":"a"}] becomes {"UrlPdf":"a"} and parses as
                // an object.
                String resultado = data.replace("[", "").replace("]", "");
                JSONObject jsonUser = new JSONObject(resultado);
                urlAyuda = jsonUser.getString("UrlPdf");

                cargarPDF();

            } catch (JSONException e) {
                e.printStackTrace();
                ocultarLoader();
            }
        }else errorCargando();
    }

    private void errorCargando(){
        mostrarBotonRecarga();
    }

    /**
     * Each of the four view-state methods sets all three views, so exactly one of loader, page or
     * reload button is visible afterwards.
     */
    private void mostrarLoader(){
        webViewAyuda.setVisibility(View.GONE);
        progressBarAyuda.setVisibility(View.VISIBLE);
        lyRecargaAyuda.setVisibility(View.GONE);
    }

    /**
     * Unlike the other states, this one also reveals the layoutNoMapas block and leaves the
     * loader, page and reload button hidden.
     */
    private void ocultarLoader(){
        webViewAyuda.setVisibility(View.GONE);
        progressBarAyuda.setVisibility(View.GONE);
        lyRecargaAyuda.setVisibility(View.GONE);
        linearSinMapas = (LinearLayout) findViewById(R.id.layoutNoMapas);
        linearSinMapas.setVisibility(View.VISIBLE);
    }

    private void mostrarWebView(){
        webViewAyuda.setVisibility(View.VISIBLE);
        progressBarAyuda.setVisibility(View.GONE);
        lyRecargaAyuda.setVisibility(View.GONE);
    }

    private void mostrarBotonRecarga(){
        webViewAyuda.setVisibility(View.GONE);
        progressBarAyuda.setVisibility(View.GONE);
        lyRecargaAyuda.setVisibility(View.VISIBLE);
    }

}
