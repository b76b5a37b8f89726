package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One FAQ entry (question and answer), loaded from the FAQ asset.
 */
@Table(name = "FAQInfo")
public class FAQInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id. */
	@Id(column = "id")
	private int id;

	/** The FAQ id, in file order from 1. */
	@Property(column = "faq_id")
	private int faqId;

	/** The question. */
	@Property(column = "issue")
	private String issue;

	/** The answer; '|' marks a line break. */
	@Property(column = "answer")
	private String answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFaqId() {
		return faqId;
	}

	public void setFaqId(int faqId) {
		this.faqId = faqId;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
