/*
 * Declares an empty public class with no fields or methods.
 */
package com.melsano.housekeeping.module.mine.ayi.bean;

public class AyiOrderInfoBean {
	
}
