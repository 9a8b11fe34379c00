// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk;

/**
 * The type Chartboost.getDelegate() is declared to return; ChartboostDelegate is one.
 */
public interface a {
}
