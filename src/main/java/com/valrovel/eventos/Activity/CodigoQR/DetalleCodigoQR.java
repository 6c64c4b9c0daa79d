/*
 * Shows the signed-in user's own contact data as an encrypted QR code and handles the result of
 * scanning another user's code. On creation it colours the toolbar from the event data and loads
 * the user's first database row. Contacto joins name, company, email, phone, user id and a fixed
 * seal with "|" and encrypts the text, which is then drawn as a bitmap. The scan button launches
 * CodigoQrActivity for a result. onActivityResult parses a returned barcode the same way that
 * activity does, fills in a new contact and reports the scan through wsRegistrarContacto, so the
 * field order in Contacto must match the indexes used when parsing.
 */
package com.valrovel.eventos.Activity.CodigoQR;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.WriterException;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DetalleCodigoQR extends AppCompatActivity {

    TextView tvNombre;
    private Toolbar toolbar;
    private DatosEvento datosEvento;
    NetworkState ons;
    private static final String TAG = "BarcodeMain";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    Button btnEscanear;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    int iniciarIntent;
    /**
     * IDUSUARIO stays null if the database lookup fails, and string concatenation in Contacto then
     * writes it as the text "null".
     */
    String sIdUsuario, sIdUsuarioEscaneado, miToken,IDUSUARIO;
    MDToast mdToast;

    //ATRIBUTOS QR
    String key = "YOUR_ENCRYPTION_KEY";
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    String inputValue,desencriptado, DELIMITADOR = "|";
    private String cadena;
    private String usuario;
    private String empresa;
    private String email;
    private String telefono;
    private String sello;
    /**
     * These empty defaults are what Contacto encodes when the user row cannot be loaded.
     */
    String USUARIO = "";
    String EMPRESA = "";
    String EMAIL = "";
    String TELEFONO = "";

    /**
     * Appended as the sixth field of every payload built here, so readers of these cards take the
     * six-field branch.
     */
    String SELLO = "AcmeEventos";

    EditText edtValue;
    ImageView qrImage;
    ArrayList<jUsuarioEvento> lUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_codigo_qr);
        // Sets the app-wide default font configuration each time this screen is created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        setContentView(R.layout.activity_detalle_codigo_qr);
        this.setTitle("");
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        ons = new NetworkState(this);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Both event colour strings must be valid for Color.parseColor, which throws on a
        // malformed value; nothing here catches that exception.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        this.toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        this.setSupportActionBar(this.toolbar);

        Intent itNombre = getIntent();
        // Optional title from the caller; when it is absent, the layout's own title text stays.
        String nombre = itNombre.getStringExtra("NombreModulo");

        tvNombre = (TextView) findViewById(R.id.tv_nombreQR);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Login", 0);
        miToken = sharedPreferences.getString("Token", "");



        if (nombre != null)
            ((TextView) findViewById(R.id.lblTitulo)).setText(nombre);

        try {
            // Any exception while configuring the action bar is ignored so the screen still opens.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setElevation(0);
        } catch (Exception ex) {
        }

        try {
            // Only the first row returned for the stored user id is used. An empty list or a
            // lookup error is swallowed and leaves the remaining fields at their defaults.
            DBProvider provider = new DBProvider(getApplicationContext());
            lUsuario = new ArrayList<>();
            sIdUsuario = sharedPreferences.getString("IdUsuario", null);
            lUsuario = provider.obtenerUsuario(sIdUsuario);
            // The email comes from the login preferences, not from the database row.
            String Email = sharedPreferences.getString("Email", "");
            USUARIO = lUsuario.get(0).getNombre() + " " + lUsuario.get(0).getApellidoPaterno();
            tvNombre.setText(USUARIO.toString());
            System.out.println(USUARIO);
            EMPRESA = lUsuario.get(0).getEmpresa();
            EMAIL = Email;
            TELEFONO = lUsuario.get(0).getTelefono();
            IDUSUARIO = lUsuario.get(0).getIdUsuario();
        } catch (Exception e) { }

        qrImage = (ImageView) findViewById(R.id.QR_Image);
        // This field order (name, company, email, phone, user id, seal) is the order both readers
        // index.
        inputValue = Contacto(DELIMITADOR,USUARIO,EMPRESA,EMAIL,TELEFONO,IDUSUARIO,SELLO).trim();
        if (inputValue.length() > 0) {
            WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The QR is three quarters of the shorter screen side; on a 1080 by 1920 display that
            // is 1080 * 3 / 4 = 810 pixels, with the multiplication done first so integer
            // truncation happens only at the end.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 4;
            qrgEncoder = new QRGEncoder(inputValue, null, QRGContents.Type.TEXT, smallerDimension);
            try {
                bitmap = qrgEncoder.encodeAsBitmap();
                qrImage.setImageBitmap(bitmap);
            } catch (WriterException e) {
                Log.v(TAG, e.toString());
            }
        } else {
            edtValue.setError("Required");
        }

        btnEscanear = (Button) this.findViewById(R.id.btn_escanear);

        btnEscanear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarCamara();

            }
        });


    }

    // PERMITE INICIAR CAMARA PARA QR
    public void iniciarCamara() {
       try
       {
           // CodigoQrActivity requests the camera permission itself, so this only launches it; the
           // catch covers a failure to start the activity.
           Intent intent = new Intent(getApplicationContext(), CodigoQrActivity.class);
           startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
        }catch (Exception ex){
            mdToast = MDToast.makeText(getApplicationContext(), "Debes otorgar permisos en la configuración de tu teléfono",
                    MDToast.LENGTH_LONG, 2);
            mdToast.show(); }


    }

    /**
     * The parameters shadow the fields of the same names, so only the passed values are used. The
     * method returns the ciphertext, or null when encryption throws.
     */
    private String Contacto(String DELIMITADOR ,String Usuario, String Empresa,String Email, String Telefono, String IDUSUARIO, String SELLO) {
        String encriptado = null;


        try {
            CryptLib _crypt = new CryptLib();
            // A field that contains "|" changes the field count the reader sees, which shifts the
            // fields that follow it.
            String texto = Usuario + DELIMITADOR + Empresa + DELIMITADOR + Email + DELIMITADOR + Telefono + DELIMITADOR + IDUSUARIO + DELIMITADOR + SELLO;
            System.out.print(texto);
            encriptado = _crypt.encryptPlainTextWithRandomIV(texto, key);
            System.out.print(encriptado);

        } catch (Exception e) {

        }

        return encriptado;

    }

    //RESPUESTA DE LA CAMARA PARA LEER QR
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_READER_REQUEST_CODE) {
            // CommonStatusCodes.SUCCESS is 0, the same value as RESULT_CANCELED, so a scanner that
            // finishes without setting a result still enters this branch, with null data.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                try {
                    if (data != null) {
                    //QR LEIDO Y DESENCRIPTADO
                    CryptLib _crypt = new CryptLib();
                        // Reads a Mobile Vision Barcode parcelable from the "Barcode" extra and
                        // uses its displayValue as the scanned text.
                        Barcode barcode = data.getParcelableExtra("Barcode");
                        String qrResult = barcode.displayValue;
                        String separador = "|";
                        // As in the scanner activity, only the text before the first "|" is
                        // decrypted.
                        StringTokenizer st = new StringTokenizer(qrResult,separador);
                        cadena = st.nextToken();
                        System.out.print(cadena);
                        // Reset so that a failed decryption yields null rather than a previous
                        // scan's text; the split then throws, and the outer catch only prints the
                        // error.
                        desencriptado = null;
                        try {
                            desencriptado = _crypt.decryptCipherTextWithRandomIV(cadena,key);
                        System.out.print(desencriptado);
                    } catch (Exception ex) {         }
                    //SEPARAR CADENA DESENCRIPTADA
                    String[] texto = desencriptado.split("\\|", -1);
                    System.out.print(texto);
                    usuario = texto[0];
                    System.out.print(usuario);
                    empresa = texto[1];
                    System.out.print(empresa);
                    email = texto[2];
                    System.out.print(email);
                    telefono = texto[3];
                    System.out.print(telefono);
                    sIdUsuarioEscaneado = texto[4];
                    boolean hayMasElementos = texto.length > 5;
                    if (hayMasElementos) {
                        sello = texto[5];
                        System.out.print(sello);
                    } else {
                        sello = telefono;
                        telefono = "";
                    }
                        System.out.println("telefono"+telefono+" sello "+sello);
                        // The suffix is added only to the name stored in the contact.
                        usuario = usuario+" (Evento Ejemplo)";
                        // Opens the contacts editor and reports the scan right away; the report
                        // does not wait for the user to save the contact.
                        writeContact(usuario,empresa,email,telefono,sello);
                        wsRegistrarContacto();

                        Log.d(TAG, "Barcode read: " + barcode.displayValue);
                    } else {
                        Log.d(TAG, "No barcode captured, intent data is null");
                    }
                } catch (Exception e) {
                    System.out.println(e);

                }
            }
        } else {
            // Wrapped so that an exception from the superclass handling is printed instead of
            // escaping.
            try {
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }


    }

//ESCRIBIR CONTACTO EN AGENDA

    private void writeContact( String name, String company, String email, String phone, String skype) {
        // Builds the same prefilled insert request as the scanner activity, with work phone and
        // work email; saving is left to the user in the contacts app.
        Intent intent = new Intent(Intent.ACTION_INSERT);

        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name).putExtra(ContactsContract.Intents.Insert.COMPANY, company)

                .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)

                .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);

        startActivity(intent);
    }

    /**
     * Sends the same request as CodigoQrActivity.wsRecuperar: this user's id, the scanned id and
     * the token on the thread pool executor, and nothing when offline. sIdUsuario is set inside
     * onCreate's database try block after the provider is created, so it stays null if creating
     * the provider throws.
     */
    public void wsRegistrarContacto() {
        if(ons.estaConectado())
        {
            new ConectWSBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Networking", sIdUsuario, sIdUsuarioEscaneado, miToken);

        }
    }

}
