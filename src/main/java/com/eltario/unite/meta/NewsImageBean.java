/*
 * Public-field holder for an image list response: a status and message string plus a list of
 * ImageInfo items with ids, titles, thumbnails, URLs and order.
 */
package com.eltario.unite.meta;

import java.util.List;

public class NewsImageBean {

	 public String status;
	    public String message;
    public List<ImageInfo> data;
    
    public class ImageInfo {
        
        public int id;
        public String title;
        public String thumb;
        public String url;
        private String description;
        public int listorder;
        public String style;
        public long inputtime;
        private String catid;
    }
}
