// Stand-in for the Facebook Audience Network SDK: an ad error (the stand-in never fails).
package com.facebook.ads;

public class AdError {
}
