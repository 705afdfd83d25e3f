package com.melsano.housekeeping.module.mine.gz.activity;

import java.io.Serializable;

/**
 * Profile record of the user. It is Serializable so it can travel as the "GzBean" intent extra
 * read by ChooseBirthdyActivity. All values, numeric ones included, are kept as strings.
 */
public class GzBean implements Serializable{
	private String UserID;
	/**
	 * Avatar, Name, Birthday and Sex are resent unchanged when the birthday is saved.
	 */
	private String Avatar;
	private String Name;
	private String Code;
	private String BonusPoint;
	private String Money;
	private String Sex;
	/**
	 * Stored birthday string; on save it is replaced by the date picked on screen, in the form
	 * year-month-day without zero padding.
	 */
	private String Birthday;
	private String CouNum;
	private String OrderNum;
	private String ContractNum;

	/**
	 * @return the userID
	 */
	public String getUserID() {
		return UserID;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return Avatar;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}

	/**
	 * @return the bonusPoint
	 */
	public String getBonusPoint() {
		return BonusPoint;
	}

	/**
	 * @return the money
	 */
	public String getMoney() {
		return Money;
	}

	/**
	 * @return the sex
	 */
	public String getSex() {
		return Sex;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return Birthday;
	}

	/**
	 * @return the couNum
	 */
	public String getCouNum() {
		return CouNum;
	}

	/**
	 * @return the orderNum
	 */
	public String getOrderNum() {
		return OrderNum;
	}

	/**
	 * @return the contractNum
	 */
	public String getContractNum() {
		return ContractNum;
	}

	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}

	/**
	 * @param bonusPoint the bonusPoint to set
	 */
	public void setBonusPoint(String bonusPoint) {
		BonusPoint = bonusPoint;
	}

	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		Money = money;
	}

	/**
	 * @param sex the sex to set
	 */
	public void setSex(String sex) {
		Sex = sex;
	}

	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	/**
	 * @param couNum the couNum to set
	 */
	public void setCouNum(String couNum) {
		CouNum = couNum;
	}

	/**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	/**
	 * @param contractNum the contractNum to set
	 */
	public void setContractNum(String contractNum) {
		ContractNum = contractNum;
	}

	
}
