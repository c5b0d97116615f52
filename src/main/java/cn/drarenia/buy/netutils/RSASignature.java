/*
 * Signs and verifies strings with SHA1WithRSA and encrypts strings with RSA PKCS#1 padding. Keys
 * arrive as Base64 text decoded by the package's Base64 class: private keys as PKCS#8 and public
 * keys as X.509. The overloads of sign and doCheck differ only in how content becomes bytes, by a
 * named charset or by the platform default, and signer and verifier must produce the same bytes or
 * verification fails. sign returns null and doCheck returns false on any exception, while
 * encryptWithRSA throws to its caller.
 */
package cn.drarenia.buy.netutils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSASignature {


    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * RSA签名
     *
     * @param content
     *            待签名数据
     * @param privateKey
     *            商户私钥
     * @param input_charset
     *            编码格式
     * @return 签名值
     */
    public static String sign(String content, String privateKey, String input_charset) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // An unknown charset name throws UnsupportedEncodingException, which is caught below,
            // so the method returns null.
            signature.update(content.getBytes(input_charset));
            byte[] signed = signature.sign();
            // The raw signature is as long as the key modulus, for example 256 bytes for a
            // 2048-bit key, before it is Base64-encoded.
            return Base64.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            // getBytes() uses the platform default charset, so non-ASCII content can yield
            // different bytes on a verifier with a different default.
            signature.update(content.getBytes());

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * RSA验签名检查
     *
     * @param content
     *            待签名数据
     * @param sign
     *            签名值
     * @param publicKey
     *            分配给开发商公钥
     * @param input_charset
     *            编码格式
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String publicKey, String input_charset) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update( content.getBytes(input_charset) );

            // A signature that does not match returns false. A malformed one can throw instead,
            // and that exception is caught below and also gives false.
            boolean bverify = signature.verify( Base64.decode(sign) );
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * RSA验签名检查
     * @param content 待签名数据
     * @param sign 签名值
     * @param publicKey 分配给开发商公钥
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update( content.getBytes() );

            boolean bverify = signature.verify( Base64.decode(sign) );
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    public static String encryptWithRSA(PublicKey key, String data) throws Exception {
        if (key == null) {
            // A null key is rejected with this message before any cipher work is done.
            throw new NullPointerException("encrypt PublicKey is null !");
        }

        // PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key the UTF-8 data can be at most
        // 256 - 11 = 245 bytes. Longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] dataToEncrypt = data.getBytes("utf-8");
        byte[] encryptedData = cipher.doFinal(dataToEncrypt);
        // 加密结果先做一次 Base64，再对其整体做一次 Base64
        byte[] baseData = android.util.Base64.encode(encryptedData, android.util.Base64.DEFAULT);
        // Base64.DEFAULT wraps lines in both passes, so the returned text contains newlines and
        // the receiver must Base64-decode it twice.
        String base64String = android.util.Base64.encodeToString(baseData, android.util.Base64.DEFAULT);
        return base64String;
    }
}
