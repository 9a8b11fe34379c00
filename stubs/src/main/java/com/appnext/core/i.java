// Stand-in for Appnext, not the real one; written from this project's calls.
package com.appnext.core;

// Only its class literal is used; the version field the project looks for is optional.
public class i {
}
