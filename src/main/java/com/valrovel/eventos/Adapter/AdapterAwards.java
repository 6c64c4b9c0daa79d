/*
 * Builds one row per jAwards day showing the top three scorers' names, points and photos, the
 * current user's place and points, and the user's own photo. getView converts each award's
 * top-winners data into jAwardsGanadores[] with Gson and fills the three podium slots. The slot
 * whose id matches the IdUsuario given to the constructor is labelled "Yo". The user's photo comes
 * from DBProvider, using the id stored in the "Login" preferences, and tapping the points area
 * opens DesglosesActivity for that day. If winners are missing, the affected try blocks stop early
 * and leave their labels as they were.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.DesglosesActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAwards;
import com.valrovel.eventos.Json.jAwardsGanadores;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdapterAwards extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jAwards> items;
    /**
     * Compared with each winner's id to decide which podium name becomes "Yo".
     */
    private String IdUsuario;
    private DatosEvento datosEvento;
    public AdapterAwards(Activity context, ArrayList<jAwards> items, String IdUsuario) {
        this.activity = context;
        this.items = items;
        this.IdUsuario = IdUsuario;
        datosEvento = DatosEvento.obtenerInstancia(context);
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return (getCount()>0 ? getCount() : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_awards, null);
        }

        String sPuntos = activity.getResources().getString(R.string.puntos);
        String sLugar = activity.getResources().getString(R.string.lugar);
        final jAwards oAwards = items.get(position);
        // getTopGanadores is written to JSON and parsed back, which turns whatever Gson built for
        // it into a typed array. If either step throws, topG stays null, and every later block
        // that indexes it ends in its catch.
        Gson gGson = new Gson();
        jAwardsGanadores[] topG = null;
        try{
            String jsonAward = gGson.toJson(oAwards.getTopGanadores());
            topG = gGson.fromJson(jsonAward, jAwardsGanadores[].class);
        }catch (Exception e){
            e.toString();
        }


        LinearLayout lySeleccion = (LinearLayout)  v.findViewById(R.id.lySeleccion);

        Drawable unwrappedDrawable = ContextCompat.getDrawable(activity, R.drawable.radious);
        int tColor = Color.parseColor(datosEvento.obtenerColorSecundarioEvento());

        // From Lollipop on, the drawable is tinted through DrawableCompat. Older versions mutate
        // it and apply an SRC_IN colour filter, which paints the shape's pixels with the event's
        // secondary colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(unwrappedDrawable, tColor);

        } else {
            unwrappedDrawable.mutate().setColorFilter(tColor, PorterDuff.Mode.SRC_IN);
        }
        lySeleccion.setBackground(unwrappedDrawable);

        final ImageView imgFoto1 = (ImageView)  v.findViewById(R.id.item_awards_foto1);
        final ImageView imgFoto2 = (ImageView)  v.findViewById(R.id.item_awards_foto2);
        final ImageView imgFoto3 = (ImageView)  v.findViewById(R.id.item_awards_foto3);
        final ImageView imgFotoM = (ImageView)  v.findViewById(R.id.item_awards_fotoM);

        TextView lblNombre1 = (TextView) v.findViewById(R.id.item_awards_Nombre1);
        TextView lblNombre2 = (TextView) v.findViewById(R.id.item_awards_Nombre2);
        TextView lblNombre3 = (TextView) v.findViewById(R.id.item_awards_Nombre3);

        TextView lblDia = (TextView) v.findViewById(R.id.item_awards_dia);

        final TextView lblPuntos1 = (TextView) v.findViewById(R.id.item_awards_Puntos1);
        final TextView lblPuntos2 = (TextView) v.findViewById(R.id.item_awards_Puntos2);
        final TextView lblPuntos3 = (TextView) v.findViewById(R.id.item_awards_Puntos3);
        final TextView lblPuntosM = (TextView) v.findViewById(R.id.item_awards_PuntosM);

        RippleView lyPuntos = (RippleView) v.findViewById(R.id.item_awards_lyPnts);
        // All three names are worked out before any label is set. With only two winners, topG[2]
        // throws and none of the three name labels change.
        try{
            String  portero1, portero2, portero3;

            if(topG[0].getIdUsuario().equals(IdUsuario)){
                portero1= "Yo";
            }else{
                portero1 = topG[0].getNombre();
            }

            if(topG[1].getIdUsuario().equals(IdUsuario)){
                portero2= "Yo";
            }else{
                portero2 = topG[1].getNombre();
            }

            if(topG[2].getIdUsuario().equals(IdUsuario)){
                portero3= "Yo";
            }else{
                portero3 = topG[2].getNombre();
            }

            lblNombre1.setText(portero1);
            lblNombre2.setText(portero2);
            lblNombre3.setText(portero3);

        }catch (Exception e){
        }



        lblDia.setText(Aplication.FechaAwards(oAwards.getFecha()));

        try{
            // Points are set one at a time, so with two winners the first two labels are filled
            // before topG[2] fails.
            lblPuntos1.setText(topG[0].getPuntos() + " "+sPuntos);
            lblPuntos2.setText(topG[1].getPuntos() + " "+sPuntos);
            lblPuntos3.setText(topG[2].getPuntos() + " "+sPuntos);
        }catch (Exception e){

        }


        // The user's line reads sLugar, the place, a comma, then the points and sPuntos; place 4
        // with 120 points gives sLugar + " 4, 120 " + sPuntos.
        String sPuntosTerreno = oAwards.getPuntos()+" "+sPuntos;
        lblPuntosM.setText(sLugar+" "+ oAwards.getLugar() +", "+ sPuntosTerreno );


        // Winner photos use DiskCacheStrategy.NONE, so each bind fetches them again, and an empty
        // URL shows ic_nuser. As with points, slots before a failing index are still filled.
        try{
            if(!topG[0].getFoto().equals("")){

                Glide.with(activity)
                        .load(topG[0].getFoto())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                        .centerCrop()
                        .crossFade()
                        .into(imgFoto1);
            }else{
                imgFoto1.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));
            }

            if(!topG[1].getFoto().equals("")){

                Glide.with(activity)
                        .load(topG[1].getFoto())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                        .centerCrop()
                        .crossFade()
                        .into(imgFoto2);
            }else{
                imgFoto2.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));

            }


            if(!topG[2].getFoto().equals("")){

                Glide.with(activity)
                        .load(topG[2].getFoto())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                        .centerCrop()
                        .crossFade()
                        .into(imgFoto3);
            }else{
                imgFoto3.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));

            }


        }catch (Exception e){
        }

        DBProvider obDbProvider = new DBProvider(activity);
        // The logged-in user's id comes from the "Login" preferences, apart from the IdUsuario
        // field. A missing key yields null, which is passed to obtenerUsuario as is.
        SharedPreferences prefs = activity.getSharedPreferences("Login", activity.MODE_PRIVATE);
        String id = prefs.getString("IdUsuario", null);
        ArrayList<jUsuarioEvento> users= obDbProvider.obtenerUsuario(id);

        // Only the first matching user is used, and an empty result leaves imgFotoM unchanged.
        if(users.size() > 0){
            if(!users.get(0).getFoto().equals("")){
                try{
                    Glide.with(activity)
                            .load(users.get(0).getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                            .centerCrop()
                            .crossFade()
                            .into(imgFotoM);

                }catch (Exception e){
                    imgFotoM.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));
                }
            }else{
                imgFotoM.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));
            }
        }
        // The listener captures this row's award, so the breakdown opens for that award's own date
        // and points.
        lyPuntos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirDetalle(oAwards.getFecha(), oAwards.getPuntos());
            }
        });
        return v;

    }

    /**
     * Passes the day and points to DesglosesActivity as the string extras "Fecha" and "Puntos".
     */
    public void abrirDetalle(String fecha, String puntos){
        Bundle blist = new Bundle();
        blist.putString("Fecha", fecha);
        blist.putString("Puntos", puntos);
        Intent i = new Intent(activity, DesglosesActivity.class);
        i.putExtras(blist);
        activity.startActivity(i);
    }
}
