/*
 * Shows the logged-in user's profile card, filled from the local database through DBProvider: the
 * user's labels and photo, a list of companions, an itinerary grid, and a QR code that holds the
 * user's contact fields encrypted with CryptLib. Tapping the photo opens a popup to pick a gallery
 * image or take a picture. The result comes back in onActivityResult, where the image is shown
 * with Glide, decoded small, turned into Base64 JPEG and sent as "GuardarFoto" through ConectWS. A
 * successful reply then starts the background "PerfilUpdate" call for the current event. The
 * fields fileUriFoto and mCurrentPhotoPath carry the photo location from launching the picker or
 * camera to its result, so they are set before that activity starts.
 */
package com.valrovel.eventos.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.PreViewActivity;
import com.valrovel.eventos.Adapter.AdapterAcompanante;
import com.valrovel.eventos.Adapter.AdapterItinerario;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.PictureTools;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jItinerarioD;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.facebook.FacebookSdk;
import com.google.zxing.WriterException;
import com.valdesekamdem.library.mdtoast.MDToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PerfilTarjetaFragment extends Fragment{

    /**
     * Request codes are matched in onActivityResult: 100 is the camera path for API 22 and below,
     * which uses a file Uri, 200 is the gallery, and 1 is the FileProvider camera path.
     * REQUEST_TAKE_PHOTO shares the value 1 with REQUEST_ID_MULTIPLE_PERMISSIONS, but one is an
     * activity result and the other a permission result, so they arrive through different
     * callbacks.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int GALERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Holds the QR bitmap produced in onCreateView.
     */
    Bitmap bitmap;
    /**
     * Set just before the camera intent for API 22 and below, or parsed from the gallery path. It
     * is read back when the result arrives.
     */
    private Uri fileUriFoto;

    /**
     * Used only by getOutputMediaFile, which returns a file only for MEDIA_TYPE_IMAGE and puts it
     * under the public Pictures folder in APP_PATH.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final String APP_PATH = "Convencion";
    CircleImageView imgFoto;
    //GridView
    GridView gvItinerario;
    ListView lvAcompanante;
    //ImagenQR
    ImageView qrImage;
    EditText edtValue;
    QRGEncoder qrgEncoder;

    //Tool
    String sError_result;
    /**
     * The hosting activity, used as the target of the permission requests made inside the popup
     * listener.
     */
    Activity act;
    View view;
    MDToast mdToast;
    ScrollView mScrollView;
    /**
     * Its estaConectado result gates both the gallery and camera options, because the chosen photo
     * is uploaded at once.
     */
    NetworkState ons;

    /**
     * Replaced by the DBProvider results in onCreateView. Element 0 of lUsuario is treated as the
     * current user here and in showImage.
     */
    ArrayList<jItinerarioD> lItinerario;
    ArrayList<jUsuarioEvento> lUsuario;

    /**
     * Request code for the batch request made by revisarPermisosApp.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static, so it is overwritten with the package name every time a view is created.
     */
    public static String PACKAGE_NAME;

    /**
     * Passed as the key to encryptPlainTextWithRandomIV in Contacto.
     */
    String key = "YOUR_ENCRYPTION_KEY";
    String TAG = "GenerateQRCode";
    /**
     * Separates the QR fields in the plain text before encryption.
     */
    String DELIMITADOR = "|";
    /**
     * These contact fields start empty. IDUSUARIO starts null, so if it is never assigned, string
     * concatenation writes the text "null" into the payload.
     */
    String USUARIO = "";
    String EMPRESA = "";
    String EMAIL = "";
    String TELEFONO = "";
    String IDUSUARIO;
    /**
     * Appended as the last field of the QR plain text.
     */
    String SELLO = "AcmeEventos";
    /**
     * The encrypted payload that is encoded into the QR image.
     */
    String inputValue;
    /**
     * Set by createImageFile before the camera starts, and read back for REQUEST_TAKE_PHOTO.
     */
    private String mCurrentPhotoPath;

    /**
     * The steps run in this order: load data, fill labels, build the QR code, attach the photo
     * menu, then size the itinerary grid. The QR step depends on lUsuario being loaded first.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_perfil_tarjeta, container, false);

        ons = new NetworkState(getActivity());
        act = getActivity();

        //ObjetosLayout
        lvAcompanante = (ListView)view.findViewById(R.id.perfil_lvAcompanante);
        // Takes the package name from the application context held by FacebookSdk.
        PACKAGE_NAME = FacebookSdk.getApplicationContext().getPackageName();
        TextView lblNombre = (TextView)view.findViewById(R.id.perfil_lblNombre);
        TextView lblEmpresa = (TextView)view.findViewById(R.id.perfil_lblEmpresa);
        TextView lblNoRegistro = (TextView)view.findViewById(R.id.perfil_noRegistro);
        imgFoto = (CircleImageView) view.findViewById(R.id.activity_perfil_foto);
        TextView lblEmptyAcompanante = (TextView)view.findViewById(R.id.perfil_emptyAcompanante);
        mScrollView = (ScrollView)view.findViewById(R.id.mScrollview);
        gvItinerario = (GridView)view.findViewById(R.id.perfil_gvwItinerario);

        // The "Login" preferences supply IdUsuario and Email. idUsuario is null when the key is
        // missing, and it is passed to the database queries as it is.
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String idUsuario = sp.getString("IdUsuario", null);
        sError_result = "Revise su conexión a internet";
        DBProvider db = new DBProvider(getActivity());
        lItinerario = new ArrayList<>();
        lUsuario = new ArrayList<>();

        // These assignments replace the empty lists created just above, so the lists can end up
        // null if DBProvider returns null.
        lUsuario = db.obtenerUsuario(idUsuario);
        lItinerario = db.obtenerItinerario();

        // Only the first user row is used. With no row, the labels and photo keep their layout
        // defaults.
        if(lUsuario != null && lUsuario.size() > 0) {
            lblNombre.setText(lUsuario.get(0).getNombre() + " " + lUsuario.get(0).getApellidoPaterno());
            if(lUsuario.get(0).getEmpresa() != null)
                lblEmpresa.setText(lUsuario.get(0).getEmpresa());

            // The check is on the user id, but the label shows the registration id.
            if(lUsuario.get(0).getIdUsuario() != null)
                lblNoRegistro.setText(lUsuario.get(0).getIdRegistro());

            // A null photo leaves the layout image. The else below belongs to the inner if, so
            // only an empty string shows ic_nuser. Any other value is loaded by Glide with disk
            // and memory caches off, so each load fetches the image again instead of reusing a
            // stored copy.
            if (lUsuario.get(0).getFoto() != null)
                if (!lUsuario.get(0).getFoto().equals("")) {

                    Glide.with(this)
                            .load(lUsuario.get(0).getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                            .crossFade()
                            .into(imgFoto);
                } else
                    imgFoto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser));

            ArrayList<jUsuarioEvento> lAcompanante = new ArrayList<>();

            // A null or empty companion list shows the empty label instead of the list.
            lAcompanante = db.obtenerAcompanante(idUsuario);
            if (lAcompanante != null) {
                if (lAcompanante.size() > 0) {
                    lblEmptyAcompanante.setVisibility(View.GONE);

                    AdapterAcompanante mAdapterAcompanante = new AdapterAcompanante(getActivity(), lAcompanante);
                    lvAcompanante.setAdapter(mAdapterAcompanante);
                    DetalleFragment.ListUtils.setDynamicHeight(lvAcompanante);

                } else
                    lblEmptyAcompanante.setVisibility(View.VISIBLE);
            } else
                lblEmptyAcompanante.setVisibility(View.VISIBLE);
        }

        //Generacion QR
        try {
            // If lUsuario is null or empty, get(0) throws and the catch swallows it. The fields
            // assigned before the throw keep their values and the rest stay at their defaults.
            // EMAIL comes from preferences, not from the database row.
            String EMAIL_USUARIO = sp.getString("Email", "");
            USUARIO = lUsuario.get(0).getNombre() + " " + lUsuario.get(0).getApellidoPaterno();
            EMPRESA = lUsuario.get(0).getEmpresa();
            EMAIL = EMAIL_USUARIO;
            TELEFONO = lUsuario.get(0).getTelefono();
            IDUSUARIO = lUsuario.get(0).getIdUsuario();
        }catch (Exception ex){
        }

        qrImage = (ImageView)view.findViewById(R.id.QR_Image);
        inputValue = Contacto(DELIMITADOR,USUARIO,EMPRESA,EMAIL,TELEFONO,IDUSUARIO,SELLO).trim();

        if (inputValue.length() > 0) {
            //Find screen size
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The QR side is three quarters of the shorter screen side. Multiplying before
            // dividing keeps integer math from giving 0: on a 1080 by 1920 screen, 1080*3 = 3240,
            // and 3240/4 = 810 px.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3/4;

            //Encode with a QR Code image
            qrgEncoder = new QRGEncoder(inputValue, null,
                    "TEXT_TYPE",
                    smallerDimension);
            try {
                // On a WriterException the failure is only logged, and the QR view stays empty.
                bitmap = qrgEncoder.encodeAsBitmap();
                qrImage.setImageBitmap(bitmap);
            } catch (WriterException e) {
                Log.v(TAG, e.toString());
            }
        } else {
            edtValue.setError("Required");
        }

        imgFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Runs on every tap before the popup opens. It requests whichever permissions are
                // missing, and the popup is shown whether or not they have been granted yet.
                revisarPermisosApp();
                ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctx, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                // Forces the first item of menu_main to be visible in this popup.
                popup.getMenu().getItem(0).setVisible(true);
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        switch (id) {
                            case R.id.menu_elegir:
                                try {
                                    // Runtime permissions apply from API 23. Only CAMERA is
                                    // checked, but both CAMERA and WRITE_EXTERNAL_STORAGE are
                                    // requested with code 101. When they are not granted, nothing
                                    // opens and the user has to choose the option again.
                                    if (Build.VERSION.SDK_INT > 22) {
                                        if (ContextCompat.checkSelfPermission(getActivity().getApplication().getApplicationContext(),
                                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(act,
                                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                        } else {
                                            // The connection is checked before picking because the
                                            // chosen photo is uploaded as soon as it returns.
                                            if (ons.estaConectado()) {
                                                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                startActivityForResult(galleryIntent, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                            } else {
                                                mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                                mdToast.show();
                                                return true;
                                            }
                                        }
                                    } else {
                                        if (ons.estaConectado()) {
                                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(galleryIntent, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                        } else {
                                            mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                            mdToast.show();
                                            return true;
                                        }
                                    }
                                }catch (Exception ex){
                                    mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), "Debes otorgar permisos en la configuración de tu teléfono", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                                    mdToast.show();
                                }
                                return true;
                            case R.id.menu_tomar:
                                try {
                                    if (Build.VERSION.SDK_INT > 22) {
                                        if (ContextCompat.checkSelfPermission(getActivity().getApplication().getApplicationContext(),
                                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(act,
                                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                        } else {
                                            if (ons.estaConectado()) {
                                                // Starts the camera with a FileProvider content Uri,
                                                // and its result comes back as REQUEST_TAKE_PHOTO.
                                                dispatchTakePictureIntent();
                                            } else {
                                                mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                                mdToast.show();
                                                return true;
                                            }
                                        }
                                    } else {
                                        // On API 22 and below, the camera writes to a fixed
                                        // "porfilephoto.jpg" in an external folder named after the
                                        // app, so each capture overwrites the previous one.
                                        if (ons.estaConectado()) {
                                            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                                                    getString(R.string.app_name));
                                            mediaStorageDir.mkdirs();

                                            File mediaFile = new File(mediaStorageDir, "porfilephoto" + ".jpg");

                                            fileUriFoto = Uri.fromFile(mediaFile);

                                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriFoto);
                                            // Installs a VM policy built with no detections, so no
                                            // VM-level StrictMode checks run from then on in the
                                            // process.
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());

                                            startActivityForResult(imageCaptureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                        } else {
                                            mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                            mdToast.show();
                                            return true;
                                        }
                                    }
                                }catch (Exception ex){
                                    mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), "Debes otorgar permisos en la configuración de tu teléfono", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                                    mdToast.show();
                                }
                                return true;
                            // Other items are consumed without any action.
                            default:
                                return true;
                        }
                    }
                });
            }
        });

        // The grid shows this view while it has no items.
        gvItinerario.setEmptyView(view.findViewById(android.R.id.empty));

        if (lItinerario != null && lItinerario.size() > 0) {
            AdapterItinerario mAdapterItinerario = new AdapterItinerario(getActivity(), lItinerario);
            gvItinerario.setAdapter(mAdapterItinerario);
            LinearLayout movLayout = (LinearLayout)view.findViewById(R.id.perfil_lygridIt);
            // With more than one item, the container is set to count × 350 px, for example 4 items
            // give 1400. With a single item, the layout keeps its XML height.
            int heightAdapter = gvItinerario.getCount();

            if(heightAdapter > 1) {
                int oneHeight = 350;
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightAdapter * oneHeight);
                movLayout.setLayoutParams(params);
            }
        }

        // Scrolls back to the top after the content has been filled.
        mScrollView.smoothScrollTo(0,0);
        return view;
    }

    /**
     * Checks CAMERA, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE, whatever the local variable
     * names suggest. Missing ones are gathered into one request with
     * REQUEST_ID_MULTIPLE_PERMISSIONS on the activity, and no request is made when all three are
     * granted.
     */
    public void revisarPermisosApp() {
        int PermissionWriteExternalStorage = ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.CAMERA);
        int PermissionReadExternalStorage = ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int PermissionAccessCoarseLocation = ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (PermissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        if (PermissionReadExternalStorage != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionAccessCoarseLocation != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!listPermissionsNeeded.isEmpty())
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
    }
    /**
     * Joins the six fields with DEL and encrypts the result with a random IV, so the same input
     * gives different ciphertext on each call. Any exception returns null. Both the plain and
     * encrypted text are printed to standard output.
     */
    private String Contacto(String DEL, String Usuario, String Empresa, String Email, String Telefono, String IdUsuario, String Sello){
        String EncryptedText = null;
        try{
            CryptLib _crypt = new CryptLib();
            String PlainText = Usuario + DEL + Empresa + DEL + Email + DEL + Telefono + DEL + IdUsuario + DEL + Sello;
            System.out.print(PlainText);
            EncryptedText = _crypt.encryptPlainTextWithRandomIV(PlainText, key);
            System.out.print(EncryptedText);
            return EncryptedText;
        }catch (Exception ex){
            return EncryptedText;
        }
    }

    /**
     * The context menu reuses the same menu_main items as the photo popup.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
    }

    /**
     * The home item finishes the activity with a slide-down exit. Every item, handled or not,
     * returns true and so is reported as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: // back button
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.exit_slide_down);
                    return true;
        }

        return true;
    }

    /**
     * Both photo items are consumed with no action here, because the popup listener in
     * onCreateView does the real work. Other items go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_elegir:


                return true;
            case R.id.menu_tomar:


                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Dispatches on the request code. Each successful path shows the full image with Glide, caches
     * off, and uploads a downsampled copy. A cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Decodes a reduced bitmap with a 200 by 200 target from the file path. That copy
                // is only for the upload, while the view loads the file itself through Glide.
                Bitmap bitmapNew = PictureTools.decodeSampledBitmapFromUri(fileUriFoto.getPath(), 200, 200);

                Glide.with(this)
                        .load(fileUriFoto.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                        .into(imgFoto);
                GuardarImageServer(bitmapNew);
            }
        } else if(requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == getActivity().RESULT_OK) {
                Bitmap bitmapNew = PictureTools.decodeSampledBitmapFromUri(mCurrentPhotoPath, 200, 200);
                Glide.with(this)
                        .load(mCurrentPhotoPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                        .into(imgFoto);
                GuardarImageServer(bitmapNew);
            }
        }
        else if (requestCode == GALERY_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Resolves the picked content Uri to a file path through the DATA column. The
                // cursor is closed in finally, and picturePath stays null when there is no row or
                // no such column.
                Uri selectedImage = data.getData();
                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0)
                            picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }

                // A null path makes Uri.parse throw. The catch then shows the cloud-photo warning
                // and stops before any upload.
                try {
                    fileUriFoto = Uri.parse(picturePath);
                }catch (Exception ex){
                    mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), "No puedes poner fotos cargadas de la nube.", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    mdToast.show();
                    return;
                }

                Bitmap bitmapNew = PictureTools.decodeSampledBitmapFromUri(fileUriFoto.getPath(), 200, 200);
                Glide.with(this)
                        .load(fileUriFoto.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .error(ContextCompat.getDrawable(getActivity(), R.drawable.ic_nuser))
                        .crossFade()
                        .into(imgFoto);
                GuardarImageServer(bitmapNew);
            }
        }
    }

    /**
     * Wraps the file from getOutputMediaFile in a file Uri.
     */
    private static Uri getOutputMediaFileUri(int type, String nombreImagen){
        return Uri.fromFile(getOutputMediaFile(type, nombreImagen));
    }

    /**
     * For example, nombreImagen "abc" gives Pictures/Convencion/IMG_abc.jpg. It returns null when
     * the folder cannot be created or the type is not MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type,String nombreImagen){

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_PATH);
        File mediaFile = null;

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }

        if(type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + nombreImagen + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    protected void attachBaseContext(Context newBase) {
        attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * A null bitmap leaves the string empty rather than null, so guardarImageServer still starts
     * the call, with an empty payload.
     */
    public void GuardarImageServer(Bitmap btmGuardar){
        String Base64 = "";
        if(btmGuardar != null)
            Base64 = CambiaBase64(btmGuardar);
        guardarImageServer(Base64);
    }

    /**
     * Runs the "GuardarFoto" call on the thread pool. Success is handed to wsResultRuta and an
     * error shows a toast. A null string shows the same error without making any call.
     */
    public void guardarImageServer(String sBase64){
        ConectWS Result = new ConectWS(getActivity(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                wsResultRuta(result);
            }

            @Override
            public void onTaskError(Object result) {
                mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), "Error al guardar foto", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                mdToast.show();
            }
        });

        if(sBase64 == null){
            mdToast = MDToast.makeText(FacebookSdk.getApplicationContext(), "Error al guardar foto", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            mdToast.show();
        }else {
            Result.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GuardarFoto", sBase64);
        }
    }

    /**
     * The result is cast to jResult. A null result is ignored silently, success triggers
     * actualizaFoto, and any other answer shows the connectivity message.
     */
    public void wsResultRuta(Object result){
        jResult mResultado = new jResult();
        mResultado = (jResult) result;

        if (mResultado != null) {
            if(mResultado.getSuccess())
                actualizaFoto();
            else
                Toast.makeText(getActivity().getApplicationContext(), sError_result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends "PerfilUpdate" with the event id from the DatosEvento singleton. No callback is
     * attached, so its outcome is not seen here.
     */
    public void actualizaFoto(){
        ConectWSBackground cwsb = new ConectWSBackground(getActivity());
        DatosEvento d = DatosEvento.obtenerInstancia(getActivity().getApplicationContext());
        cwsb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "PerfilUpdate", d.obtenerIdEvento());
    }

    /**
     * Compresses the bitmap as JPEG at quality 70. Base64.DEFAULT wraps lines every 76 characters,
     * and the replace removes those breaks so the payload is a single line.
     */
    public String CambiaBase64(Bitmap bitmap){
        String encodedImageData = "";
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,70,byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        encodedImageData = Base64.encodeToString(byteArray, Base64.DEFAULT).replace("\n","");
        return encodedImageData;
    }

    /**
     * Opens PreViewActivity with the stored photo URL as the "Uri" extra. lUsuario must have at
     * least one row, or get(0) throws.
     */
    public void showImage(){

        Bundle mBundle = new Bundle();
        mBundle.putString("Uri", lUsuario.get(0).getFoto());
        Intent  I = new Intent(getActivity(), PreViewActivity.class);
        I.putExtras(mBundle);
        startActivity(I);
    }

    @Override
    public void onStart () {
        super.onStart();
        // Sends the profile analytics event every time the fragment starts, not only on first
        // creation.
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_perfil), getActivity());
    }

    /**
     * Does nothing when no camera app can handle the intent. If the file cannot be created, the
     * IOException is swallowed and the camera is not started.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".contentprovider", and FileProvider only
                // resolves it if a provider with that authority is declared.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), FacebookSdk.getApplicationContext().getPackageName() + ".contentprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Names the file JPEG_ with a yyyyMMdd_HHmmss timestamp and an underscore, then createTempFile
     * appends generated digits and ".jpg", so two shots in the same second do not collide. It goes
     * in the app's own external Pictures directory. If that directory is null, createTempFile
     * falls back to the default temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Path read back in onActivityResult
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


}
