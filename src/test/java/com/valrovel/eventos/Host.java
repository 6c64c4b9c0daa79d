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
        SERVER.load(DATA);
        // A device has an ANDROID_ID; Robolectric's has none until it is set.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        installProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Host host = new Host();
        host.start(main.setClassName(RuntimeEnvironment.getApplication(), cls));
        return host;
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
            pila.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity showing now. */
    public Activity current() {
        return pila.get(pila.size() - 1).get();
    }

    /** Runs the main looper and starts the activities the app asks for until nothing happens for a while. */
    public Host settle() {
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else if (pila.size() > 1 && current().isFinishing()) {
                pila.remove(pila.size() - 1).pause().stop().destroy();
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

    public Host tap(int id) {
        current().findViewById(id).performClick();
        return settle();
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
