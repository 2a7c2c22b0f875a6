// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service; not Google's code.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
