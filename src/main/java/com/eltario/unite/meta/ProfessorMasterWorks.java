/*
 * Result subclass whose public data field holds a count and a list of works. Each work describes
 * one article by its title, category, creation date, expert, file and image references, format,
 * price, tag, and view, download and preview counts, all kept as strings.
 */
package com.eltario.unite.meta;

import java.util.List;

public class ProfessorMasterWorks extends Result {

		 public ProfessorMasterWorksData data ;

	public class ProfessorMasterWorksData {
			
			public String count ;
			public List<ProfessorMasterWorksList> models ;
	}

	public class ProfessorMasterWorksList {
		
			 public String article_id ;
			 public String article_title  ;
			public String category ;
			public String create_date ;
			public String description ;
			public String directory ;
			public String discipline ;
			public String document_format ;
			public String download_num ;
			public String expert_id ;
			public String expert_name ;
			public String file_id ;
			public String img_url ;
			public String ispreview ;
			public String isverify ;
			public String preview_num ;
			public String price ;
			public String tag ;
			public String view_num ;
	}
	
}
