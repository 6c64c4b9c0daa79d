/*
 * Groups an invitation count and a maximum, both kept as strings, with a list of jInvitadoUsuario
 * entries. The list is null until setUsuarios is called. Nothing here converts the numbers or
 * checks the count against the maximum or against the list size.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jInvitadoMax {
    String Invitados;
    String MaximoInvitaciones;
    ArrayList<jInvitadoUsuario> Usuarios;

    public String getInvitados() {
        return Invitados;
    }

    public void setInvitados(String invitados) {
        Invitados = invitados;
    }

    public String getMaximoInvitaciones() {
        return MaximoInvitaciones;
    }

    public void setMaximoInvitaciones(String maximoInvitaciones) {
        MaximoInvitaciones = maximoInvitaciones;
    }

    public ArrayList<jInvitadoUsuario> getUsuarios() {
        return Usuarios;
    }

    public void setUsuarios(ArrayList<jInvitadoUsuario> usuarios) {
        Usuarios = usuarios;
    }
}
