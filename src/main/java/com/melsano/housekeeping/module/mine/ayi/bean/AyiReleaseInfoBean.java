/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.melsano.housekeeping.module.mine.ayi.bean;

public class AyiReleaseInfoBean {
	
}
