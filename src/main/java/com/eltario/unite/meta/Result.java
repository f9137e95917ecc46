/*
 * Shared base of the reply classes: the subclasses' jsonparser methods set status and message
 * through these setters, and callers compare status with "1" as text.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

/**
 * Base of the server replies: status ("1" success) and message.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
