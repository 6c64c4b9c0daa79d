/*
 * Lists attendees to chat with, showing name, user id, company and photo, and supports filtering
 * by name. items is the displayed list and itemsRespaldo the full set. The constructor and
 * setItems set both together, and the filter reads itemsRespaldo and writes its result to items.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jChatAsistentes;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterChatAsistentes extends BaseAdapter implements Filterable {
	
	protected Activity activity;
    protected ArrayList<jChatAsistentes> items;
    protected ArrayList<jChatAsistentes> itemsRespaldo;
    private ChatAsistentesFilter chatAsistentesFilterFilter;

	public AdapterChatAsistentes(Activity activity, ArrayList<jChatAsistentes> items) {
        this.activity = activity;
        this.items = items;
        itemsRespaldo =items;
    }
    
    /**
     * Resets the displayed and backup lists together, dropping any active filter result.
     */
    public void setItems(ArrayList<jChatAsistentes> items) {
		this.items = items;
		itemsRespaldo = items;
        notifyDataSetChanged();

	}
    
    @Override
	public int getCount() {
        // There is no null check here, so items must be set before the list asks for its count.
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return Long.parseLong(String.valueOf(0));
    }


    /**
     * As with getItemViewType returning the position, each row has its own view type, and at least
     * one type is reported when the list is empty.
     */
    public int getViewTypeCount() {
        if (getCount() > 0)
            return getCount();
        else
            return 1;
    }

    public int getItemViewType(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_expositorlist, null);

        }

        final jChatAsistentes es = items.get(position);
        
        TextView nombre = (TextView) v.findViewById(R.id.item_expositorlist_nombre);
		TextView codigo = (TextView) v.findViewById(R.id.item_expositorlist_idusuario);
		TextView empresa =(TextView) v.findViewById(R.id.item_expositorlist_empresa);
		CircleImageView foto = (CircleImageView) v.findViewById(R.id.item_expositorlist_foto);
		
		// Null fields are skipped, so a reused row keeps its previous text for them.
		if(es.getEmpresa() != null){
			empresa.setText(es.getEmpresa());
		}
		
		if(es.getIdUsuario() != null){
			codigo.setText(es.getIdUsuario());
		}
		
		if(es.getNombre() != null){
			nombre.setText(es.getNombre());
		}
		
	
		// An empty photo URL shows the default drawable. Otherwise Glide loads the photo and falls
		// back to the same drawable if the load fails.
		if(!es.getFoto().equals("")){
			Glide.with(activity)
			.load(es.getFoto())
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
			.crossFade()
			.into(foto);
		}
		else{
			foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
		}
		
        
    
        return v;
    }

	@Override
	public Filter getFilter() {
		
		if (chatAsistentesFilterFilter == null)
			chatAsistentesFilterFilter = new ChatAsistentesFilter();

		return chatAsistentesFilterFilter;
	}

	private class ChatAsistentesFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults fResult = new FilterResults();
			// The name match is a case-insensitive substring test, so "ana" matches "MARIANA". A
			// null or empty constraint returns the full backup list.
			if(constraint != null && constraint.length() > 0) {
				ArrayList<jChatAsistentes> filterList = new ArrayList<jChatAsistentes>();
				ArrayList<jChatAsistentes> respaldo = itemsRespaldo;
				for(int i = 0; i < respaldo.size(); i++) {
					
					jChatAsistentes pre = respaldo.get(i);
					if(pre.getNombre().toUpperCase().contains(constraint.toString().toUpperCase())) {
						filterList.add(pre);
					}
				}
				fResult.count = filterList.size();
				fResult.values = filterList;
			} else {
				ArrayList<jChatAsistentes> respaldo = itemsRespaldo;
				fResult.count = respaldo.size();
				fResult.values = respaldo;
			}

			return fResult;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Publishes the filtered list as the displayed one and redraws. itemsRespaldo is left
			// untouched for later searches.
			items = (ArrayList<jChatAsistentes>) results.values;

			notifyDataSetChanged();
		}
	}

}
