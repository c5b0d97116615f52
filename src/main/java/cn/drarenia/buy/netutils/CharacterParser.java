package cn.drarenia.buy.netutils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns Chinese text into its pinyin spelling, for A-Z sorting and searching.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of every Chinese character, lower case, without tones or spaces; other
     * characters stay as they are: "中国银行ABC" gives "zhongguoyinhangABC". Before Android 10,
     * which has no transliterator, the text comes back unchanged.
     */
    public String getSelling(String chinese) {
        if (chinese == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chinese;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            String c = chinese.substring(i, i + 1);
            if (Character.UnicodeScript.of(c.codePointAt(0)) == Character.UnicodeScript.HAN) {
                out.append(hanToLatin(c).replace(" ", "").toLowerCase(Locale.ROOT));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String hanToLatin(String c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(c);
    }
}
