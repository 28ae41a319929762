/*
 * Mirrors one course record as a serializable bean with a getter and setter for every field, so it
 * can move between the network layer, the local table and the screens unchanged. Numeric counters
 * and ids are ints that read 0 when never set. The text fields, including the download progress
 * and completion flag, are Strings that read null until set. No method checks or converts values;
 * any parsing, such as turning the progress text into a number, is left to the caller.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 课程。字段与本地数据库 Course 表的列一一对应（url 除外，只在内存中使用）；
 * dmin 是下载进度（百分比），iswancheng 为 "1" 表示下载完成。
 */
public class Course implements Serializable {

	/**
	 * None of the numeric ids and counters is validated, so a negative value from the source is
	 * stored as is, and a missing one reads 0.
	 */
	private int id;
	private int commentTotal;
	private int modId;
	private int projectId;
	private int resId;
	private int zanTotal;
	/**
	 * An int here, whereas the collected-course bean keeps its complete value as a String, so
	 * copying between the two needs a conversion.
	 */
	private int complete;
	private int allowEnter;
	/**
	 * Both are plain ints carried through unchanged; this class gives them no meaning of its own.
	 */
	private int snsctag;
	private int snsptag;
	private int collectTotal;
	private int isTest;
	private int allowDown;
	private int compulsory;
	private int shareTotal;
	private int enrolledTotal;
	private int attId;
	private int credithours;
	private int alreadyShare;
	private int noteId;
	/**
	 * resources and resource are separate fields with separate accessors; setting one never
	 * changes the other.
	 */
	private String resources;
	private String specialImg;
	private String courseImg;
	private String description;
	private String name;
	private String createDate;
	private String specialName;
	private String resource;
	private String rescode;
	private String catalogName;
	private String projectName;
	private String filepath;
	/**
	 * allowLearn and canEnroll are Strings here, so tests on them must compare text, not booleans;
	 * the collected-course bean holds the same names as booleans.
	 */
	private String allowLearn;
	private String img;
	private String specialId;
	/**
	 * The field and its accessors keep the stuatus spelling, so any code referring to it by name
	 * must use that spelling too.
	 */
	private String stuatus;
	private String canEnroll;
	private String creator;
	private String knowNameLst;
	private String objective;
	/**
	 * Stored as text, so arithmetic needs parsing first: Integer.parseInt("45") gives 45 for a
	 * course 45 percent downloaded. A null value, as on a fresh object, makes that parse throw.
	 */
	private String dmin;
	/**
	 * A String, so completion is tested with equals on the text rather than with ==; on a fresh
	 * object it is null, so calling equals on the field itself would throw.
	 */
	private String iswancheng;
	private String accomplish;
	/**
	 * Has the same plain accessor pair as the others, and this class does not mark it apart from
	 * the stored fields, so leaving it out when saving is up to the saver.
	 */
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int getModId() {
		return modId;
	}

	public void setModId(int modId) {
		this.modId = modId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getAllowEnter() {
		return allowEnter;
	}

	public void setAllowEnter(int allowEnter) {
		this.allowEnter = allowEnter;
	}

	public int getSnsctag() {
		return snsctag;
	}

	public void setSnsctag(int snsctag) {
		this.snsctag = snsctag;
	}

	public int getSnsptag() {
		return snsptag;
	}

	public void setSnsptag(int snsptag) {
		this.snsptag = snsptag;
	}

	public int getCollectTotal() {
		return collectTotal;
	}

	public void setCollectTotal(int collectTotal) {
		this.collectTotal = collectTotal;
	}

	public int getIsTest() {
		return isTest;
	}

	public void setIsTest(int isTest) {
		this.isTest = isTest;
	}

	public int getAllowDown() {
		return allowDown;
	}

	public void setAllowDown(int allowDown) {
		this.allowDown = allowDown;
	}

	public int getCompulsory() {
		return compulsory;
	}

	public void setCompulsory(int compulsory) {
		this.compulsory = compulsory;
	}

	public int getShareTotal() {
		return shareTotal;
	}

	public void setShareTotal(int shareTotal) {
		this.shareTotal = shareTotal;
	}

	public int getEnrolledTotal() {
		return enrolledTotal;
	}

	public void setEnrolledTotal(int enrolledTotal) {
		this.enrolledTotal = enrolledTotal;
	}

	public int getAttId() {
		return attId;
	}

	public void setAttId(int attId) {
		this.attId = attId;
	}

	public int getCredithours() {
		return credithours;
	}

	public void setCredithours(int credithours) {
		this.credithours = credithours;
	}

	public int getAlreadyShare() {
		return alreadyShare;
	}

	public void setAlreadyShare(int alreadyShare) {
		this.alreadyShare = alreadyShare;
	}

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public String getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = resources;
	}

	public String getSpecialImg() {
		return specialImg;
	}

	public void setSpecialImg(String specialImg) {
		this.specialImg = specialImg;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getAllowLearn() {
		return allowLearn;
	}

	public void setAllowLearn(String allowLearn) {
		this.allowLearn = allowLearn;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getStuatus() {
		return stuatus;
	}

	public void setStuatus(String stuatus) {
		this.stuatus = stuatus;
	}

	public String getCanEnroll() {
		return canEnroll;
	}

	public void setCanEnroll(String canEnroll) {
		this.canEnroll = canEnroll;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getKnowNameLst() {
		return knowNameLst;
	}

	public void setKnowNameLst(String knowNameLst) {
		this.knowNameLst = knowNameLst;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getDmin() {
		return dmin;
	}

	/**
	 * Accepts any text, including null or a value outside 0 to 100; no range is enforced here.
	 */
	public void setDmin(String dmin) {
		this.dmin = dmin;
	}

	public String getIswancheng() {
		return iswancheng;
	}

	public void setIswancheng(String iswancheng) {
		this.iswancheng = iswancheng;
	}

	public String getAccomplish() {
		return accomplish;
	}

	public void setAccomplish(String accomplish) {
		this.accomplish = accomplish;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
