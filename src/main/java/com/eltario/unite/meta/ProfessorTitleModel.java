/*
 * Result subclass whose public data is a list of categories, each with id, name, parent id, show
 * flag and type strings.
 */
package com.eltario.unite.meta;

import java.util.List;

public class ProfessorTitleModel extends Result {

	 public List<ProfessorCategory> data ;

	public class ProfessorCategory {
		
			 public String category_id ;
			 public String category_name ;
			public String is_show ;
			public String parent_id ;
			public String type ;
	}

}
