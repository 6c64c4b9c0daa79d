/*
 * Shows the messages of a conversation. Each row's text is decrypted with CryptLib and its read
 * date is reformatted. The bubble is aligned and given a background depending on whether the row's
 * type is "emisor" or "receptor". setItems swaps the list and refreshes, and getCount treats a
 * null list as empty.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.Json.jCanal;
import com.valrovel.eventos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterCanal extends BaseAdapter {
	
	protected Activity activity;
    protected ArrayList<jCanal> items;
    
    
    public ArrayList<jCanal> getItems() {
		return items;
	}

	public AdapterCanal(Activity activity, ArrayList<jCanal> items) {
        this.activity = activity;
        this.items = items;
      
    }
    
    public void setItems(ArrayList<jCanal> items) {
		this.items = items;
        notifyDataSetChanged();

	}
    
    @Override
	public int getCount() {
		// A null list yields 0 rows, so the list can be shown before data is set.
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
        // Every row reports id 0.
        return Long.parseLong(String.valueOf(0));
    }


    /**
     * There is a single view type, so any recycled row may be reused for any message, and getView
     * must reset each field it depends on.
     */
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
            v = inf.inflate(R.layout.item_canal, null);

        }

        final jCanal dir = items.get(position);
        
        // Any exception inside this block is swallowed, whether from decryption, a view lookup or
        // a null tipo. The row then keeps its text as inflated or as last bound.
        try{
        	
        	//desencriptamos el mensaje
        	String txtEncriptar    = dir.getMensaje();
    		CryptLib _crypt = new CryptLib();
    		String ClaveAccesoDesEncriptar = "CHAT_KEY_PLACEHOLDER";
    		String desencriptar = _crypt.decryptCipherTextWithRandomIV(txtEncriptar, ClaveAccesoDesEncriptar);
    		
    		 TextView txtMensaje = (TextView) v.findViewById(R.id.item_canalMensaje);
    		 TextView txtFecha = (TextView) v.findViewById(R.id.item_canalFecha); 
    		 LinearLayout mLinLay= (LinearLayout) v.findViewById(R.id.linearMsj);
    		 LinearLayout l2= (LinearLayout)v.findViewById(R.id.ll_Msj);
             
             // Params are created fresh on each bind. The 150-pixel margin set below on one side
             // pushes the bubble toward the opposite edge.
             LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
        	        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

             String fechaLeido = dir.getFechaLeido();
             String limpiarFecha = parseDateToddMMyyyy(fechaLeido);
             txtMensaje.setText(desencriptar); 
    		 txtFecha.setText(parseDateToddMMyyyy(fechaLeido));
            
            String tipo = dir.getTipo();
            
            // sent messages align to the end, received ones to the start
            if(tipo.equals("emisor")){
           	 txtMensaje.setGravity(Gravity.END);
           	 mLinLay.setGravity(Gravity.END);
           	 l2.setGravity(Gravity.END);
           	 l2.setBackgroundResource(R.drawable.back_msj);
           	 // With end gravity, a left margin of 150 pixels keeps sent bubbles on the right with
           	 // a gap on the left. Received bubbles mirror this with a right margin.
           	 params.setMargins(150, 0, 0, 0);
           	 l2.setLayoutParams(params);
            }else if(tipo.equals("receptor")){
           	 txtMensaje.setGravity(Gravity.START);
           	 mLinLay.setGravity(Gravity.START);
           	 l2.setGravity(Gravity.START);
           	 l2.setBackgroundResource(R.drawable.back_msj2);
           	 params.setMargins(0, 0, 150, 0);
           	 l2.setLayoutParams(params);
            }
    		
        	
    	 }catch(Exception ex){
    	 }
        
    
        return v;
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and outputs day, abbreviated month, year and a 12-hour time
     * with an AM/PM marker. It returns null when parsing fails.
     */
    public String parseDateToddMMyyyy(String time) {

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }



}
