/*
 * Shows attendees (jAsistentes) as rows with photo, full name and company, and opens a preview
 * screen when a photo is tapped. getView binds the entry at a position and attaches a click
 * listener that captures that entry. That way showImage receives the photo URL of the attendee the
 * row was built for. showImage passes the URL to PreViewActivity as an Intent extra keyed "Uri".
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.PreViewActivity;
import com.valrovel.eventos.Json.jAsistentes;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterAsistente extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jAsistentes> items;

    public AdapterAsistente(Activity context, ArrayList<jAsistentes> items) {
        this.activity = context;
        this.items = items;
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
            v = inf.inflate(R.layout.item_asistente, null);
        }

        // Declared final so the anonymous click listener can still read it after getView returns.
        final jAsistentes oAsistente = items.get(position);


        final ImageView imgFoto = (ImageView) v.findViewById(R.id.item_asistente_foto);
        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(oAsistente.getFoto(), imgFoto);
            }
        });
        TextView lblNombre = (TextView) v.findViewById(R.id.item_asistente_nombre);
        TextView lblEmpresa = (TextView) v.findViewById(R.id.item_asistente_empresa);


        // Joins getNombre and getApellidoPaterno with one space; a null part shows up as the text
        // "null".
        String sNombre = oAsistente.getNombre() + " "+oAsistente.getApellidoPaterno();
        lblNombre.setText(sNombre);
        // A null company leaves the label's current text untouched.
        if(oAsistente.getEmpresa() != null){
            lblEmpresa.setText(oAsistente.getEmpresa());
        }

        // A null photo leaves the view unchanged, and an empty string shows ic_nuser. Any other
        // value makes the view visible and loads the URL with Glide, falling back to ic_nuser on
        // failure.
        if(oAsistente.getFoto() != null){
            if(!oAsistente.getFoto().equals("")){
                try{
                    imgFoto.setVisibility(View.VISIBLE);

                    Glide.with(activity)
                            .load(oAsistente.getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                            .centerCrop()
                            .crossFade()
                            .into(imgFoto);
                }catch (Exception e){
                }
            }else{
                imgFoto.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));
            }
        }

        return v;
    }

    /**
     * The target activity reads the URL from the "Uri" extra. The click listener passes the
     * attendee's photo here, which may be null or empty.
     */
    public void showImage(String sUri, ImageView imgView){
        Bundle blist = new Bundle();
        blist.putString("Uri", sUri);

        Intent i = new Intent(activity, PreViewActivity.class);
        i.putExtras(blist);
        activity.startActivity(i);
    }


}
