/*
 * Computes an MD5 hash of a string and returns the 16-byte digest as 32 lowercase hex characters:
 * encodeByMD5 digests the string's default-charset bytes and passes the result to byteArrayToHex.
 */
package cn.drarenia.buy.netutils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String encodeByMD5(String originString) { // md5加密
        try {
            // Every "null" substring is removed before hashing, so "anullb" hashes like "ab"; a
            // null argument throws NullPointerException, which is not caught.
            originString = originString.replaceAll("null", "");
            // 创建具有指定算法名称的信息摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组对摘要进行最后更新，完成摘要计算
            byte[] results = md.digest(originString.getBytes());
            // 将得到的字节数组变成字符串返回
            String resultString = byteArrayToHex(results);
            return resultString;
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    public static String byteArrayToHex(byte[] b) {
        char[] resultCharArray = new char[b.length * 2];
        int index = 0;
        for (byte bt : b) {
            // The byte is sign-extended to int before shifting, and the mask keeps only the high
            // nibble, so -1 (0xff) gives 15 ('f').
            resultCharArray[index++] = hexDigits[bt >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[bt & 0xf];
        }
        return new String(resultCharArray);
    }

    public static void main(String[] args) {
        System.out.println(encodeByMD5("<password>"));
    }
}
