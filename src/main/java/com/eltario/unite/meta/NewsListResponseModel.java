/*
 * Serializable pair of a NewsListData part and a DataPosition part, with plain getters and setters
 * and no parsing of its own; both stay null until set.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class NewsListResponseModel implements Serializable{

	private static final long serialVersionUID = 1L;

	private NewsListData data_lists ;
	
	private DataPosition data_position ;

    public NewsListData getData_lists() {
        return data_lists;
    }

    public DataPosition getData_position() {
        return data_position;
    }

    public void setData_lists(NewsListData data_lists) {
        this.data_lists = data_lists;
    }

    public void setData_position(DataPosition data_position) {
        this.data_position = data_position;
    }
}
