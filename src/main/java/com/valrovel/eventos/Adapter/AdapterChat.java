/*
 * Lists chat conversations. Each row shows the other user's name, photo, online status, date,
 * decrypted last message and an unread badge. After a constructor with a list or after setItems,
 * items and itemsRespaldo are the same list. The filter searches itemsRespaldo by receptor name
 * and publishes its matches into items, which getCount, getItem and getView read.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.Json.jChat;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterChat extends BaseAdapter implements Filterable {

	protected Activity activity;
	protected ArrayList<jChat> items;
	protected ArrayList<jChat> itemsRespaldo;
	private ChatFilter expositoresFilter;

	/**
	 * This constructor leaves items null until setItems is called, and getCount returns 0
	 * meanwhile.
	 */
	public AdapterChat(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<jChat> getItems() {
		return items;
	}

	public AdapterChat(Activity activity, ArrayList<jChat> items) {
		this.activity = activity;
		this.items = items;
		itemsRespaldo = items;
	}

	/**
	 * Resets both lists together, so any filter applied earlier is dropped and later filters
	 * search this list.
	 */
	public void setItems(ArrayList<jChat> items) {
		this.items = items;
		itemsRespaldo = items;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		if(items == null){
			return 0;
		}
		else{
			return items.size();
		}
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return Long.parseLong(String.valueOf(0));
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inf.inflate(R.layout.item_chat, null);
		}

		final jChat dir = items.get(position);

		LinearLayout ll_notificacion = (LinearLayout)v.findViewById(R.id.ll_chatNotificacion);
		TextView nombre = (TextView) v.findViewById(R.id.item_chatNombre);
		TextView fecha = (TextView) v.findViewById(R.id.item_chatFecha);
		TextView mensaje = (TextView) v.findViewById(R.id.item_chatMensaje);
		TextView notificaciones = (TextView) v.findViewById(R.id.item_chatNoti);
		TextView desconectado = (TextView) v.findViewById(R.id.iv_desconectado);
		TextView conectado = (TextView) v.findViewById(R.id.iv_conectado);


		// Exactly one of the two status labels is visible. A value of 1 shows connected, and any
		// other value shows disconnected.
		if (dir.getUsuarioDisponible()==1) {
			conectado.setVisibility(View.VISIBLE);
			desconectado.setVisibility(View.GONE);
		} else {
			conectado.setVisibility(View.GONE);
			desconectado.setVisibility(View.VISIBLE);
		}


		CircleImageView foto = (CircleImageView) v.findViewById(R.id.item_chatFoto);
		((TextView) v.findViewById(R.id.item_expositorlist_idusuario)).setText(String.valueOf(dir.getIdUsuarioReceptor()));

		try{

			// An empty photo URL shows the default icon directly. Any exception here prints "error
			// foto" and leaves the image the reused view already had.
			if(!dir.getFotoReceptor().equals("")){
				Glide.with(activity)
						.load(dir.getFotoReceptor())
						.centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
						.crossFade()
						.into(foto);
			}
			else{
				foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
			}

		}catch(Exception ex){
			System.out.print("error foto");
		}

		// A null name, date or message leaves the reused view's old text in place.
		if(dir.getNombreReceptor() != null){
			nombre.setText(dir.getNombreReceptor());
		}

		if(dir.getFecha() != null){
			fecha.setText(dir.getFecha());
		}
		if(dir.getMensaje() != null){
			// Decryption failures are swallowed, so the message view keeps its earlier text.
			try{
				//desencriptamos el mensaje
				String txtEncriptar    = dir.getMensaje();
				CryptLib _crypt = new CryptLib();
				String ClaveAccesoDesEncriptar = "CHAT_KEY_PLACEHOLDER";
				String desencriptar = _crypt.decryptCipherTextWithRandomIV(txtEncriptar, ClaveAccesoDesEncriptar);
				mensaje.setText(desencriptar);
			}catch(Exception ex){
			}

		}

		// The badge shows for any nonzero count. Counts below 99 show the number at size 16.
		// Counts of 99 or more show "+99" at size 12, so both 99 and 150 display "+99".
		if(dir.getNotificaciones() != 0){
			ll_notificacion.setVisibility(View.VISIBLE);

			if(dir.getNotificaciones() < 99){
				notificaciones.setTextSize(16);
				notificaciones.setText(dir.getNotificaciones()+"");
			}
			else{
				notificaciones.setTextSize(12);
				notificaciones.setText("+99");
			}
		}
		else{
			ll_notificacion.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public Filter getFilter() {

		if (expositoresFilter == null)
			expositoresFilter = new ChatFilter();

		return expositoresFilter;
	}

	private class ChatFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults fResult = new FilterResults();
			// A null or empty constraint returns the whole backup list, restoring every
			// conversation. Otherwise the match is a case-insensitive substring test on the
			// receptor name.
			if(constraint != null && constraint.length() > 0) {
				ArrayList<jChat> filterList = new ArrayList<jChat>();
				ArrayList<jChat> items = itemsRespaldo;
				for(int i = 0; i < items.size(); i++) {

					jChat pre = items.get(i);
					if(pre.getNombreReceptor().toUpperCase().contains(constraint.toString().toUpperCase())) {
						filterList.add(pre);
					}
				}
				fResult.count = filterList.size();
				fResult.values = filterList;
			} else {
				ArrayList<jChat> items = itemsRespaldo;
				fResult.count = items.size();
				fResult.values = items;
			}

			return fResult;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps the shown list after filtering, while itemsRespaldo keeps the full list for
			// the next search.
			items = (ArrayList<jChat>) results.values;

			notifyDataSetChanged();
		}
	}

}
