package com.android.tools.r8;

/**
 * Stand-in for R8's outline class under its own name; the same short names as its minified name
 * m.c.a.a.a, which hand on to outline.JsonBuilder.
 */
public class GeneratedOutlineSupport extends m.c.a.a.a {
}
