/*
 * Maps one row of the MyHistory table through the afinal SQLite annotations, keeping its content
 * text and a search date stored as a String beside two integer fields.
 */
package com.raltavan.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "MyHistory")
public class MyHistoryEntity {
	@Id(column = "seq")
	private int seq;
	@Property(column = "content")
	private String content;
	@Property(column = "search_date")
	private String searchDate;
	@Id(column = "type")
	private int type;
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSearchDate() {
		return searchDate;
	}
	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	
}
