package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovel.eventos.Json.jMenu;
import com.valrovel.eventos.R;

import java.util.ArrayList;

/**
 * esta clase es un adapter personalizado
 * para manejar los elementos de nuestro listview
 */


public class AdapterMenu extends BaseAdapter {
    //Atributo de la clase -----------------------------------------------------------
    //para guardar nuestro contesto al momento de inicializar en getView
    private Activity activity;
    //este arreglo almacenará todos nuestros objetos con los cuales llenaremos el list view
    ArrayList<jMenu> arrayitems;


    /**
     * The list is kept by reference, so itemCargado and setItemsCargando change the caller's
     * objects.
     */
    public AdapterMenu(Activity activity, ArrayList<jMenu> arrayitems) {
        this.activity = activity;
        this.arrayitems = arrayitems;
    }



    @Override
    public int getViewTypeCount() {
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
    //obtiene el numero de elementos de nuestro array
    public int getCount() {
        return arrayitems.size();
    }

    @Override
    //obtenemos un item por posicion de nuestra lista
    public Object getItem(int position) {
        return arrayitems.get(position);
    }

    /**
     * The id is the item's module id, not its position.
     */
    @Override
    //obtenemos el id del elemento en ver a la posicion
    public long getItemId(int position) {
        return arrayitems.get(position).getIdModulo();


    }

    @Override
    //se llama cada vez q se dibuje un elemento de la lista en este caso
    //siginica q se llama cada vez que se dibuja un item de menu
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // Title and icon are set only when the view is first inflated. The recycled branch
        // refreshes only the loading and notification state. That is enough only because each
        // position has its own view type.
        View vista = convertView;

        //LayoutInflater es una clase que toma uu XML y los pasa a un @View
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
               //crea 1 objeto para alojar las etiquetas que hay en nuestro XML
            //las etiquetas (textview e ImageView) estaran dentro de fila
            // ver clase Fila en esta misma clase
           Fila viewHolder = new Fila();
            //cargar los datos del item que se esta dibujando
            jMenu obj = arrayitems.get(posicion);

            //Cargar la vista o item de la listview a partir del XML
            View mainView = inflater.inflate(R.layout.item_menu, null);


            //obtener los componentes del item y guardarlos en el viewholder ------
            //INFO: para no consultar esto mas tarde en cada cambio de vista
            //cada vez que se consulta un item a partir de su ID setamos los
            //componentes al objeto fila creado al inicio de este metodo
            viewHolder.titulo_item = (TextView) mainView.findViewById(R.id.item_menu_lblNombre);
            viewHolder.titulo_item.setText(obj.getTitulo());

            //obtenemos el icono, le asignamos su recurso y lo guardamos en el viewholder
            viewHolder.icono = (ImageView) mainView.findViewById(R.id.item_menu_ImgIcon);
            viewHolder.icono.setImageResource(obj.getIcono());

            viewHolder.progressBar= (ProgressBar) mainView.findViewById(R.id.progressBar);
            viewHolder.txtNotificaciones= (TextView) mainView.findViewById(R.id.txtNotificaciones);


            if(obj.isCargando()){
                //ocultamos el icono
                viewHolder.icono.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                //mostramos el icono
                viewHolder.icono.setVisibility(View.VISIBLE);
                //ocultamos el progress bar
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            //almacenamos el viewholder en la vista
            mainView.setTag(viewHolder);

            //Ocultamos el titulo si no hay nada que mostrar
            if(obj.getTitulo().trim().equals("")){
                viewHolder.titulo_item.setVisibility(View.GONE);
                //Ajustamos el tamaño del icono
                ViewGroup.LayoutParams params = viewHolder.icono.getLayoutParams();
                // Shrinks the icon to 40x40 px when there is no title. This happens only on first
                // inflation.
                params.height = 40;
                params.width = 40;
            }

            // Zero or negative counts hide the badge.
            if(obj.getNotificaciones() <= 0){
                viewHolder.txtNotificaciones.setVisibility(View.GONE);
            } else {
                viewHolder.txtNotificaciones.setVisibility(View.VISIBLE);
                viewHolder.txtNotificaciones.setText(String.valueOf(obj.getNotificaciones()));
            }

            vista = mainView;

        } else {
            Fila holder = (Fila) vista.getTag();
            //cargar los datos del item que se esta dibujando
            jMenu obj = arrayitems.get(posicion);

            if(obj.isCargando()){
                //ocultamos el icono
                holder.icono.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                //mostramos el icono
                holder.icono.setVisibility(View.VISIBLE);
                //ocultamos el progress bar
                holder.progressBar.setVisibility(View.GONE);
            }

            if(obj.getNotificaciones() <= 0){
                holder.txtNotificaciones.setVisibility(View.GONE);
            } else {
                holder.txtNotificaciones.setVisibility(View.VISIBLE);
                holder.txtNotificaciones.setText(String.valueOf(obj.getNotificaciones()));
            }

            vista.setTag(holder);
        }//fin del else


        return vista;
    }//fin de metodo getView

    /**
     * Throws on an out-of-range position. A null entry is skipped without redrawing.
     */
    public void itemCargado(int position){
        jMenu obj = arrayitems.get(position);
        if(obj != null){
            obj.setCargando(false);
            notifyDataSetChanged();
        }
    }
    //cambia el estado de cargando para todos los items
       public void setItemsCargando(boolean status){
        for(jMenu item : arrayitems){
            item.setCargando(status);
        }
        notifyDataSetChanged();
    }
    //Obtiene el item con el id de modulo indicado
    public jMenu obtenerItemPorId(int nIdModulo){
        jMenu oItem= null;
        for(jMenu item : arrayitems){
            if(item.getIdModulo() == nIdModulo) oItem = item;
        }
        return oItem;
    }

    /**
     * Exact, case-sensitive match on the title. The last match wins, and the result is null when
     * none matches.
     */
    public jMenu obtenerItemPorNombre(String sNombre){
        jMenu oItem = null;
        for(jMenu item : arrayitems){
            if(item.getTitulo().equals(sNombre)) oItem = item;
        }
        return oItem;
    }

    /**
     * Items still loading cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        jMenu oItem = arrayitems.get(position);
        return !oItem.isCargando();
    }

    /**
     * View holder kept in the row's tag so findViewById runs once per inflated view.
     */
    public static class Fila{
        ProgressBar progressBar;
        TextView titulo_item;
        ImageView icono;
        TextView txtNotificaciones;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
