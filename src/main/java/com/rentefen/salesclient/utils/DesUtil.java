/*
 * Encrypts report strings with DES in CBC mode with PKCS5 padding, using a fixed key and IV held
 * in static fields, and returns the ciphertext as Base64 text. A new Cipher and SecretKey are
 * built on every call. All checked exceptions from the cipher setup are passed on to the caller.
 */
package com.rentefen.salesclient.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    private static String desKey = "PLACEKEY";
    /**
     * DESKeySpec uses the first 8 key bytes and throws on fewer, and cipher.init rejects an IV
     * that is not exactly 8 bytes.
     */
    private static String desIv = "PLACE_IV";// 自定义向量，密钥和向量的长度都要是8个

    /**
     * 对数据进行 DES/CBC 加密后再进行 Base64 编码
     *
     * @param data 上报的数据
     * @return Base64 编码后的密文
     */
    public static String encrypt(String data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The text is encoded with the platform default charset and decoded as UTF-8; with a UTF-8
        // default, as on Android, the string is unchanged.
        String sourceString = new String(data.getBytes(), "UTF-8");
        byte[] encrypted = null;
        // CBC加密方式
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 进行创建秘钥规则
        DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes("UTF-8"));
        // 创建秘钥工厂
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        // 通过秘钥工厂生成SecretKey对象
        SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(desIv.getBytes("UTF-8"));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // PKCS5 padding always adds 1 to 8 bytes, so a 10-byte input becomes 16 bytes of
        // ciphertext and then 24 Base64 characters.
        encrypted = cipher.doFinal(sourceString.getBytes("UTF-8"));
        return Base64Codec.encodeBase64(encrypted);
    }
}
