// Stand-in for the ad SDK's load error, which is not served here: it tells that no ad was loaded.
package com.google.android.gms.ads;

public class LoadAdError {
}
