/*
 * Result subclass that holds an error code and one message record with its content, creation date,
 * ids and read and delete flags, all as public strings.
 */
package com.eltario.unite.meta;

public class ProfessorLeaveMessageBean extends Result {
		
		public LeaveMessagemessageData data ;
		public String errorcode ;
	
	public class LeaveMessagemessageData {
		
			public String content ;
			public String create_date ;
			public String feedback_message_id ;
			public String isdelete ;
			public String isread ;
			public String receive_userid ;
			public String message_id ;
			
	}

}
