/*
 * Lists companions (jUsuarioEvento) as item_expositorgrid rows that show each one's name, user id
 * and circular photo. getView reads the entry at the given position and binds it, and Glide
 * fetches the photo with ic_nuser as the fallback. Every position reports its own view type, so a
 * recycled row is only handed back to the position that built it.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterAcompanante extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jUsuarioEvento> items;

    public AdapterAcompanante(Activity context, ArrayList<jUsuarioEvento> items) {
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

    /**
     * Returning the position as the type, with getViewTypeCount equal to the item count, gives
     * each row its own recycling slot; with 5 items the types are 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1 is returned because an adapter must declare one or more view types, even for
        // an empty list.
        return (getCount()>0 ? getCount() : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_expositorgrid, null);
        }

        jUsuarioEvento dir = items.get(position);

        CircleImageView imgFoto = (CircleImageView) v.findViewById(R.id.item_expositorgrid_foto);


        TextView txtNombre = (TextView) v.findViewById(R.id.item_expositorgrid_nombre);
        TextView txtIdUsuario = (TextView) v.findViewById(R.id.item_expositor_idUsuario);

        txtNombre.setText(dir.getNombre());
        txtIdUsuario.setText(dir.getIdUsuario());

        // A null photo leaves the image view as it is. An empty string shows the ic_nuser
        // placeholder instead of calling Glide.
        if(dir.getFoto() != null){
            if(!dir.getFoto().equals("")){
                try{
                    Glide.with(activity)
                            .load(dir.getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .crossFade()
                            .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                            .into(imgFoto);
                }catch (Exception e){

                }
            }else{
                imgFoto.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_nuser));
            }
        }

        return v;
    }
}
