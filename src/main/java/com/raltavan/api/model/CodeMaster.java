/*
 * Holds one stored code entry. groupId and code are both marked @PrimaryKey, so a code is unique
 * only within its group, and the same number may appear in each group.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;
import java.io.Serializable;

/**
 * A stored code of a group (1: trip categories, 2: trip seasons), keyed by group and code.
 */
public class CodeMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private int groupId;
	@PrimaryKey
	private int code;
	/**
	 * The only non-key column: the name shown for the code.
	 */
	@Column
	private String codeName;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
}
