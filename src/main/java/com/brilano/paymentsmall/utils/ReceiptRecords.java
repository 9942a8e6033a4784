/*
 * Stores purchase receipts in a private SharedPreferences file named by saveTag, one entry per
 * request id, and keeps an index of every stored id under the key "REQUEST_IDS" as a single
 * pipe-delimited string. addReceipt adds the id to the index and then writes the receipt under
 * that id, while removeReceipt deletes the receipt and then drops the id from the index. The
 * SharedPreferences handle is fetched from the activity on first use and cached, and every typed
 * getter and putter goes through it. Each write commits synchronously before the method returns.
 */
package com.brilano.paymentsmall.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class ReceiptRecords{

	private Activity activity;
	private String saveTag;

	public ReceiptRecords(Activity activity,String saveTag) {
		this.activity = activity;
		this.saveTag = saveTag;
	}

	/**
	 * Read-modify-write of the whole index; because it is a set, adding an id that is already
	 * present leaves the index unchanged.
	 */
	private void addRequestId(String requestId) {
		Set<String> requestIds = getStringSet("REQUEST_IDS");
		requestIds.add(requestId);
		putStringSet("REQUEST_IDS", requestIds);
	}

	private void removeRequestId(String requestId) {
		Set<String> requestIds = getStringSet("REQUEST_IDS");
		requestIds.remove(requestId);
		putStringSet("REQUEST_IDS", requestIds);
	}

	/**
	 * Returns a fresh set decoded from the stored string, so changing it does not change what is
	 * stored until putStringSet is called.
	 */
	public Set<String> getAllRequestIds() {
		return getStringSet("REQUEST_IDS");
	}

	/**
	 * The index is committed before the receipt, so for a moment the id is listed while getReceipt
	 * still returns null for it.
	 */
	public void addReceipt(String requestId,String receipt){
		addRequestId(requestId);
		putString(requestId,receipt);
	}
	
	/**
	 * Returns null when no receipt is stored under the id.
	 */
	public String getReceipt(String requestId){
		return getString(requestId);
	}

	/**
	 * Removes the receipt and then the index entry, each in its own commit; an unknown id leaves
	 * both unchanged.
	 */
	public void removeReceipt(String requestId){
		remove(requestId);
		removeRequestId(requestId);
	}

	private SharedPreferences savedUserRequestsAndPurchaseReceipts;

	/**
	 * Lazily opens the preferences file on the first call and reuses the cached handle after that,
	 * so the activity must be usable the first time any accessor runs.
	 */
	private SharedPreferences getSavedUserRequestsAndPurchaseReceipts(){
		if (savedUserRequestsAndPurchaseReceipts != null) {
			return savedUserRequestsAndPurchaseReceipts;
		}

		savedUserRequestsAndPurchaseReceipts = activity.getSharedPreferences(saveTag,Activity.MODE_PRIVATE);
		
		return savedUserRequestsAndPurchaseReceipts;
	}

    protected Set<String> getStringSet(String key) {
        return getStringSet(key, new HashSet<String>());
    }

    protected Set<String> getStringSet(String key, Set<String> defValue) {
    	savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
    	
        // A missing key gives a null string, which decodes to an empty set.
        return convertPipeDelimitedToList(getString(key));
    }

    private Set<String> convertPipeDelimitedToList(String pipeDelimited) {
        Set<String> result = new HashSet<String>();
        // StringTokenizer skips empty tokens, so "a||b" yields {a, b}, and an id that itself
        // contains '|' comes back as separate ids.
        if (pipeDelimited != null && !"".equals(pipeDelimited)) {
            StringTokenizer tokenizer = new StringTokenizer(pipeDelimited, "|");
            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }
        }
        return result;
    }

	protected void putStringSet(String key, Set<String> stringSet) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();

		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putString(key, convertListToPipeDelimited(stringSet));
		editor.commit();
	}

    /**
     * Joins the values with '|' in the set's iteration order, so {a, b} may be written as "a|b" or
     * "b|a"; a null or empty set is written as "".
     */
    private String convertListToPipeDelimited(Set<String> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            result.append(iterator.next());
            if (iterator.hasNext()) {
                result.append("|");
            }
        }
        return result.toString();
    }   
	
	protected void putString(String key, String value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	protected int getInt(String key, int defValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();

		return savedUserRequestsAndPurchaseReceipts.getInt(key, defValue);
	}

	protected void putInt(String key, int value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();

		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	protected String getString(String key) {
		return getString(key, null);
	}

	protected String getString(String key, String defValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		
		return savedUserRequestsAndPurchaseReceipts.getString(key, defValue);
	}

	protected boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	protected boolean getBoolean(String key, boolean defValue) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		
		return savedUserRequestsAndPurchaseReceipts.getBoolean(key, defValue);
	}

	protected void putBoolean(String key, boolean value) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Removing a key that is not present still commits and changes nothing.
	 */
	protected void remove(String key) {
		savedUserRequestsAndPurchaseReceipts = getSavedUserRequestsAndPurchaseReceipts();
		SharedPreferences.Editor editor = savedUserRequestsAndPurchaseReceipts.edit();
		editor.remove(key);
		editor.commit();		
	}
}
