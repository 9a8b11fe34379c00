// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public class AdColonyZone {
}
