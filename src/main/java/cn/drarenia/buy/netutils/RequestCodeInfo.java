/*
 * Holds shared integer request codes; GETCITY has the value 1.
 */
package cn.drarenia.buy.netutils;

public class RequestCodeInfo {
    public final static int GETCITY = 1;
}
