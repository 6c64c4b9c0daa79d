package com.valrovel.eventos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests and the start: one stub server for the whole JVM (the app's
 * Urls are read once, when the class loads), the launcher started from the manifest, and each
 * activity the app starts brought up in turn, running the main looper until the app settles.
 */
public class Host {
    public static final String DATA = System.getProperty("data", "stubs/data/sample.json");
    public static final StubServer SERVER = StubServer.start(DATA, 0, 0);

    static {
        System.setProperty("eventos.ws", SERVER.url());
        System.setProperty("eventos.ws.registro", SERVER.url());
        System.setProperty("eventos.socket.chat", SERVER.socketUrl());
        System.setProperty("eventos.socket.contactos", SERVER.socketUrl());
        System.setProperty("eventos.socket.conversation", SERVER.socketUrl());
    }

    private final List<ActivityController<? extends Activity>> pila = new ArrayList<>();

    /** A fresh server state from the data file, and the launcher activity of the manifest. */
    public static Host launch() {
        reset();
        return open();
    }

    /** The server state reloaded from the data file, for a test to change before it opens the app. */
    public static com.google.gson.JsonObject reset() {
        SERVER.load(DATA);
        return SERVER.state();
    }

    /** The launcher activity of the manifest, as the user's tap on the app icon starts it. */
    public static Host open() {
        newProcess();
        // Install-time permissions of the manifest are granted by the OS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A device has an ANDROID_ID; Robolectric's has none until it is set.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        installProviders();
        // Google Play services answer the advertising-id binding that the Facebook SDK waits for.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new android.content.ComponentName("com.google.android.gms", "AdvertisingIdService"), new android.os.Binder());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Host host = new Host();
        host.start(main.setClassName(RuntimeEnvironment.getApplication(), cls));
        return host;
    }

    /** Each test is a new app process: singletons that hold an earlier test's Application start empty again. */
    private static void newProcess() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.facebook.FacebookSdk.class, "sdkInitialized", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.karumi.dexter.Dexter.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.valrovel.eventos.Aplicacion.DatosEvento.class, "instancia", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        org.robolectric.util.ReflectionHelpers.setStaticField(org.altbeacon.beacon.BeaconManager.class, "sInstance", null);
    }

    /** Android creates the manifest's content providers when the app starts (FacebookInitProvider among them). */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        try {
            android.content.pm.ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA).providers;
            for (android.content.pm.ProviderInfo p : providers) {
                Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(p.name)).create(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!pila.isEmpty() && !current().isFinishing()) pila.get(pila.size() - 1).pause().stop();
            pila.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity showing now. */
    public Activity current() {
        return pila.get(pila.size() - 1).get();
    }

    /** Runs the main looper and starts the activities the app asks for until nothing happens for a while
     *  (no message for the main thread, no AsyncTask running). */
    public Host settle() {
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            java.util.concurrent.ThreadPoolExecutor tareas = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            if (!shadowOf(Looper.getMainLooper()).isIdle() || tareas.getActiveCount() > 0) quietSince = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else if (pila.size() > 1 && current().isFinishing()) {
                pila.remove(pila.size() - 1).pause().stop().destroy();
                while (pila.size() > 1 && current().isFinishing()) pila.remove(pila.size() - 1).destroy();
                pila.get(pila.size() - 1).restart().resume();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** The screen showing is covered for a moment (a system dialog): it pauses until what its pause started is done,
     *  then resumes. The main grid's first pause after login reloads AGENDA and TEMAS (delete, then insert), so a test
     *  lets that reload end before it opens a screen that reads them. */
    public Host pausa() {
        pila.get(pila.size() - 1).pause();
        settle();
        pila.get(pila.size() - 1).resume();
        return this;
    }

    public Host tap(int id) {
        current().findViewById(id).performClick();
        return settle();
    }

    /** Taps the main grid's module (id = IdModulo) once its item has loaded. */
    public Host module(int idModulo) {
        android.widget.GridView grid = (android.widget.GridView) current().findViewById(R.id.gridView);
        for (int n = 0; n < 20; n++) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.getAdapter().getItemId(i) == idModulo && grid.getAdapter().isEnabled(i)) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, idModulo);
                    return settle();
                }
            }
            settle();
        }
        throw new AssertionError("module " + idModulo + " not ready");
    }

    public Host type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
        return this;
    }

    /** From the launcher through login, intro and the event list to the main grid. */
    public static Host atMainGrid(String email, String password) {
        Host host = Host.launch().settle()
                .type(R.id.activity_login_txtUsuario, email).type(R.id.activity_login_txtPassword, password)
                .tap(R.id.activity_login_btnSingIn);
        return host.tap(R.id.btn_Intro);
    }

    /** The texts the current screen shows. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public void screenshot(String file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
