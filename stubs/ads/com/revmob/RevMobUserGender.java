/*
 * Stand-in for the RevMob SDK's targeting gender, which cannot be had here.
 */
package com.revmob;

public enum RevMobUserGender {
	FEMALE
}
