/*
 * Third step of sign-up: takes the email from the previous screen and collects the et_nombre_pt2
 * text, the two apellido fields and an optional profile photo. It then forwards all of them to
 * RegistroDetalleEmpresaActivity. The photo comes from the camera or the gallery, through a popup
 * on the round image. onActivityResult decodes the result with PictureTools, shows it with Glide,
 * and GuardarImageServer stores it as a single-line Base64 JPEG in foto_con_formato. The camera
 * target, fileUriFoto or mCurrentPhotoPath, must be set before the camera starts and is read back
 * when the result arrives. It is also saved in the instance state, so it survives the activity
 * being recreated while the camera app is in front.
 */
package com.valrovel.eventos.Activity.Registro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.PictureTools;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegistroDetalleActivity extends AppCompatActivity {

    CircleImageView imgFoto;
    TextView tv_nombre_vacio;
    EditText et_nombre_pt2;
    /**
     * Replaced in onCreate by the "Correo" extra, which is null if the starting intent had none.
     */
    public String sCorreo = "";
    Button siguiente_btn;
    NetworkState ons;
    public String sNombre;
    private static final String APP_PATH = "Convencion";
    /**
     * Only this type makes getOutputMediaFile build a file; any other value gives null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int GALERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Shares the value 1 with REQUEST_ID_MULTIPLE_PERMISSIONS without conflict: one is an
     * activity-result code and the other a permission-request code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Absolute path of the file made by createImageFile; the REQUEST_TAKE_PHOTO result decodes
     * from it.
     */
    private String mCurrentPhotoPath;
    String sTomar;
    String sElegir;
    /**
     * Camera output file on older systems, or the gallery path wrapped as a Uri; its getPath() is
     * what gets decoded.
     */
    private Uri fileUriFoto;
    /**
     * Null until a photo result arrives, "" if decoding gave no bitmap, otherwise the Base64 JPEG
     * text sent as the "Foto" extra.
     */
    public String foto_con_formato;
    Activity act;
    Button regresar_login;
    String sError_result;
    MDToast mdToast;
    EditText et_apellidop_pt2;
    EditText et_apellidom_pt2;
    TextView apellido_vacio;
    public String sApellidoP;
    public String sApellidoM;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_detalle);
        // Restores the photo target saved in onSaveInstanceState, so a result that arrives after
        // recreation can still find its file.
        if (savedInstanceState != null) {
            fileUriFoto = savedInstanceState.getParcelable("fileUriFoto");
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ons = new NetworkState(this);
        imgFoto = (CircleImageView) findViewById(R.id.activity_registrodetalle_foto);
        tv_nombre_vacio = (TextView) findViewById(R.id.nombre_vacio_tv);
        et_nombre_pt2 = (EditText) findViewById(R.id.nombre_et_pt2);
        siguiente_btn = (Button) findViewById(R.id.btn_siguiente);
        et_apellidop_pt2 = (EditText) findViewById(R.id.et_apellidoP);
        apellido_vacio = (TextView) findViewById(R.id.apellido_vacio_tv);
        et_apellidom_pt2 = (EditText) findViewById(R.id.et_apellidoM);

        progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);
        regresar_login = (Button) findViewById(R.id.btn_regresar_registro);

        sCorreo = getIntent().getStringExtra("Correo");
        // Error text shown both when there is no connection and when the gallery path cannot be
        // resolved.
        sError_result = getResources().getString(R.string.error_result);

        TextView tv_politic = (TextView) findViewById(R.id.tv_aviso);
        String url = "https://asociacion.example/socios/aviso_privacidad.pdf";
        tv_politic.setText(Html.fromHtml("<html><a href=\"" + url + "\">Aviso de privacidad</a></html>"));
        tv_politic.setMovementMethod(LinkMovementMethod.getInstance());

        regresar_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        siguiente_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sNombre = et_nombre_pt2.getText().toString();
                sApellidoP = et_apellidop_pt2.getText().toString();
                sApellidoM = et_apellidom_pt2.getText().toString();

                // Only the name and first surname are required; et_apellidom_pt2 may be empty and
                // is forwarded as is.
                if (!sNombre.equals("") && !sApellidoP.equals("")) {
                    Intent intent = new Intent(RegistroDetalleActivity.this, RegistroDetalleEmpresaActivity.class);
                    intent.putExtra("Correo", sCorreo);
                    intent.putExtra("Nombre", sNombre);
                    intent.putExtra("ApellidoP", sApellidoP);
                    intent.putExtra("ApellidoM", sApellidoM);
                    // Sent even when no photo was chosen, in which case the receiver gets null.
                    intent.putExtra("Foto", foto_con_formato);
                    System.out.println( sApellidoM + sNombre + sApellidoM + sApellidoP + foto_con_formato);
                    startActivity(intent);
                } else {
                    mdToast = MDToast.makeText(getApplicationContext(), "Completa los campos obligatorios", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    mdToast.show();
                    // Each warning label is updated on its own, so a field that is now filled
                    // hides its label again.
                    if (sNombre.equals(""))
                        tv_nombre_vacio.setVisibility(View.VISIBLE);
                    else
                        tv_nombre_vacio.setVisibility(android.view.View.INVISIBLE);
                    if (sApellidoP.equals(""))
                        apellido_vacio.setVisibility(View.VISIBLE);
                    else
                        apellido_vacio.setVisibility(android.view.View.INVISIBLE);
                }
            }
        });

        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any missing camera or storage permission each time the photo is tapped;
                // the request does not block, so the popup still opens.
                revisarPermisosApp();
                ContextThemeWrapper ctw = new ContextThemeWrapper(getApplicationContext(), R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctw, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                // Forces the first menu entry to be shown.
                popup.getMenu().getItem(0).setVisible(true);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_tomar:
                                // On API 23 and above the camera permission is checked at run
                                // time; when it is missing, the tap only requests it and the user
                                // must pick the entry again.
                                if (Build.VERSION.SDK_INT > 22) {
                                    int rcCamara = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                                    if (rcCamara != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(RegistroDetalleActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    } else {
                                        if (ons.estaConectado()) {
                                            // Uses a FileProvider URI and REQUEST_TAKE_PHOTO, so
                                            // the result is read from mCurrentPhotoPath.
                                            dispatchTakePictureIntent();
                                        } else {
                                            mdToast = MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                            mdToast.show();
                                        }
                                    }
                                } else {
                                    if (ons.estaConectado()) {
                                        Intent intentPic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Older systems write to a fixed file named after the app
                                        // in shared storage, so each capture overwrites the
                                        // previous one.
                                        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                                        folder.mkdirs();
                                        File fileFoto = new File(folder, "porfilephoto.jpg");
                                        fileUriFoto = Uri.fromFile(fileFoto);
                                        intentPic.putExtra(MediaStore.EXTRA_OUTPUT, fileUriFoto);
                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                        StrictMode.setVmPolicy(builder.build());
                                        startActivityForResult(intentPic, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                    } else {
                                        mdToast = MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                        mdToast.show();
                                    }
                                }
                                return true;
                            case R.id.menu_elegir:
                                // The gallery branch checks the camera permission, not a storage
                                // one, before opening the picker on API 23 and above.
                                if (Build.VERSION.SDK_INT > 22) {
                                    int rcCamara = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                                    if (rcCamara != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(RegistroDetalleActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    } else {
                                        if (ons.estaConectado()) {
                                            Intent intentElegir = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intentElegir, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                        } else {
                                            mdToast = MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                            mdToast.show();
                                        }
                                    }
                                } else {
                                    if (ons.estaConectado()) {
                                        Intent intentElegir = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intentElegir, GALERY_IMAGE_ACTIVITY_REQUEST_CODE);
                                    } else {
                                        mdToast = MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                                        mdToast.show();
                                    }
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo target must outlive a process or activity restart caused by the external
        // camera or gallery app.
        outState.putParcelable("fileUriFoto", fileUriFoto);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen, with a slide-down exit; every item is reported
        // handled because true is always returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Shows sTomar or sElegir for the matching context item; other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.menu_tomar:
                Toast.makeText(getApplicationContext(), sTomar, Toast.LENGTH_LONG).show();
                return true;
            case R.id.menu_elegir:
                Toast.makeText(getApplicationContext(), sElegir, Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three result codes select where the image is: the fixed file for 100,
        // mCurrentPhotoPath for REQUEST_TAKE_PHOTO and a gallery lookup for 200; cancelled results
        // change nothing.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The same file is decoded to a bitmap for upload and loaded separately by Glide
                // for display, with caches off so a reused filename shows the new image.
                Bitmap folder = PictureTools.decodeSampledBitmapFromUri(fileUriFoto.getPath(), 50, 200);
                Glide.with(this)
                        .load(fileUriFoto.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_nuser))
                        .into(imgFoto);
                GuardarImageServer(folder);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Bitmap file = PictureTools.decodeSampledBitmapFromUri(mCurrentPhotoPath, 50, 200);
                Glide.with(this)
                        .load(mCurrentPhotoPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .crossFade()
                        .error(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_nuser))
                        .into(imgFoto);
                GuardarImageServer(file);
            }
        }
        else if (requestCode == GALERY_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the picked content URI to a file path by reading the MediaStore DATA
                // column from the first row.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getApplicationContext().getContentResolver().query(selectedImageUri, projection, null, null, null);
                String picturepath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(projection[0]);
                        if (column_index >= 0)
                            picturepath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
                // When the cursor is null, empty or lacks the column, an error is shown and the
                // earlier photo and foto_con_formato stay as they were.
                if (picturepath == null) {
                    mdToast = MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                    mdToast.show();
                    return;
                }
                // A plain path has no scheme, so getPath() gives it back unchanged; for example
                // "/sdcard/DCIM/a.jpg" parses to a Uri whose path is "/sdcard/DCIM/a.jpg".
                fileUriFoto = Uri.parse(picturepath);
                Bitmap Decoded_bitmap_from_github = PictureTools.decodeSampledBitmapFromUri(fileUriFoto.getPath(),
                        150, 150);
                Glide.with(this)
                        .load(fileUriFoto.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .error(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_nuser))
                        .crossFade()
                        .into(imgFoto);
                GuardarImageServer(Decoded_bitmap_from_github);
            }
        }
    }

    private static Uri getOutputMediaFileUri(int type, String faceID) {
        return Uri.fromFile(getOutputMediaFile(type, faceID));
    }

    /**
     * Builds Pictures/Convencion/IMG_<faceID>.jpg in public storage, for example IMG_7.jpg for
     * faceID "7"; returns null if the folder cannot be created or type is not MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type, String faceID) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), APP_PATH);
        if (!mediaStorageDir.exists())
            if (!mediaStorageDir.mkdirs()) return null;

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE)
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ faceID + ".jpg");
        else return null;
        return mediaFile;
    }

    /**
     * A null bitmap, as when decoding fails, sets foto_con_formato to "" rather than keeping an
     * older photo.
     */
    public void GuardarImageServer(Bitmap bitmap) {
        if (null != bitmap)
            foto_con_formato = CambiaBase64(bitmap);
        else
            foto_con_formato = "";
    }

    public String CambiaBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 60 no matter what the source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        // Base64.DEFAULT breaks lines every 76 characters; removing "\n" leaves the text on one
        // line for the intent extra.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT).replace("\n", "");
        return encodedImage;
    }

    /**
     * Does nothing when no app can handle image capture; when the file cannot be created it shows
     * a message and starts no camera.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {


            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                mdToast = MDToast.makeText(getApplicationContext(), "No se pudo crear el archivo de la foto", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                mdToast.show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".contentprovider" and must match a
                // FileProvider declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName().concat(".contentprovider"),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
    /**
     * Creates an empty file named like JPEG_yyyyMMdd_HHmmss_<random digits>.jpg in the app's own
     * external Pictures folder, so each capture gets a new file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path to decode the photo in onActivityResult
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        TouchEvent.dispatchTouchEvent(this, event, getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }

    /**
     * Collects only the camera, write and read storage permissions not yet granted and asks for
     * them in one request; when all are granted nothing is asked.
     */
    public void revisarPermisosApp() {
        int getPermisoCamara = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);
        int getPermisoEscritura = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int getPermisoLecturaSD = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listaPermisosPedir = new ArrayList<>();
        if (getPermisoCamara != PackageManager.PERMISSION_GRANTED) {
            listaPermisosPedir.add(Manifest.permission.CAMERA);
        }
        if (getPermisoEscritura != PackageManager.PERMISSION_GRANTED) {
            listaPermisosPedir.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (getPermisoLecturaSD != PackageManager.PERMISSION_GRANTED) {
            listaPermisosPedir.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listaPermisosPedir.isEmpty()) {
            ActivityCompat.requestPermissions(this, listaPermisosPedir.toArray(new String[listaPermisosPedir.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }
}
