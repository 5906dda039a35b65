/*
 * Checked exception with no fields or message of its own.
 */
package com.melberen.iappsociallibrary.utils;

public class SocialLibraryNotInitException extends Exception {

	private static final long serialVersionUID = -5483505465005557135L;
}
