/*
 * Lists the invitees of one meeting with their status and registration type, and lets a host
 * accept or reject each one. For a host, the upper-cased status text decides which of the check
 * and uncheck icons show; for anyone else both icons and the type label are hidden. A tap sets a
 * loading flag on the jInvitado itself, redraws, and passes session id, user id, registration type
 * and status id to aceptarInvitado or rechazarInvitado on the fragment. The flag lives on the data
 * object, so the progress bar stays across rebinds until other code clears it, since this adapter
 * never resets it.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Fragment.DetalleReunionInvitadosFragment;
import com.valrovel.eventos.Json.jInvitado;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterReunionesInvitadosdetalle extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jInvitado> items;
    /**
     * Held as a plain Fragment; check and checkUn only forward to it when it is a
     * DetalleReunionInvitadosFragment.
     */
    Fragment mfragment;
    /**
     * True for the meeting's host, who sees the type label and the action icons.
     */
    boolean esAnfitrion;

    public AdapterReunionesInvitadosdetalle(Activity activity, ArrayList<jInvitado> items, DetalleReunionInvitadosFragment nombrefragment, boolean esAnfitrion) {
        this.activity = activity;
        this.items = items;
        this.mfragment = nombrefragment;
        this.esAnfitrion = esAnfitrion;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position, so a recycled view only ever comes back for the same row.
        return getCount() > 0 ? getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(items.get(position).getIdUsuario());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;

        if (v == null)
            v = inflater.inflate(R.layout.item_reunioninvitadodetalle, null);

        final jInvitado oInvitado = items.get(position);

        TextView txtIdInvD = (TextView) v.findViewById(R.id.item_reunioninvitado_idInvD);
        TextView txtNombre = (TextView) v.findViewById(R.id.item_reunioninvitado_nombre);
        TextView txtEmpresa = (TextView) v.findViewById(R.id.item_reunioninvitado_empresa);
        TextView txtEstatus = (TextView) v.findViewById(R.id.item_reunioninvitado_estatus);
        TextView txtTipo = (TextView) v.findViewById(R.id.item_reunionininvitado_tipo);
        ImageView imgFoto = (ImageView) v.findViewById(R.id.item_reunioninvitado_foto);
        ImageView imgCheck = (ImageView) v.findViewById(R.id.item_reunioninvitado_check);
        ImageView imgUncheck = (ImageView) v.findViewById(R.id.item_reunioninvitado_uncheck);
        LinearLayout lyProgressBar = (LinearLayout) v.findViewById(R.id.item_reunioninvitado_lyProgressBar);
        LinearLayout lyCheck = (LinearLayout) v.findViewById(R.id.item_reunioninvitado_lycheck);

        if (esAnfitrion) {
            txtTipo.setVisibility(View.VISIBLE);
        } else {
            txtTipo.setVisibility(View.GONE);
        }


        txtIdInvD.setText(oInvitado.getIdUsuario());
        txtNombre.setText(oInvitado.getNombre() + " " + oInvitado.getApellidoPaterno());
        txtEmpresa.setText(oInvitado.getNombreEmpresa());
        // getEstatus must return non-null here and in the switch below, or these calls throw
        // NullPointerException.
        txtEstatus.setText(oInvitado.getEstatus().getEstatus());
        txtTipo.setText(oInvitado.getEstatus().getTipoRegistro());

        // A null photo URL leaves the image view untouched, while an empty one shows the
        // placeholder icon.
        if (oInvitado.getFoto() != null) {
            if (!oInvitado.getFoto().equals("")) {
                try {
                    Glide.with(activity).load(oInvitado.getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .crossFade()
                            .into(imgFoto);
                } catch (Exception ex) {
                }
            } else {
                imgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
            }
        }

        if (esAnfitrion) {
            // Matching on the upper-cased text means "Enviada" and "ENVIADA" behave the same, and
            // any status not listed shows both icons.
            switch (oInvitado.getEstatus().getEstatus().toUpperCase()) {
                case "EN ESPERA":
                    imgUncheck.setVisibility(View.VISIBLE);
                    imgCheck.setVisibility(View.GONE);
                    break;
                case "ENVIADA":
                    // A sent "SOLICITUD" gets both icons, while any other sent registration type
                    // gets only the uncheck icon.
                    if (oInvitado.getEstatus().getTipoRegistro().toUpperCase().equals("SOLICITUD")) {
                        imgUncheck.setVisibility(View.VISIBLE);
                        imgCheck.setVisibility(View.VISIBLE);
                    } else {
                        imgUncheck.setVisibility(View.VISIBLE);
                        imgCheck.setVisibility(View.GONE);
                    }
                    break;
                case "RECHAZADA":
                    imgUncheck.setVisibility(View.GONE);
                    imgCheck.setVisibility(View.GONE);
                    break;
                case "CONFIRMADA":
                    imgUncheck.setVisibility(View.VISIBLE);
                    imgCheck.setVisibility(View.GONE);
                    break;
                case "CANCELADA":
                    imgUncheck.setVisibility(View.GONE);
                    imgCheck.setVisibility(View.GONE);
                    break;
                default:
                    imgUncheck.setVisibility(View.VISIBLE);
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            imgUncheck.setVisibility(View.GONE);
            imgCheck.setVisibility(View.GONE);
        }

        imgUncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the redraw, so this row switches to the progress bar as
                // soon as it is tapped.
                oInvitado.setEstaCargando(true);
                AdapterReunionesInvitadosdetalle.this.notifyDataSetChanged();
                checkUn(oInvitado.getIdSesion(),
                        oInvitado.getIdUsuario(),
                        oInvitado.getEstatus().getTipoRegistro(),
                        String.valueOf(oInvitado.getEstatus().getId()));


            }
        });

        imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oInvitado.setEstaCargando(true);
                AdapterReunionesInvitadosdetalle.this.notifyDataSetChanged();
                check(oInvitado.getIdSesion(),
                        oInvitado.getIdUsuario(),
                        oInvitado.getEstatus().getTipoRegistro(),
                        String.valueOf(oInvitado.getEstatus().getId()));
            }
        });

        // While the item is loading its icons are replaced by the progress layout, which blocks
        // repeat taps until the flag is cleared.
        if (oInvitado.getEstaCargando()) {
            lyCheck.setVisibility(View.GONE);
            lyProgressBar.setVisibility(View.VISIBLE);
        } else {
            lyCheck.setVisibility(View.VISIBLE);
            lyProgressBar.setVisibility(View.GONE);
        }
        return v;
    }


    /**
     * Forwards an accept for one invitee to the fragment, and the "Enviando respuesta" toast shows
     * only when the call is forwarded.
     */
    public void check(String idSesion, String idUsuario, String tipoRegistro, String idEstatus) {
        if (this.mfragment instanceof DetalleReunionInvitadosFragment) {
            ((DetalleReunionInvitadosFragment) mfragment).aceptarInvitado(idSesion, idUsuario, tipoRegistro, idEstatus);
            Toast.makeText(activity, "Enviando respuesta", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards a reject to the fragment's rechazarInvitado with the same arguments that check
     * uses.
     */
    public void checkUn(String idSesion, String idUsuario, String tipoRegistro, String idEstatus) {

        if (this.mfragment instanceof DetalleReunionInvitadosFragment) {
            ((DetalleReunionInvitadosFragment) mfragment).rechazarInvitado(idSesion, idUsuario, tipoRegistro, idEstatus);
            Toast.makeText(activity, "Enviando respuesta", Toast.LENGTH_LONG).show();
        }
    }
}
