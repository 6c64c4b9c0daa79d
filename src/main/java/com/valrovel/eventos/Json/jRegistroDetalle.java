/*
 * Gathers the fields of a detailed sign-up as mutable Strings: names, surnames, photo, email,
 * password with its confirmation, company and an Identifer value. None of them is validated.
 */
package com.valrovel.eventos.Json;

public class jRegistroDetalle {
    String Names;
    String LastName;
    String SecondLastName;
    String Photo;
    String Email;
    /**
     * Password and ConfirmPassword are stored independently and nothing here compares them. A
     * caller that needs them equal must check getPassword().equals(getConfirmPassword()) itself,
     * guarding against a null password first.
     */
    String Password;
    String ConfirmPassword;
    String Enterprise;
    String Identifer;

    public String getNames() {
        return Names;
    }

    public void setNames(String names) {
        Names = names;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getSecondLastName() {
        return SecondLastName;
    }

    public void setSecondLastName(String secondLastName) {
        SecondLastName = secondLastName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public String getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(String enterprise) {
        Enterprise = enterprise;
    }

    /**
     * The accessor names follow the field's spelling, Identifer, so renaming the field or either
     * accessor breaks callers that use these names.
     */
    public String getIdentifer() {
        return Identifer;
    }

    public void setIdentifer(String identifer) {
        Identifer = identifer;
    }
}
