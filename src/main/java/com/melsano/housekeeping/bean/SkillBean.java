/*
 * Holds one skill type name together with its list of skill entries, both as parsed.
 */
package com.melsano.housekeeping.bean;

import java.util.List;

/**
 * 阿姨详情：一类技能
 */
public class SkillBean {
	private String SkillType;
	private List<SkillNameBean> Skill;

	public String getSkillType() {
		return SkillType;
	}

	public List<SkillNameBean> getSkill() {
		return Skill;
	}
}
