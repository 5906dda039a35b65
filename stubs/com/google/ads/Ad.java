// Stand-in for the AdMob 6.x com.google.ads.Ad (ads are not rebuilt).
package com.google.ads;

public interface Ad {
}
