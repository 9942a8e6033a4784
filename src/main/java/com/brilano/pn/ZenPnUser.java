package com.brilano.pn;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The push-user record: one per user id, holding the user's paid flag and current level and the
 * installations the user's pushes go to.
 */
@ParseClassName("ZenPnUser")
public class ZenPnUser extends ParseObject {

	private static final String USER_ID_FIELD_NAME = "userId";
	private static final String IS_PAID_FIELD_NAME = "isPaid";
	private static final String CURRENT_LEVEL_FIELD_NAME = "currentLevel";
	private static final String INSTALLS_FIELD_NAME = "installs";
	private static final String USER_ID_OF_GUEST = "guest_";

	public static String getUserIdFieldName() {
		return USER_ID_FIELD_NAME;
	}

	/**
	 * The prefix of a guest's user id, which the installation's object id follows.
	 */
	public static String getUserIdOfGuest() {
		return USER_ID_OF_GUEST;
	}

	public void setUserId(String userId) {
		put(USER_ID_FIELD_NAME, userId);
	}

	public void setIsPaid(boolean isPaid) {
		put(IS_PAID_FIELD_NAME, isPaid);
	}

	public void setCurrentLevel(int currentLevel) {
		put(CURRENT_LEVEL_FIELD_NAME, currentLevel);
	}

	/**
	 * Adds the installation only if it is not yet in the list.
	 */
	public void addInstall(String installationId) {
		addUnique(INSTALLS_FIELD_NAME, installationId);
	}
}
