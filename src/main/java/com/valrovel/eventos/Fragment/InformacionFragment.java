/*
 * Fills a sponsor's information screen from the local database, with no network request.
 * onCreateView reads IdEmpresa and hands the inflated view to cargaVista. cargaVista fills the
 * header from the first matching sponsor row, then calls cargaRecursos once per resource type,
 * links first and videos second. Each resource block shows only when its query returns rows, and
 * tapping a row opens the link text shown in that row.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Adapter.AdapterLigas;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.Json.jPatrocinadorRecurso;
import com.valrovel.eventos.R;

import java.util.ArrayList;

/**
 * Information tab of a sponsor, chosen by the "IdEmpresa" argument: logo, name, level,
 * description, website, its links (resources of type "0") and its videos (type "1").
 */
public class InformacionFragment extends Fragment {
    Activity activity;
    String sIdEmpresa;

    public InformacionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_informacion, container, false);
        activity = getActivity();
        // Every database query below filters by this id.
        sIdEmpresa = getArguments().getString("IdEmpresa");

        cargaVista(v);
        return v;
    }

    public void cargaVista(View v) {
        ImageView imgLogo = (ImageView) v.findViewById(R.id.informacion_imgLogo);
        TextView txtNombre = (TextView) v.findViewById(R.id.informacion_lblNombre);
        TextView txtNivel = (TextView) v.findViewById(R.id.informacion_lblNivel);
        TextView txtDescripcion = (TextView) v.findViewById(R.id.informacion_lblDescripcion);
        TextView txtSitioWeb = (TextView) v.findViewById(R.id.informacion_lblSitioWeb);

        DBProvider oDBProvider = new DBProvider(activity);
        ArrayList<jPatrocinador> lPatro = oDBProvider.obtenerPatrocinador(sIdEmpresa);
        // Only the first row is used. With no row, the header views keep their layout contents,
        // while the resource blocks are still loaded.
        if (lPatro.size() > 0) {
            jPatrocinador patrocinador = lPatro.get(0);
            txtNombre.setText(patrocinador.getNombre());
            txtNivel.setText(patrocinador.getNivel());
            // Null and empty descriptions both show "No disponible."; an empty website hides its
            // label instead of showing a placeholder.
            txtDescripcion.setText(patrocinador.getDescripcion() != null && !patrocinador.getDescripcion().equals("") ? patrocinador.getDescripcion() : "No disponible.");
            if (patrocinador.getSitioWeb() != null && !patrocinador.getSitioWeb().equals("")) {
                txtSitioWeb.setText(patrocinador.getSitioWeb());
            } else {
                txtSitioWeb.setVisibility(View.GONE);
            }
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized image on
            // disk, so the logo can be shown again without another download.
            Glide.with(this)
                    .load(patrocinador.getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .crossFade()
                    .into(imgLogo);
        }

        cargaRecursos(v, oDBProvider, "0", R.id.informacion_lyLigas, R.id.informacion_listLigas);
        cargaRecursos(v, oDBProvider, "1", R.id.informacion_lyVideos, R.id.informacion_listVideos);
    }

    /**
     * sTipo selects the resource type and is also passed to AdapterLigas, so one method serves
     * links ("0") and videos ("1"), each with its own container and list ids.
     */
    private void cargaRecursos(View v, DBProvider oDBProvider, String sTipo, int idContenedor, int idLista) {
        LinearLayout lyContenedor = (LinearLayout) v.findViewById(idContenedor);
        ListView tList = (ListView) v.findViewById(idLista);
        ArrayList<jPatrocinadorRecurso> lRecursos = oDBProvider.obtenerPatrocinadoRecursos(sIdEmpresa, sTipo);
        if (lRecursos.size() > 0) {
            lyContenedor.setVisibility(View.VISIBLE);
            tList.setAdapter(new AdapterLigas(activity, lRecursos, sTipo));
            // Called once the adapter is set, so the helper works on the filled list.
            DetalleFragment.ListUtils.setDynamicHeight(tList);
            tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The URI is taken from the text of the tapped row's link view, not from
                    // lRecursos, so the link that opens is whatever the adapter wrote there.
                    String sLink = ((TextView) view.findViewById(R.id.item_ligas_txtLink)).getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sLink)));
                }
            });
        } else {
            // GONE makes an empty type take no space on the screen.
            lyContenedor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Información patrocinador", activity);
    }
}
