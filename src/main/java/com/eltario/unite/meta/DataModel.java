package com.eltario.unite.meta;

import java.io.Serializable;

/**
 * One article in a list. Every value is the String taken from the JSON, counts and price included,
 * so callers parse them before doing arithmetic. The fixed serialVersionUID of 1L keeps the stream
 * id unchanged when fields change; a retyped field still fails when older data is read.
 */
public class DataModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String article_id;
	private String discipline;
	private String category;
	private String create_date;
	private String tag;
	private String file_id;
	/**
	 * Counts are text: in string order "12" sorts before "9", so parse them before sorting.
	 */
	private String download_num;
	private String article_title;
	private String description;
	private String expert_id;
	private String img_url;
	/**
	 * Kept as text, so a value like "9.90" survives with its formatting unchanged.
	 */
	private String price;
	/**
	 * ispreview and isverify are Strings, not booleans; compare them with equals, never with ==.
	 */
	private String ispreview;
	private String document_format;
	private String isverify;
	private String view_num;
	private String expert_name;
	private String directory;
	private String preview_num;
	/**
	 * Null unless setPay_time is called; DataListResponse does not fill it.
	 */
	private String pay_time;
	
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	/**
	 * @return the article_id
	 */
	public String getArticle_id() {
		return article_id;
	}
	/**
	 * @return the article_title
	 */
	public String getArticle_title() {
		return article_title;
	}
	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @return the create_date
	 */
	public String getCreate_date() {
		return create_date;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the directory
	 */
	public String getDirectory() {
		return directory;
	}
	/**
	 * @return the discipline
	 */
	public String getDiscipline() {
		return discipline;
	}
	/**
	 * @return the document_format
	 */
	public String getDocument_format() {
		return document_format;
	}
	/**
	 * @return the download_num
	 */
	public String getDownload_num() {
		return download_num;
	}
	/**
	 * @return the expert_id
	 */
	public String getExpert_id() {
		return expert_id;
	}
	/**
	 * @return the expert_name
	 */
	public String getExpert_name() {
		return expert_name;
	}
	/**
	 * @return the file_id
	 */
	public String getFile_id() {
		return file_id;
	}
	/**
	 * @return the img_url
	 */
	public String getImg_url() {
		return img_url;
	}
	/**
	 * @return the ispreview
	 */
	public String getIspreview() {
		return ispreview;
	}
	/**
	 * @return the isverify
	 */
	public String getIsverify() {
		return isverify;
	}
	/**
	 * @return the preview_num
	 */
	public String getPreview_num() {
		return preview_num;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @return the view_num
	 */
	public String getView_num() {
		return view_num;
	}
	/**
	 * @param article_id the article_id to set
	 */
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	/**
	 * @param article_title the article_title to set
	 */
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * @param create_date the create_date to set
	 */
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param directory the directory to set
	 */
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	/**
	 * @param discipline the discipline to set
	 */
	public void setDiscipline(String discipline) {
		this.discipline = discipline;
	}
	/**
	 * @param document_format the document_format to set
	 */
	public void setDocument_format(String document_format) {
		this.document_format = document_format;
	}
	/**
	 * @param download_num the download_num to set
	 */
	public void setDownload_num(String download_num) {
		this.download_num = download_num;
	}
	/**
	 * @param expert_id the expert_id to set
	 */
	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}
	/**
	 * @param expert_name the expert_name to set
	 */
	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}
	/**
	 * @param file_id the file_id to set
	 */
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	/**
	 * @param img_url the img_url to set
	 */
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	/**
	 * @param ispreview the ispreview to set
	 */
	public void setIspreview(String ispreview) {
		this.ispreview = ispreview;
	}
	/**
	 * @param isverify the isverify to set
	 */
	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}
	/**
	 * @param preview_num the preview_num to set
	 */
	public void setPreview_num(String preview_num) {
		this.preview_num = preview_num;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @param view_num the view_num to set
	 */
	public void setView_num(String view_num) {
		this.view_num = view_num;
	}
	
	
	
}
