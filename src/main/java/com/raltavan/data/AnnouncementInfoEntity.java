package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A stored notice; AnnouncementLogic fills it from the API's Notice by a JSON round trip, so the
 * field names follow the Notice's.
 */
@Table(name = "announcement")
public class AnnouncementInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id. */
	@Id(column = "id")
	private int id;

	/** The notice id. */
	@Property(column = "notice_id")
	private int noticeId;

	/** The title. */
	@Property(column = "title")
	private String title;

	/** The content. */
	@Property(column = "content")
	private String content;

	/** The notice's date. */
	@Property(column = "start_date")
	private String dateTime;

	/** When the row was stored (epoch milliseconds). */
	@Property(column = "create_date")
	private long createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
}
