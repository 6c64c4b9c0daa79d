/*
 * Fills rows of item_ligas from resource records in one of two modes, fixed at construction by
 * sType. Mode "0" shows each record as a text link with a small link icon. Any other mode treats
 * the record's url as a video id, builds thumbnail and watch addresses from it, and loads the
 * thumbnail with Glide. Each position is its own view type, so a row is refilled only for the same
 * position.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jPatrocinadorRecurso;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterLigas extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jPatrocinadorRecurso> items;
     /**
      * Mode flag read on every getView call: "0" selects link rows, and any other non-null value
      * selects video rows.
      */
     protected String sType;

    public AdapterLigas(Activity activity, ArrayList<jPatrocinadorRecurso> items, String sType) {
        this.activity = activity;
        this.items = items;
        this.sType=sType;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }
    @Override
    public int getViewTypeCount() {
        // One type per item, or 1 for an empty list, since the framework needs at least one type.
        if ( getCount()>0 )
        {
            return getCount();
        }
        else
        {
            return 1;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View vi=convertView;
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_ligas, null);
        }
        jPatrocinadorRecurso oItem= items.get(i);

        TextView txtTitulos=(TextView) vi.findViewById(R.id.item_ligas_txtTitulos);
        TextView txtLink=(TextView) vi.findViewById(R.id.item_ligas_txtLink);
        ImageView imgPreview=(ImageView) vi.findViewById(R.id.item_ligas_imgPreview);
        LinearLayout lyTitulos=(LinearLayout) vi.findViewById(R.id.item_ligas_lyTitulos);
        LinearLayout lyImg=(LinearLayout) vi.findViewById(R.id.item_ligas_lyimg);
        ImageView imgLink= (ImageView) vi.findViewById(R.id.item_ligas_link);

        // equals is called on sType, so it must not be null.
        if (sType.equals("0"))
        {
            lyImg.setVisibility(View.GONE);
            String sTitulo=oItem.getTitulo();
            String sLink=oItem.getUrl();
            txtTitulos.setText(sTitulo);
            txtLink.setText(sLink);

            txtTitulos.setGravity(Gravity.LEFT);
            //IMAGEN
            imgLink.setVisibility(View.VISIBLE);
            // Layout parameters take pixels, so these margins and the 50 by 50 icon size do not
            // scale with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            lp.setMargins(20, 0, 0, 0);

            txtTitulos.setLayoutParams(lp);
            txtTitulos.invalidate();

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(50, 50 );
            layoutParams2.setMargins(30, 0, 0, 0);
            imgLink.setLayoutParams(layoutParams2);

            //LAYOUTPARAM TITULOS
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
            layoutParams3.gravity= Gravity.LEFT;
            lyTitulos.setLayoutParams(layoutParams3);
        }
        else
        {

            imgLink.setVisibility(View.GONE);
            imgPreview.setVisibility(View.VISIBLE);



            // For an id "abc", the thumbnail becomes the host's /vi/abc/0.jpg image and the link
            // becomes its watch?v=abc page.
            String sPreview="http://img.youtube.com/vi/"+oItem.getUrl()+"/0.jpg" ;
            String sTitulo=oItem.getTitulo();
            String sLink="http://www.youtube.com/watch?v="+oItem.getUrl() ;

            //LAYOUT PARAM
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 0, 0, 0);
            txtTitulos.setLayoutParams(lp);
            txtTitulos.invalidate();

            txtTitulos.setText(sTitulo);
            txtLink.setText(sLink);



            // Glide loads the thumbnail asynchronously, shows ic_nuser if loading fails, and
            // caches on disk. The catch only covers exceptions thrown while building the request,
            // and puts the same fallback image in place.
            try{

                Glide.with(activity)

                        .load(sPreview)
                        .centerCrop()
                        .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(imgPreview);
            } catch (Exception ex)
            {
                imgPreview.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
            }

        }


        return vi;
    }
    @Override
    public int getItemViewType(int i) {
        // Uses the position as the type, matching getViewTypeCount.
        return i;
    }
}
