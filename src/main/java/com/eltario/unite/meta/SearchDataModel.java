/*
 * Serializable record of one article, with every attribute kept as a raw string behind a matching
 * getter and setter. Counts, the price and the is-prefixed fields are left for callers to convert.
 * The same nineteen field names appear as public fields in
 * ProfessorMasterWorks.ProfessorMasterWorksList, so values map across one to one.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class SearchDataModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String article_id ;
	private String article_title  ;
	private String category ;
	/**
	 * create_date is not parsed, so its format is whatever the response sent.
	 */
	private String create_date ;
	private String description ;
	private String directory ;
	private String discipline ;
	private String document_format ;
	/**
	 * download_num, preview_num and view_num are counts stored as text. Compare them only after
	 * parsing, because string order puts "10" before "9".
	 */
	private String download_num ;
	private String expert_id ;
	private String expert_name ;
	private String file_id ;
	private String img_url ;
	/**
	 * ispreview and isverify keep the flag values exactly as received; nothing here maps them to
	 * booleans.
	 */
	private String ispreview ;
	private String isverify ;
	private String preview_num ;
	/**
	 * price is text as well, so any arithmetic needs a parse by the caller, and that parse must
	 * handle empty or non-numeric input, which this class never rejects.
	 */
	private String price ;
	private String tag ;
	private String view_num ;
	public String getArticle_id() {
		return article_id;
	}
	public String getArticle_title() {
		return article_title;
	}
	public String getCategory() {
		return category;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getDescription() {
		return description;
	}
	public String getDirectory() {
		return directory;
	}
	public String getDiscipline() {
		return discipline;
	}
	public String getDocument_format() {
		return document_format;
	}
	public String getDownload_num() {
		return download_num;
	}
	public String getExpert_id() {
		return expert_id;
	}
	public String getExpert_name() {
		return expert_name;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getIspreview() {
		return ispreview;
	}
	public String getIsverify() {
		return isverify;
	}
	public String getPreview_num() {
		return preview_num;
	}
	public String getPrice() {
		return price;
	}
	public String getTag() {
		return tag;
	}
	public String getView_num() {
		return view_num;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public void setDiscipline(String discipline) {
		this.discipline = discipline;
	}
	public void setDocument_format(String document_format) {
		this.document_format = document_format;
	}
	public void setDownload_num(String download_num) {
		this.download_num = download_num;
	}
	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}
	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setIspreview(String ispreview) {
		this.ispreview = ispreview;
	}
	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}
	public void setPreview_num(String preview_num) {
		this.preview_num = preview_num;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setView_num(String view_num) {
		this.view_num = view_num;
	}

}
