/*
 * Adds no fields, so a follow reply carries only Result's status and message.
 */
package com.eltario.unite.meta;

/**
 * Reply to follow / unfollow, read by Gson.
 */
public class FocusBean extends Result {

	private static final long serialVersionUID = 1L;
}
