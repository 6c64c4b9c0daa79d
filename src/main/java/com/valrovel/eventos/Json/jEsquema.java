/*
 * Describes a schema by name, date and numeric id, along with a banner and a loading flag.
 * Equality and hashing rest only on Fecha and IdEsquema, so the name, banner and loading state do
 * not affect membership in a set or a map key lookup.
 */
package com.valrovel.eventos.Json;

public class jEsquema {
    private String NombreEsquema;
    private String Fecha;
    private int IdEsquema;
    private String Banner;
    /**
     * Set to false by the constructor; together with Banner it is one of only two fields that can
     * change after construction.
     */
    private boolean isLoading;

    /**
     * Banner is not a parameter and stays null until setBanner is called.
     */
    public jEsquema(String nombreEsquema, String fecha, int idEsquema) {
        NombreEsquema = nombreEsquema;
        Fecha = fecha;
        IdEsquema = idEsquema;
        isLoading = false;
    }

    public String getNombreEsquema() {
        return NombreEsquema;
    }

    public String getFecha() {
        return Fecha;
    }

    public int getIdEsquema() {
        return IdEsquema;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    @Override
    public boolean equals(Object o) {
        // Verificar si el objeto es del mismo tipo y tiene la misma fecha e ID
        if (o instanceof jEsquema) {
            jEsquema otroEsquema = (jEsquema) o;
            return this.Fecha.equals(otroEsquema.getFecha()) && this.IdEsquema == otroEsquema.getIdEsquema();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; with a null Fecha and
        // IdEsquema 7, the result is 31*0+7 = 7.
        return 31 * (Fecha == null ? 0 : Fecha.hashCode()) + IdEsquema;
    }
}
