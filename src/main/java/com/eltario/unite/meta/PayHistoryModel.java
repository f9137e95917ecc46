/*
 * Serializable record of one payment entry. Every field, including the fee and the create and pay
 * times, is kept as the raw string from the response, so callers parse numbers or dates
 * themselves.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class PayHistoryModel implements Serializable {
	
	private String article_id ;
	/**
	 * creattime, like paytime, is copied as received; no date parsing or format check happens
	 * here.
	 */
	private String creattime ;
	/**
	 * fee stays text, so no number format is checked here and any arithmetic needs a parse by the
	 * caller.
	 */
	private String fee ;
	private String img_url ;
	private String paystatus ;
	private String paytime ;
	private String paytype ;
	private String trade_id ;
	private String user_id ;
	/**
	 * PayHistoryResponse.jsonparser sets neither img_url nor user_name, so records it builds leave
	 * both null.
	 */
	private String user_name ;
	public String getArticle_id() {
		return article_id;
	}
	public String getCreattime() {
		return creattime;
	}
	public String getFee() {
		return fee;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getPaystatus() {
		return paystatus;
	}
	public String getPaytime() {
		return paytime;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getTrade_id() {
		return trade_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	

}
