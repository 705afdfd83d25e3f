/*
 * Extends GzBean with the user's mobile number; the capitalised field name matches the key read
 * when Gson fills it.
 */
package com.melsano.housekeeping;

import com.melsano.housekeeping.module.mine.gz.activity.GzBean;

/**
 * 登录用户的信息：GzBean 加上手机号
 */
public class MineBean extends GzBean {
	private String Mobile;

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}
}
