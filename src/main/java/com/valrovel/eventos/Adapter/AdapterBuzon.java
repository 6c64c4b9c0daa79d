/*
 * Shows inbox notifications in a list. Each row has a title, a message, a send date reformatted by
 * parseDateToddMMyyyy, and a title weight set by the read flag. A title filter searches the list
 * captured at construction and publishes its matches into listBuzon. getCount, getItem and getView
 * all read listBuzon.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valrovel.eventos.Json.jBuzon;
import com.valrovel.eventos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterBuzon extends BaseAdapter {

    private Context mContext;
    /**
     * listBuzon is the list currently shown, and the filter replaces it. listBuzonRespaldo is the
     * source the filter searches. The constructor points both at the same list object.
     */
    private List<jBuzon> listBuzon, listBuzonRespaldo;
    private Activity activity;
    private BuzonesFilter buzonFilter;

    public AdapterBuzon(Activity activity, List<jBuzon> l) {
        this.activity = activity;
        listBuzon = l;
        mContext = activity.getApplicationContext();
        listBuzonRespaldo = l;
    }

    @Override
    public int getCount() {
        return listBuzon.size();
    }

    @Override
    public Object getItem(int position) {
        return listBuzon.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id string is parsed as a long, so a non-numeric id throws NumberFormatException.
        return Long.parseLong(listBuzon.get(position).getIdNotificacionXDispositivo());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Row views are recycled. The holder caching the three TextViews is created once per
        // inflated view and stored as its tag, then read back when the view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buzon, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.mainTitle);
            holder.mDesc = (TextView) convertView.findViewById(R.id.mainDesc);
            holder.date= (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String fechaEnvio=listBuzon.get(position).getFechaEnvio();
        fechaEnvio = parseDateToddMMyyyy(fechaEnvio);
        System.out.println(fechaEnvio);
        holder.mTitle.setText(listBuzon.get(position).getTitulo());
        holder.mDesc.setText(listBuzon.get(position).getMensaje());
        holder.date.setText(fechaEnvio);

        // unread notifications are shown in bold
        if(Integer.parseInt(listBuzon.get(position).getVisto())==0){
            holder.mTitle.setTypeface(null, Typeface.BOLD);
        }else{
            holder.mTitle.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    public Filter getFilter() {
        if (buzonFilter == null)
            buzonFilter = new BuzonesFilter();

        return buzonFilter;
    }

    private class BuzonesFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fResult = new FilterResults();
            // The title match is a case-insensitive substring test, so "reu" matches a title
            // containing "REUNION". A null or empty constraint returns the whole backup list,
            // restoring every row.
            if(constraint != null && constraint.length() > 0) {
                List<jBuzon> filterList = new ArrayList<jBuzon>();
                List<jBuzon> fuente = listBuzonRespaldo;
                for(int i = 0; i < fuente.size(); i++) {
                    if(fuente.get(i).getTitulo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(fuente.get(i));
                    }
                }
                fResult.count = filterList.size();
                fResult.values = filterList;
            } else {
                fResult.count = listBuzonRespaldo.size();
                fResult.values = listBuzonRespaldo;
            }

            return fResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after filtering. Swapping the shown list and notifying redraws the rows with
            // the filtered set, while listBuzonRespaldo keeps the full set.
            listBuzon = (List<jBuzon>) results.values;
            notifyDataSetChanged();
        }
    }

    public List<jBuzon> getListBuzon() {
        return listBuzon;
    }

    /**
     * Replaces the shown list without calling notifyDataSetChanged and without changing
     * listBuzonRespaldo, so a later filter still searches the constructor's list.
     */
    public void setListBuzon(List<jBuzon> listBuzon) {
        this.listBuzon = listBuzon;
    }

    static class ViewHolder {
        private TextView mTitle;
        private TextView mDesc;
        private TextView date;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to day, abbreviated month, year and a 12-hour time. For
     * example, a time of 14:07:00 comes out as 2:07 with a PM marker taken from the default
     * locale. Text that fails to parse is logged and null is returned.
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
