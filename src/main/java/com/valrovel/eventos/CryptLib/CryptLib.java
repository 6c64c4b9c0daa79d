package com.valrovel.eventos.CryptLib;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {
    private static final String TRANSFORMACION = "AES/CBC/PKCS5Padding";
    private static final int TAMANO_IV = 16;

    public CryptLib() {
    }

    public String encryptPlainTextWithRandomIV(String plainText, String key) throws Exception {
        byte[] iv = new byte[TAMANO_IV];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMACION);
        cipher.init(Cipher.ENCRYPT_MODE, obtenerClave(key), new IvParameterSpec(iv));
        byte[] cifrado = cipher.doFinal(plainText.getBytes("UTF-8"));
        byte[] salida = new byte[TAMANO_IV + cifrado.length];
        System.arraycopy(iv, 0, salida, 0, TAMANO_IV);
        System.arraycopy(cifrado, 0, salida, TAMANO_IV, cifrado.length);
        return Base64.encodeToString(salida, Base64.NO_WRAP);
    }

    public String decryptCipherTextWithRandomIV(String cipherText, String key) throws Exception {
        byte[] entrada = Base64.decode(cipherText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMACION);
        cipher.init(Cipher.DECRYPT_MODE, obtenerClave(key), new IvParameterSpec(entrada, 0, TAMANO_IV));
        byte[] plano = cipher.doFinal(entrada, TAMANO_IV, entrada.length - TAMANO_IV);
        return new String(plano, "UTF-8");
    }

    private SecretKeySpec obtenerClave(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(hash, "AES");
    }
}
