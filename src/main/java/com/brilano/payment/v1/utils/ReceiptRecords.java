/*
 * Stores purchase receipts in a private SharedPreferences file named by saveTag, each receipt
 * under its request id, with the set of ids kept as one pipe-joined string under the key
 * REQUEST_IDS. addReceipt and removeReceipt change the receipt and the id set together so
 * getAllRequestIds matches the stored receipts. The preferences are opened on first use and
 * cached, and every write commits before returning.
 */
package com.brilano.payment.v1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class ReceiptRecords {
	private Activity activity;
	private String saveTag;
	private SharedPreferences savedUserRequestsAndPurchaseReceipts;
	
	/**
	 * Nothing is read here; the activity is first used when a value is read or written.
	 */
	public ReceiptRecords(Activity activity, String _saveTag) {
		this.activity = activity;
		this.saveTag = _saveTag;
	}
	
	/**
	 * Reads, changes and rewrites the whole joined string; adding an id that is already there
	 * leaves the set the same because it is a HashSet.
	 */
	private void addRequestId(String requestId) {
		Set<String> currentIds = getStringSet("REQUEST_IDS");
		currentIds.add(requestId);
		putStringSet("REQUEST_IDS", currentIds);
	}
	
	private void removeRequestId(String requestId) {
		Set<String> currentIds = getStringSet("REQUEST_IDS");
		currentIds.remove(requestId);
		putStringSet("REQUEST_IDS", currentIds);
	}

	public Set<String> getAllRequestIds() {
		return getStringSet("REQUEST_IDS");
	}

	public void addReceipt(String requestId, String receipt) {
		// The id is recorded before the receipt; calling again with the same id replaces the
		// receipt and leaves the id set unchanged.
		addRequestId(requestId);
		putString(requestId, receipt);
	}

	public String getReceipt(String requestId) {
		return getString(requestId);
	}

	public void removeReceipt(String requestId) {
		// Deletes the receipt key first, then drops the id from the joined list.
		remove(requestId);
		removeRequestId(requestId);
	}
	
	/************************************
	* preferences common operation
	*************************************/
	private SharedPreferences getSavedUserRequestsAndPurchaseReceipts() {
		
		// Reuses the handle after the first call, so later accessors do not reopen the file.
		if (savedUserRequestsAndPurchaseReceipts != null)
			return savedUserRequestsAndPurchaseReceipts;
		
		savedUserRequestsAndPurchaseReceipts = activity.getSharedPreferences(saveTag, Context.MODE_PRIVATE);

		return savedUserRequestsAndPurchaseReceipts;
	}

	protected Set<String> getStringSet(String key) {
		return getStringSet(key, new HashSet<String>());
	}

	protected Set<String> getStringSet(String key, Set<String> defaultValues) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		// The set comes only from converting the stored string; a missing key gives an empty set,
		// so defaultValues has no effect.
		return convertPipeDelimitedToList(getString(key));
	}

	/**
	 * Example: "a|b|a" gives {a, b}; StringTokenizer skips empty pieces, so "a||b" also gives {a,
	 * b}, and an id containing "|" would come back as two ids.
	 */
	private Set<String> convertPipeDelimitedToList(String pipeDelimited) {
		Set<String> convertedList = new HashSet<String>();
		if (pipeDelimited == null || "".equals(pipeDelimited)) {
			return convertedList;
		}
		StringTokenizer tokenizer = new StringTokenizer(pipeDelimited, "|");
		while (tokenizer.hasMoreTokens()) {
			convertedList.add(tokenizer.nextToken());
		}

		return convertedList;
	}

	protected void putStringSet(String key, Set<String> stringSet) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putString(key, convertListToPipeDelimited(stringSet));
		editor.commit();
	}

	/**
	 * Example: {a, b} gives "a|b" or "b|a", depending on HashSet iteration order; null or empty
	 * gives "".
	 */
	private String convertListToPipeDelimited(Set<String> listToConvert) {
		String delimitedString = "";

		if (listToConvert == null || listToConvert.isEmpty())
			return delimitedString;

		StringBuilder builder = new StringBuilder();
		Iterator<String> iter = listToConvert.iterator();

		while (iter.hasNext()) {
			builder.append(iter.next());

			if (iter.hasNext())
				builder.append("|");
		}

		delimitedString = builder.toString();

		return delimitedString;
	}

	protected void putString(String key, String value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();
	}

	protected int getInt(String key, int defaultValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		int actualBehavior = savedUserRequestsAndPurchaseReceipts.getInt(key, defaultValue);
		return actualBehavior;
	}

	protected void putInt(String key, int value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	protected String getString(String key) {
		return getString(key, null);
	}

	protected String getString(String key, String defaultValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		return savedUserRequestsAndPurchaseReceipts.getString(key, defaultValue);
	}

	protected boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		return savedUserRequestsAndPurchaseReceipts.getBoolean(key, defaultValue);
	}

	protected void putBoolean(String key, boolean value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Removes the key outright, so a later getString returns its default of null.
	 */
	protected void remove(String key) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.remove(key);
		editor.commit();
	}
}
