// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

public interface Ad {
}
