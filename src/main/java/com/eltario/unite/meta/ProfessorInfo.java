/*
 * Result subclass that carries a count string and a public list of Professorinfolist entries. Each
 * entry holds string fields for a category, description, expert id and name, identify date and
 * status, and user id. Nothing here parses input, and every field stays null until something
 * assigns it.
 */
package com.eltario.unite.meta;

import java.util.List;

public class ProfessorInfo extends Result {


	private String count;
	/**
	 * models is public and has no accessor, so code reads and writes it directly.
	 */
	public List<Professorinfolist> models;
	public String getCount() {
	    return count;
	}
	public void setCount(String count) {
	    this.count = count;
	}
	
	/**
	 * This is an inner, non-static class, so creating one needs an enclosing ProfessorInfo
	 * instance, as in info.new Professorinfolist().
	 */
	public class Professorinfolist {
		
		private String category_id;
		private String description;
		private String expert_id;
		private String expert_name;
		private String identify_date;
		private String identify_status;
		private String user_id;
		public String getCategory_id() {
		    return category_id;
		}
		public String getDescription() {
		    return description;
		}
		public String getExpert_id() {
		    return expert_id;
		}
		public String getExpert_name() {
		    return expert_name;
		}
		public String getIdentify_date() {
		    return identify_date;
		}
		public String getIdentify_status() {
		    return identify_status;
		}
		public String getUser_id() {
		    return user_id;
		}
		public void setCategory_id(String category_id) {
		    this.category_id = category_id;
		}
		public void setDescription(String description) {
		    this.description = description;
		}
		public void setExpert_id(String expert_id) {
		    this.expert_id = expert_id;
		}
		public void setExpert_name(String expert_name) {
		    this.expert_name = expert_name;
		}
		public void setIdentify_date(String identify_date) {
		    this.identify_date = identify_date;
		}
		public void setIdentify_status(String identify_status) {
		    this.identify_status = identify_status;
		}
		public void setUser_id(String user_id) {
		    this.user_id = user_id;
		}

	}

}
