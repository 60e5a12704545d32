// Stand-in for the Facebook Audience Network SDK's ad error: ad services are not rebuilt here.
package com.facebook.ads;

public class AdError {
}
