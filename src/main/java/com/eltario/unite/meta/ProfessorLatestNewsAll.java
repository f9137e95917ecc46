/*
 * Result subclass whose public data field holds a count and a list of news entries, each made of
 * string fields such as title, tag, status and image URL.
 */
package com.eltario.unite.meta;

import java.util.List;

public class ProfessorLatestNewsAll extends Result {
	 
		 public ProfessorLatestNewsdata data ;

	public class ProfessorLatestNewsdata {
			 public String count ;
			 public List<ProfessorLatestNewsmodels> models ;
	}

	public class ProfessorLatestNewsmodels {
		
		public String creattime ;
		public String description ;
		public String expert_id ;
		public String img_url ;
		public String news_id ;
		public String status ;
		public String tag ;
		public String title ;
	}
}
