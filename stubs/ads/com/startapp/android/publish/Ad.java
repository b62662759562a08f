/*
 * Stand-in for the StartApp SDK's ad, which cannot be had here.
 */
package com.startapp.android.publish;

public class Ad {
}
