/*
 * Holds one status record for a meeting: id, user, status id and label, registration type and
 * activation date. All values are set once in the constructor and exposed through getters only.
 */
package com.valrovel.eventos.Json;

public class jEstatusReunionDetalle {
    private int Id;
    private int IdUsuario;
    private int IdEstatus;
    private String Estatus;
    private String TipoRegistro; // 1 - Original, 2 - Cambio
    private String FechaActivo;

    /**
     * Parameters share the field names, so the this. prefix is required; without it each
     * assignment would write the parameter to itself and leave the field at its default.
     */
    public jEstatusReunionDetalle(int Id, int IdUsuario, int IdEstatus, String Estatus, String TipoRegistro, String FechaActivo) {
        this.Id = Id;
        this.IdUsuario = IdUsuario;
        this.IdEstatus = IdEstatus;
        this.Estatus = Estatus;
        this.TipoRegistro = TipoRegistro;
        this.FechaActivo = FechaActivo;
    }

    public int getId() {
        return Id;
    }

    public int getIdUsuario() {
        return IdUsuario;
    }

    public int getIdEstatus() {
        return IdEstatus;
    }

    public String getEstatus() {
        return Estatus;
    }

    public String getTipoRegistro() {
        return TipoRegistro;
    }

    public String getFechaActivo() {
        return FechaActivo;
    }
}
