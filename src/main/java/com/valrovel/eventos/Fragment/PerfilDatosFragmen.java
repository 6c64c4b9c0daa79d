/*
 * Shows the profile of the user whose id is stored in the "Login" preferences, with name, company,
 * registration number, photo, companions and itinerary, and lets that user replace the profile
 * photo. onCreateView loads the user, companions and itinerary from the local database and fills
 * the views. Tapping the photo opens a popup to take a picture or pick one from the gallery. The
 * result comes back in onActivityResult, which shows the image, decodes a sampled bitmap and
 * passes it to GuardarImageServer. GuardarImageServer encodes the bitmap as Base64 and posts it
 * through ConectWS, and on success wsResultRuta starts a background profile refresh for the
 * current event.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.PreViewActivity;
import com.valrovel.eventos.Adapter.AdapterAcompanante;
import com.valrovel.eventos.Adapter.AdapterItinerario;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.PictureTools;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jItinerarioD;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PerfilDatosFragmen extends Fragment {
    View view;
    ScrollView mScrollView;
    NetworkState ons;
    Toolbar toolbar;
    String sElegir, sTomar, sVer, sGuardar_result,    sError_result,sString_cargando;
    CircleImageView imgFoto;
    /**
     * Request codes 100, 200 and 1 (REQUEST_TAKE_PHOTO) are distinct, so onActivityResult can tell
     * apart the pre-API-23 camera, the gallery and the FileProvider camera flow.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int GALERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Name of the folder under the public Pictures directory that getOutputMediaFile uses.
     */
    private static final String APP_PATH = "Convencion";
    private static final int MEDIA_TYPE_IMAGE = 1;
    Activity activity;
    /**
     * Set by the pre-API-23 camera flow before launching and by the gallery flow after picking;
     * onActivityResult reads its path.
     */
    private Uri fileUriFoto;
    private DatosEvento datosEvento;
    ListView lvAcompanante;
    GridView gvItinerario;
    ArrayList<jItinerarioD> lItinerario;
    ArrayList<jUsuarioEvento> lUsuario;
    Activity act;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Absolute path of the temp file from createImageFile; it has to be set before the camera
     * returns with REQUEST_TAKE_PHOTO.
     */
    private String mCurrentPhotoPath;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_perfil_datos, container, false);
        act = getActivity();
        ons = new NetworkState(getActivity());
        sGuardar_result = getResources().getString(R.string.perfil_guardado);
        // One message is used for every connectivity, upload and server-failure toast.
        sError_result = "Revise su conexión a internet";

        mScrollView = (ScrollView)view.findViewById(R.id.mScrollview);
        gvItinerario = (GridView)view.findViewById(R.id.perfil_gvwItinerario);

        // The id is null when the preferences hold no "IdUsuario" entry, and it is passed to the
        // database queries as is.
        SharedPreferences preferencias = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sIdUsuario = preferencias.getString("IdUsuario", null);
        DBProvider oDBProvider = new DBProvider(getActivity());
        lItinerario= new ArrayList<>();
        lUsuario = new ArrayList<>();
        lUsuario = oDBProvider.obtenerUsuario(sIdUsuario);
        lItinerario = oDBProvider.obtenerItinerario();
        lvAcompanante= (ListView)view.findViewById(R.id.perfil_lvAcompanante);
        TextView lblNombre = (TextView)view.findViewById(R.id.perfil_lblNombre);
        TextView lblEmpresa = (TextView)view.findViewById(R.id.perfil_lblEmpresa);
        TextView lblNoRegistro = (TextView)view.findViewById(R.id.perfil_noRegistro);

        imgFoto = (CircleImageView) view.findViewById(R.id.activity_perfil_foto);
        TextView lblLista =(TextView)view.findViewById(R.id.perfil_emptyAcompanante);
        // When no user row comes back, the name, company, photo and companion views keep their
        // layout defaults.
        if(lUsuario!=null) {
           if(lUsuario.size()>0) {
               // Only the first returned row is used; the shown name is getNombre and
               // getApellidoPaterno joined by one space.
               String sNombreDatos = lUsuario.get(0).getNombre() + " " + lUsuario.get(0).getApellidoPaterno();
               lblNombre.setText( sNombreDatos);
               if (lUsuario.get(0).getEmpresa()!=null)
                    lblEmpresa.setText(lUsuario.get(0).getEmpresa());
               if (lUsuario.get(0).getIdUsuario()!=null)
                   lblNoRegistro.setText(lUsuario.get(0).getIdRegistro());
               if (lUsuario.get(0).getFoto()!=null) {
                   if (!lUsuario.get(0).getFoto().equals("")) {
                       // Both the disk and memory caches are skipped, so each view creation
                       // fetches the photo again rather than showing a cached copy; a failed load
                       // falls back to ic_nuser.
                       Glide.with(this)
                               .load(lUsuario.get(0).getFoto())
                               .diskCacheStrategy( DiskCacheStrategy.NONE )
                               .skipMemoryCache( true )
                               .centerCrop()
                               .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                               .crossFade()
                               .into(imgFoto);
                   } else {
                       // An empty photo string shows the default avatar, while a null one leaves
                       // whatever the layout sets.
                       imgFoto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser));
                   }
               }
               ArrayList<jUsuarioEvento> lAcompanantes = new ArrayList<>();
               lAcompanantes =  oDBProvider.obtenerAcompanante( sIdUsuario);
               // The placeholder label is hidden only when at least one companion is found; a null
               // or empty result shows it.
               if (lAcompanantes!=null) {
                   if (lAcompanantes.size() > 0) {
                       lblLista.setVisibility(View.GONE);
                       AdapterAcompanante adaptador = new AdapterAcompanante(getActivity(), lAcompanantes);
                       lvAcompanante.setAdapter(adaptador);
                       DetalleFragment.ListUtils.setDynamicHeight(lvAcompanante);
                   } else {
                       lblLista.setVisibility(View.VISIBLE);
                   }
               }else {
                   lblLista.setVisibility(View.VISIBLE);
               }
           }

        }

        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is built on a themed wrapper so that it picks up the PopupMenu style.
                final Context wrapper = new ContextThemeWrapper(act, R.style.PopupMenu);//Para los menus
                PopupMenu popup = new PopupMenu(wrapper,v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                // The first item of menu_main is forced visible. The listener acts only on
                // menu_tomar and menu_elegir and returns true for any item.
                popup.getMenu().getItem(0).setVisible(true);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_tomar:
                                // On API 23 and up the camera permission is checked at runtime. If
                                // it is missing, camera and storage permissions are requested
                                // through the activity with code 101 and this tap does nothing
                                // more.
                                if (Build.VERSION.SDK_INT > 22) {
                                    if (ContextCompat.checkSelfPermission(getActivity().getApplication().getApplicationContext(),
                                            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    }else {
                                        // A connection is needed before capturing because the
                                        // captured picture goes straight to the upload; offline,
                                        // only a toast appears.
                                        if (ons.estaConectado()) {
                                            dispatchTakePictureIntent();
                                        } else {
                                            Toast.makeText(getActivity().getApplication().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }else {
                                    if (ons.estaConectado()) {
                                        // On the pre-API-23 path the camera writes into a fixed
                                        // file in an app-named folder on external storage, and
                                        // fileUriFoto keeps its file Uri for onActivityResult.
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//img from camara
                                        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                                        dir.mkdirs();
                                        File newfile = new File(dir, "porfilephoto.jpg");
                                        fileUriFoto = Uri.fromFile(newfile);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriFoto);
                                        // Installs a VM policy built with no checks, which
                                        // replaces any VM policy set earlier in the process.
                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                    } else {

                                        Toast.makeText(getActivity().getApplication().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
                                    }
                                }
                                break;
                            case R.id.menu_elegir:
                                // The gallery branch gates on the same CAMERA permission check as
                                // the camera branch and then needs a connection before the picker
                                // opens.
                                if (Build.VERSION.SDK_INT > 22) {
                                    if (ContextCompat.checkSelfPermission(getActivity().getApplication().getApplicationContext(),
                                            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    } else {
                                        if (ons.estaConectado()) {
                                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                        } else {

                                            Toast.makeText(getActivity().getApplication().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }else {
                                    if (ons.estaConectado()) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                    } else {

                                        Toast.makeText(getActivity().getApplication().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
                                    }
                                }

                                break;

                        }
                        return true;
                    }
                });
            }
        });

        // The itinerary grid shows android.R.id.empty while it has no adapter or no items.
        gvItinerario.setEmptyView(view.findViewById(android.R.id.empty));
        if (lItinerario!=null && lItinerario.size()>0) {
            AdapterItinerario abItinerario = new AdapterItinerario(getActivity(), lItinerario);
            gvItinerario.setAdapter(abItinerario);
            LinearLayout layoutGridItinerario =(LinearLayout)view.findViewById(R.id.perfil_lygridIt);
            int countItems = gvItinerario.getCount();
            // A single item keeps the layout's own height. With more items the container gets a
            // fixed height of count times 350 pixels, so 4 items give 1400.
            if (countItems>1) {
                int itemHeight = 350; //if each item has fixed height
                layoutGridItinerario.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, countItems* itemHeight));
            }
        }
        // Scrolls back to the top once the content is filled in.
        mScrollView.smoothScrollTo(0,0);
        return view;
    }


    //Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the same menu_main items that the photo popup uses into any context menu
        // registered for this fragment.
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled: it finishes the host activity and plays the slide-down
        // exit animation. True is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home://back
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.exit_slide_down);
                break;
        }
        return true;
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        // The two photo items only show a toast here; other items fall through to the default
        // handling.
        switch (viewId) {
            case R.id.menu_elegir:
                Toast.makeText(getActivity(), sElegir, Toast.LENGTH_LONG).show();
                return true;
            case R.id.menu_tomar:
                Toast.makeText(getActivity(), sTomar, Toast.LENGTH_LONG).show();
                return true;
        }
        return super.onContextItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three sources reach this method: code 100 (camera into fileUriFoto), REQUEST_TAKE_PHOTO
        // (camera into mCurrentPhotoPath) and the gallery. A camera result other than OK returns
        // without changes.
        if (requestCode== CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE ) {
            if (resultCode == Activity.RESULT_OK) {
                // The bitmap for the upload is decoded from the file path with 50 and 200 passed
                // to PictureTools. Glide loads the same file into the avatar with caching off, so
                // the new picture is what appears.
                Bitmap newimg =PictureTools.decodeSampledBitmapFromUri(  fileUriFoto.getPath(), 50, 200);
                  Glide.with(this)
                        .load(fileUriFoto.getPath())
                        .diskCacheStrategy( DiskCacheStrategy.NONE )
                        .skipMemoryCache( true )
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                        .into(imgFoto);
                //llamamos a guardar image
                   GuardarImageServer( newimg);
            } else
                return;
        }else if (requestCode==REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Same steps as the code-100 branch, but reading the file that createImageFile
                // reserved.
                Bitmap newimg =PictureTools.decodeSampledBitmapFromUri(  mCurrentPhotoPath, 50, 200);
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .diskCacheStrategy( DiskCacheStrategy.NONE )
                        .skipMemoryCache( true )
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                        .into(imgFoto);
                //llamamos a guardar image
                GuardarImageServer(newimg);
            } else
                return;
        } else if (requestCode == GALERY_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //Guardarlo en una variable global
            Uri selectedImage =  data.getData();
            // The picked content Uri is resolved to a file path through the MediaStore DATA
            // column.
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor =  getActivity().getContentResolver().query(selectedImage,
                    projection, null, null, null);
            String filePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // filePath stays null when the cursor is null or empty, or when it lacks the
                // column.
                if (cursor.moveToFirst() && columnIndex >= 0)
                    filePath = cursor.getString(columnIndex);
                cursor.close();
            }
            // Without a local path nothing is shown or uploaded, and the toast says that cloud
            // photos cannot be used.
            if (filePath == null) {
                Toast.makeText(getActivity(), "No puedes poner fotos cargadas de la nube.", Toast.LENGTH_LONG).show();
                return;
            }
            // Parsing a plain path keeps it as the Uri path, so "/storage/x.jpg" gives back
            // "/storage/x.jpg" from getPath() below.
            fileUriFoto = Uri.parse(filePath);
            Bitmap newimg =PictureTools.decodeSampledBitmapFromUri(  fileUriFoto.getPath(), 50, 200);
             Glide.with(this)
                     .load(fileUriFoto.getPath())
                     .diskCacheStrategy( DiskCacheStrategy.NONE )
                     .skipMemoryCache( true )
                     .centerCrop()
                     .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                     .crossFade()
                     .into(imgFoto);
            //llamamos a guardar image
             GuardarImageServer( newimg);
        }
    }

    private static Uri getOutputMediaFileUri(int type, String name) {
        return Uri.fromFile(getOutputMediaFile( type, name ));
    }
    /**
     * Builds Pictures/Convencion/IMG_<name>.jpg on public external storage. It returns null when
     * the folder cannot be created or when type is not MEDIA_TYPE_IMAGE.
     */
    private static java.io.File getOutputMediaFile(int type, String name){
        java.io.File mediaStorageDir = new java.io.File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), APP_PATH);
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        java.io.File mediaFile;
        if(type== MEDIA_TYPE_IMAGE){
            mediaFile = new java.io.File(mediaStorageDir.getPath() + java.io.File.separator
                    + "IMG_"+ name + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }
    protected void attachBaseContext(Context newBase) {
        attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void GuardarImageServer(Bitmap bitmap){
        String base = "";
        // A null bitmap leaves base as an empty string, and that empty string is still passed on.
        if (bitmap!=null) {
            base =   CambiaBase64(bitmap);
        }
        guardarImageServer(base);
    }
    public void guardarImageServer(String sBase){
        // The callback sends a result to wsResultRuta and any error to the connectivity toast.
        ConectWS ws = new ConectWS(getActivity(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                wsResultRuta(result);
            }

            @Override
            public void onTaskError(Object result) {
                Toast.makeText(getActivity().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
            }
        });
        if (sBase==null){
            Toast.makeText( getActivity().getApplicationContext(),getResources().getString(R.string.perfil_imgnoguardada), Toast.LENGTH_LONG).show();
        }else{
            // The upload runs on the shared thread pool with the operation name "GuardarFoto"
            // first and the Base64 payload second.
            ws.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"GuardarFoto", sBase});
        }

    }

    /**
     * A null result produces no message. Success shows the saved toast and starts the profile
     * refresh, and failure shows the connectivity toast.
     */
    public void wsResultRuta(Object result){
        jResult oResult = new jResult();
        oResult =(jResult) result;
        if (oResult!=null){
            if (oResult.getSuccess()) {

                Toast.makeText(getActivity(), sGuardar_result, Toast.LENGTH_SHORT).show();
                 actualizaFoto();
            }else{
                Toast.makeText(getActivity().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void actualizaFoto() {
        ConectWSBackground pushProfileB = new ConectWSBackground(getActivity());
        DatosEvento datoGlocal = DatosEvento.obtenerInstancia(getActivity().getApplicationContext());
        // Starts a background "PerfilUpdate" request with the current event id; its result is not
        // observed here.
        pushProfileB.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"PerfilUpdate", datoGlocal.obtenerIdEvento()});
    }
    //Cambio imagen a base 64
    public String CambiaBase64(Bitmap foto){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG is written at quality 40. Base64 flag 0 (DEFAULT) breaks lines every 76
        // characters, so the newlines are stripped to leave one continuous string.
        foto.compress(Bitmap.CompressFormat.JPEG, 40,baos);
        return   Base64.encodeToString(baos.toByteArray(),0).replace("\n", "");
    }

    public void showImage(){
        Bundle extras = new Bundle();
        // Opens PreViewActivity with the first user row's photo URL under "Uri", so lUsuario must
        // hold at least one entry.
        extras.putString("Uri", lUsuario.get(0).getFoto() );
        Intent oIntent;
        oIntent = new Intent(getActivity(), PreViewActivity.class);
        oIntent.putExtras(extras);
        startActivity(oIntent);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reports the profile screen view each time the fragment starts.
        Aplication.sendAnalytics(String.valueOf(getResources().getString(R.string.analytics_perfil)), getActivity());
    }
    private void dispatchTakePictureIntent() {
        // resolveActivity returns null when no app can handle the capture intent, and in that case
        // nothing is launched.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException leaves photoFile null, so the camera is not started and no message is
            // shown.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through a FileProvider whose authority is the package name
                // plus ".contentprovider"; getUriForFile throws if no provider is declared with
                // that authority.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        getActivity().getPackageName() + ".contentprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * The name prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp and an underscore. createTempFile
     * appends a unique part and ".jpg", and the file goes in the app's own external Pictures
     * folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The absolute path is saved before returning, because onActivityResult reads it for
        // REQUEST_TAKE_PHOTO after the camera returns.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Save the file path
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

}
