/*
 * Lists a guest's meeting invitations for one schema and date, read from the local database
 * through DBProvider, and lets the user accept or reject each one. getView binds one invitation
 * and attaches both click handlers. Each handler asks for confirmation, swaps the two icons for a
 * progress bar, and calls the "ReunionesActualizarInvitacion" service through ConectWS with the
 * invitation id, a status code and the event id from DatosEvento. A successful accept opens
 * DetalleReunionActivity for that session and finishes the current activity. A successful reject
 * deletes the invitation locally and reloads the rows through the overridden notifyDataSetChanged,
 * and any failure or error brings the icons back.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Json.jInvitacionAsistenteReunion;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterReunionesInvitacionesInvitado extends BaseAdapter {

    /**
     * Rows currently shown; the whole list is replaced each time notifyDataSetChanged queries the
     * database again.
     */
    private List<jInvitacionAsistenteReunion> listInvitaciones;
    private Activity activity;
    private DBProvider dbProvider;
    /**
     * Supplies the schema id and date that filter the database query, both at construction and on
     * every reload.
     */
    private jEsquema esquema;

    public AdapterReunionesInvitacionesInvitado(Activity activity, jEsquema esquema) {
        this.activity = activity;
        this.dbProvider = new DBProvider(activity);
        this.esquema = esquema;
        // The initial load uses the same query as notifyDataSetChanged, so the two calls must keep
        // the same arguments for the list to stay consistent.
        listInvitaciones = dbProvider.obtenerInvitacionesReunionesAsistente(esquema.getIdEsquema(), esquema.getFecha());
    }

    @Override
    public int getCount() {
        return listInvitaciones.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the session id, not the invitation id, so two rows for the same session report
        // the same id.
        return listInvitaciones.get(position).getIdSesion();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_invitacion_invitado, null);
        }

        final jInvitacionAsistenteReunion item = listInvitaciones.get(position);
        final ImageView imgAceptar = (ImageView) view.findViewById(R.id.img_aceptar);
        final ImageView imgCancelar = (ImageView) view.findViewById(R.id.img_cancelar);
        TextView txtTituloReunion = (TextView) view.findViewById(R.id.txtTituloReunion);
        TextView txtFechaReunion = (TextView) view.findViewById(R.id.txtFechaReunion);
        TextView txtLugar = (TextView) view.findViewById(R.id.txtLugar);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // A recycled view may still be in the loading state of a previous item
        imgAceptar.setVisibility(View.VISIBLE);
        imgCancelar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        txtTituloReunion.setText(item.getNombreReunion());
        txtLugar.setText(item.getNombreLugar());
        // Shows only the text after the first space of each timestamp, so start "… 09:00" and end
        // "… 10:30" display as "09:00 a 10:30"; a value with no space has no element 1 and throws
        // ArrayIndexOutOfBoundsException.
        txtFechaReunion.setText(String.format("%s a %s", item.getFechaInicio().split(" ")[1], item.getFechaFin().split(" ")[1]));

        // Listeners are set again on every bind, so a recycled view's icons act on the item it
        // shows now rather than the one it showed before.
        clicAceptar(imgAceptar, imgCancelar, progressBar, item.getIdInvitacionXReunion(), String.valueOf(item.getIdSesion()));
        clicCancelar(imgAceptar, imgCancelar, progressBar, item.getIdInvitacionXReunion());

        return view;
    }

    /**
     * Attaches the accept flow to imgAceptar; the view ids and the session id are captured as
     * finals because the dialog and network callbacks run later, after getView has returned.
     */
    private void clicAceptar(final ImageView imgAceptar, final ImageView imgCancelar, final ProgressBar progressBar, final int IdInvitacionXReunion, final String IdSesion) {
        imgAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.image_click);
                // The animation is only visual feedback; the confirmation dialog opens right away
                // without waiting for it to end.
                view.startAnimation(myAnim);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirmación");
                builder.setMessage("¿Deseas aceptar la invitación?\n\nLas otras invitaciones y solicitudes serán rechazadas");
                builder.setPositiveButton("Aceptar Invitación", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hiding both icons while the request runs keeps the user from tapping
                        // accept or reject again until a callback restores them.
                        imgAceptar.setVisibility(View.GONE);
                        imgCancelar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(Object result) {
                                // The cast assumes ConectWS hands back a jResult for this service
                                // name; any other type would throw ClassCastException here.
                                jResult r = (jResult) result;
                if(r.getSuccess()) {
                                    Intent intent = new Intent(activity, DetalleReunionActivity.class);
                                    intent.putExtra("IdSesion", IdSesion);
                                    activity.startActivity(intent);
                                    // Finishing the activity takes the invitation list off the
                                    // back stack, so pressing back from the meeting detail does
                                    // not return to it.
                                    activity.finish();
                                } else {
                                    imgAceptar.setVisibility(View.VISIBLE);
                                    imgCancelar.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void onTaskError(Object error) {
                                imgAceptar.setVisibility(View.VISIBLE);
                                imgCancelar.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                        DatosEvento datosEvento = DatosEvento.obtenerInstancia(activity);
                        // Arguments are the service name, the invitation id, the status code and
                        // the event id; the accept dialog sends "1" and the reject dialog sends
                        // "2".
                        conectWS.execute("ReunionesActualizarInvitacion", String.valueOf(IdInvitacionXReunion), "1", datosEvento.obtenerIdEvento());
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Attaches the reject flow to imgCancelar, mirroring clicAceptar but staying on this screen
     * and updating the local table on success.
     */
    private void clicCancelar(final ImageView imgAceptar, final ImageView imgCancelar, final ProgressBar progressBar, final int IdInvitacionXReunion) {
        imgCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.image_click);
                view.startAnimation(myAnim);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Confirmación");
                builder.setMessage("¿Deseas rechazar la invitación?");
                builder.setPositiveButton("Rechazar Invitación", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imgAceptar.setVisibility(View.GONE);
                        imgCancelar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(Object result) {
                                jResult r = (jResult) result;

                                if (r.getSuccess()) {
                                    // The local delete has to come before notifyDataSetChanged,
                                    // because the override re-reads the table and the row
                                    // disappears only once it is gone from the database.
                                    dbProvider.eliminarInvitacion(IdInvitacionXReunion);
                                    // The icons are not restored here; the reload rebinds every
                                    // row, and getView sets them visible again for any row that is
                                    // still there.
                                    notifyDataSetChanged();
                                } else {
                                    imgAceptar.setVisibility(View.VISIBLE);
                                    imgCancelar.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onTaskError(Object error) {
                                imgAceptar.setVisibility(View.VISIBLE);
                                imgCancelar.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                        DatosEvento datosEvento = DatosEvento.obtenerInstancia(activity);
                        conectWS.execute("ReunionesActualizarInvitacion", String.valueOf(IdInvitacionXReunion), "2", datosEvento.obtenerIdEvento());
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        if(dbProvider == null) {
            dbProvider = new DBProvider(activity);
        }
        listInvitaciones = dbProvider.obtenerInvitacionesReunionesAsistente(esquema.getIdEsquema(), esquema.getFecha());
        super.notifyDataSetChanged();
    }
}
