/*
 * Result subclass whose data holds a count and a single models object, not a list, with one
 * expert's profile strings such as name, country, school, profession, and article and view counts.
 */
package com.eltario.unite.meta;

public class ProfessorPersonalInfo extends Result {
	 
		  public ProfessorPersonalInfodata data ; 

	public class ProfessorPersonalInfodata {
			
			public String count ;
			 public ProfessorPersonalInfomodels models ;
	}

	public class ProfessorPersonalInfomodels {
		
			public String article_num ;
			public String birthland ;
			public String category_id ;
			public String country ;
			public String description ;
			public String expert_id ;
			public String expert_name ;
			public String nation ;
			public String profession ;
			public String school ;
			public String view_num ;
	}
	
}
