/*
 * Runs a camera QR scanner that turns a scanned, encrypted contact card into a new phone contact
 * and a server call. Dexter requests camera permission when the activity is created. On grant, the
 * scanner view gets this activity as its result handler and starts the camera. The pause and
 * resume flags restart the camera only after a pause has stopped it. Each decoded result is
 * decrypted, split into fields, passed to the contacts app through writeContact and reported
 * through wsRecuperar, and then the activity finishes. An exception escaping that path shows a
 * toast and opens DetalleCodigoQR instead.
 */
package com.valrovel.eventos.Activity.CodigoQR;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.R;
import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.StringTokenizer;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodigoQrActivity extends AppCompatActivity
        implements ZXingScannerView.ResultHandler {
        private static final String TAG = "BarcodeMain";
        /**
         * Same literal that DetalleCodigoQR passes when encrypting its QR payload; decryption here
         * uses this value.
         */
        String key = "YOUR_ENCRYPTION_KEY";

private ZXingScannerView zXingScannerView;

private TextView txtResult;

private Toolbar toolbar;
private DatosEvento datosEvento;
Button btnEscanear;

NetworkState ons;
String sIdUsuario, sIdUsuarioEscaneado, miToken;

TextView tvNombre;
        String desencriptado;
private String cadena;
private String usuario;
private String empresa;
private String email;
private String telefono;
private String sello;
        MDToast mdToast;
/**
 * camaraIniciada is set only when the permission callback starts the camera, and camaraDetenida
 * marks that onPause stopped it, so onResume restarts the camera only in that case.
 */
private boolean camaraIniciada;
private boolean camaraDetenida;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo_qr);
        zXingScannerView=(ZXingScannerView)findViewById(R.id.zxscan);
        txtResult=(TextView)findViewById(R.id.txt_result);
        ons = new NetworkState(this);
        // IdUsuario is null when no login is stored, and the token defaults to an empty string;
        // wsRecuperar forwards both unchanged.
        sIdUsuario = getSharedPreferences("Login", 0).getString("IdUsuario", null);
        miToken = getSharedPreferences("Login", 0).getString("Token", "");

        // The camera starts only from the grant callback, so when permission is denied the view
        // stays idle and only a toast appears.
        Dexter.withActivity(this).
        withPermission(Manifest.permission.CAMERA)
        .withListener(new PermissionListener() {
@Override
public void onPermissionGranted(PermissionGrantedResponse response) {
        zXingScannerView.setResultHandler(CodigoQrActivity.this);
        zXingScannerView.startCamera();
        camaraIniciada = true;
        }

@Override
public void onPermissionDenied(PermissionDeniedResponse response) {
        Toast.makeText(CodigoQrActivity.this,"permisos",Toast.LENGTH_LONG).show();
        }

@Override
public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues the request without first showing the user any explanation.
        token.continuePermissionRequest();
        }
        }).check();


        }

@Override
protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds this flag false, so the camera is not started a
        // second time alongside the permission callback.
        if (camaraDetenida) {
        camaraDetenida = false;
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
        }
        }

@Override
protected void onPause() {
        // Skips stopCamera when permission was never granted, and records the stop so onResume
        // knows to restart.
        if (camaraIniciada) {
        zXingScannerView.stopCamera();
        camaraDetenida = true;
        }
        super.onPause();
        }

@Override
protected void onDestroy() {
        zXingScannerView.stopCamera();
        super.onDestroy();
        }

@Override
public void handleResult(Result rawResult) {
        try {
        txtResult.setText(rawResult.getText());
        // Restarts the camera after a decode so scanning can continue if this activity stays open.
        this.zXingScannerView.startCamera();

        //QR LEIDO Y DESENCRIPTADO
        CryptLib _crypt = new CryptLib();

        String qrResult=rawResult.getText();
        String separador = "|";
        // Only the text before the first "|" is treated as ciphertext; a scan with no tokens makes
        // nextToken throw, which the outer catch reports.
        StringTokenizer st = new StringTokenizer(qrResult,separador);
        cadena = st.nextToken();
        System.out.print(cadena);
            try {
                // A decryption failure is swallowed here, so desencriptado keeps its earlier
                // value; when that value is still null, the split below throws and the outer catch
                // handles it.
                desencriptado = _crypt.decryptCipherTextWithRandomIV(cadena,key);
            System.out.print(desencriptado);
        } catch (Exception e) {         }
        //SEPARAR CADENA DESENCRIPTADA
        String[] texto = desencriptado.split("\\|", -1);
        System.out.print(texto);
        // A missing field makes the index throw ArrayIndexOutOfBoundsException, and the outer
        // catch turns that into the "not compatible" toast.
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
        // With only five fields, the fourth field is moved into the seal and the phone is left
        // empty.
        if (hayMasElementos) {
            sello = texto[5];
            System.out.print(sello);
        } else {
            sello = telefono;
            telefono = "";
        }
        System.out.println("telefono"+telefono+" sello "+sello);
        // The suffix is added after parsing, so it appears only in the saved contact name.
        usuario = usuario+" (Evento Ejemplo)";
        //AGENDAR EN CONTACTOS
        writeContact(usuario,empresa,email,telefono,sello);

        wsRecuperar();
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED with no data.
        finish();
        Log.d(TAG, "Barcode read: " + rawResult.getText());

        }catch (Exception e){
        Log.d(TAG, "----> FALLO Barcode read: ");
        mdToast = MDToast.makeText(getApplicationContext(), "Código QR no compatible, intente de nuevo",
        MDToast.LENGTH_LONG, 3);
        mdToast.show();
        Intent i = new Intent(CodigoQrActivity.this, DetalleCodigoQR.class);
        startActivity(i);
        }

        }

//ESCRIBIR CONTACTO EN AGENDA

    private void writeContact( String name, String company, String email, String phone, String skype) {
        // Opens the contacts app's insert screen with the name, company, work phone and work email
        // filled in; the contact is stored only if the user saves it there.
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
     * Sends nothing when NetworkState reports no connection. THREAD_POOL_EXECUTOR lets the task
     * run alongside other AsyncTasks instead of queuing behind them. The arguments are a fixed
     * label, this user's id, the scanned user's id and the token.
     */
    public void wsRecuperar() {
        if(ons.estaConectado())
        {

            new ConectWSBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Networking", sIdUsuario, sIdUsuarioEscaneado, miToken);

        }
    }
        }
