package com.melnelor.common.util.data;

import java.io.Serializable;

/**
 * Pairs a success flag with a message; the report service returns it from bulk removals, with the
 * count of entries actually removed in the message text.
 */
public class Result implements Serializable {
	private boolean success;

	private String message;

	public Result() {
	}

	public Result(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
