/*
 * Encodes the whole string in one call; a null ids throws NullPointerException at getBytes.
 */
package com.eltario.unite.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The "ids" parameter: the comma-joined ids as Base64 (standard alphabet, padded, no line breaks)
 * of their UTF-8 bytes; the server decodes it back to "1,2,3".
 */
public class IdEncoder {

	public static String encode(String ids) {
		return Base64.encodeToString(ids.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
