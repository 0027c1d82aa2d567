package com.ixderex.util;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EasyAES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding"; // Cipher 的算法
    private static final String ALGORITHM = "AES"; // SecretKeySpec 的算法名

    // 默认密钥与初始矢量
    private static final String KEY_STRING = "YOUR_AES_KEY";
    private static final String IV_STRING  = "YOUR_AES_IV";
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

    private Key key;
    private IvParameterSpec iv;
    private Cipher cipher;

    /**
     * 构造函数，只传密钥
     * @param keyString 密钥明文
     */
    public EasyAES(String keyString) {
        this(keyString, 128); // 密钥长度默认使用 128 位
    }

    /**
     * 构造函数，可指定密钥长度
     * @param keyString 密钥明文
     * @param keyLength 密钥长度，128 或 256 位
     */
    public EasyAES(String keyString, int keyLength) {
        this(keyString, keyLength, null);
    }

    /**
     * 构造函数，可指定密钥长度、初始矢量
     * @param keyString 密钥明文
     * @param keyLength 密钥长度，128 或 256 位
     * @param ivString 初始矢量明文。
     */
    public EasyAES(String keyString, int keyLength, String ivString) {
        if (keyLength == 256) {
            this.key = new SecretKeySpec(getHash("SHA-256", keyString), ALGORITHM);
        } else {
            this.key = new SecretKeySpec(getHash("MD5", keyString), ALGORITHM);
        }

        if (ivString != null) {
            this.iv = new IvParameterSpec(getHash("MD5", ivString));
        } else {
            this.iv = DEFAULT_IV;
        }

        init();
    }

    /**
     * 计算字符串的散列值
     * @param algorithm 散列算法
     * @param string 要计算的目标
     * @return 散列值
     */
    private static byte[] getHash(String algorithm, String string) {
        try {
            return getHash(algorithm, string.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 计算字节数组的散列值
     * @param algorithm 散列算法
     * @param bytes 要计算的目标
     * @return 散列值
     */
    private static byte[] getHash(String algorithm, byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return digest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 初始化 Cipher 对象
     */
    private void init() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 解密 Base64 编码的密文字符串
     * @param encryptedString Base64 编码的密文
     * @return 原字符串
     */
    public String decrypt(String encryptedString) {
        try {
            return decrypt(Base64.decode(encryptedString, Base64.DEFAULT));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 解密字节数组
     * @param encrypted 要解密的字节数组
     * @return 解密后的字符串
     */
    public String decrypt(byte[] encrypted) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] buff = cipher.doFinal(encrypted);
            return new String(buff,"UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 用指定密码解密字符串
     * @param str 要解密的字符串
     * @param DES_password 解密的密码
     * @return 解密后的字符串，失败时为 null
     */
    public static String dencryptStringUser (String str, String DES_password) {
        String mDe_password = null;
        try {
            mDe_password = (new EasyAES(DES_password,128,"YOUR_USER_IV")).decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
        return mDe_password;
    }

    /**
     * 用默认密钥解密字符串
     *
     * @param str 要解密的字符串
     * @return 解密后的字符串，失败时为 null
     */
    public static String dencryptStringNew(String str) {
        String mDe_password = null;
        try {
            mDe_password = (new EasyAES(KEY_STRING,128,IV_STRING)).decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
        return mDe_password;
    }

    /**
     * 用指定密码加固定后缀解密字符串
     * @param str 要解密的字符串
     * @param DES_password 解密的密码
     * @return 解密后的字符串，失败时为 null
     */
    public static String dencryptStringUser2 (String str, String DES_password) {
        String mDe_password = null;
        try {
            String keyString = DES_password + "YOUR_PASSWORD_SUFFIX";
            mDe_password = (new EasyAES(keyString,128,"YOUR_USER_IV")).decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
        return mDe_password;
    }

}
