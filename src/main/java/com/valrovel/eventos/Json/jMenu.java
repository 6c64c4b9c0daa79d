/*
 * Describes one menu entry: a module id, a title and an int icon, plus a loading flag and a
 * notification count that the constructor sets to false and 0. The module id can only be set at
 * construction, while the title, icon, flag and count all have setters.
 */
package com.valrovel.eventos.Json;

public class jMenu {
    private int idModulo;
    private String titulo;
    private int icono;
    private boolean cargando;
    private int notificaciones;

    public jMenu(int idModulo, String titulo, int icono) {
        this.idModulo=idModulo;
        this.titulo=titulo;
        this.icono=icono;
        this.cargando=false;
        this.notificaciones=0;
    }

    public int getIdModulo() {
        return idModulo;
    }

    public int getNotificaciones() {
        return notificaciones;
    }

    public void setNotificaciones(int notificaciones) {
        this.notificaciones = notificaciones;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public boolean isCargando() {
        return cargando;
    }

    public void setCargando(boolean cargando) {
        this.cargando = cargando;
    }
}
