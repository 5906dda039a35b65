/*
 * Pairs an error code from a fixed numbered set with a free-text message, both set once in the
 * constructor and only read afterwards.
 */
package com.melberen.iappsociallibrary.logic;

/**
 * Rappresenta l'oggetto che racchiude un errore della libreria.
 */
public class SocialLibraryError {

	/**
	 * Codes run in blocks of ten per operation: the base number is the operation's error and base
	 * plus one its unexpected variant, e.g. PING is 130 and PING_UNEXPECTED 131, while login alone
	 * uses 100 to 104.
	 */
	public enum ErrorCode {
		LOGIN(100),
		LOGIN_REGISTER(101),
		LOGIN_REGISTER_UNEXPECTED(102),
		LOGIN_REGISTER_NULL(103),
		LOGIN_UNEXPECTED(104),
		INVITEFRIENDS(110),
		BESTFRIENDS(120),
		BESTFRIENDS_UNEXPECTED(121),
		PING(130),
		PING_UNEXPECTED(131),
		GETSTATUS(140),
		GETSTATUS_UNEXPECTED(141),
		SETSTATUS(150),
		SETSTATUS_UNEXPECTED(151),
		LEADERBOARD(160),
		LEADERBOARD_UNEXPECTED(161),
		SENDGIFT(170),
		SENDGIFT_UNEXPECTED(171),
		GIFTRECEIVED(180),
		GIFTRECEIVED_UNEXPECTED(181),
		GETGIFTS(190),
		GETGIFTS_UNEXPECTED(191),
		GIFTSSENT(200),
		GIFTSSENT_UNEXPECTED(201);

		private int value;

		private ErrorCode(int value) {
			this.value = value;
		}
	}

	private ErrorCode code;
	private String message;
	
	public SocialLibraryError(ErrorCode code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public ErrorCode getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
