package cn.drarenia.buy.netutils;

/* package */ class OkHttpStack {}
