package cn.drarenia.buy.lock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Stored form of a gesture pattern: the SHA-1 hash of its cell indexes (0 to 8) in order.
 */
public class LockPatternUtil {

    private LockPatternUtil() {
    }

    /**
     * The hash of the pattern, or null for a null pattern.
     */
    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            bytes[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the pattern's hash equals the stored one.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] storedHash) {
        return pattern != null && Arrays.equals(patternToHash(pattern), storedHash);
    }
}
